/*
 * Wraps four business-service calls: creating a business, listing its teams, loading one
 * business's details and submitting an edit. Each method gets the service from RetrofitManager's
 * singleton, subscribes on the IO scheduler, switches results to the Android main thread and hands
 * them to the caller's observer. No state is kept between calls.
 */
package com.example.zheqiyun.model

import com.example.zheqiyun.bean.BusinessMsgBean
import com.example.zheqiyun.bean.BusinessTeamBean
import com.example.zheqiyun.bean.CreateBusinessBean
import com.example.zheqiyun.contract.CreateBusinessContract
import com.example.zheqiyun.net.Retrofit.Observer
import com.example.zheqiyun.net.Retrofit.RetrofitManager
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class CreateBusinessModel : QnModel(), CreateBusinessContract.Model {
    /**
     * industry and map travel to the service unchanged. The service decides which keys map needs,
     * and nothing here checks them.
     */
    override fun createBusiness(
        industry: ArrayList<String>,
        map: MutableMap<String, String>,
        observer: Observer<CreateBusinessBean>
    ) {
        RetrofitManager.getSingleton().BusinessService().createBusiness(industry, map)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(observer)
    }

    override fun businessTeamList(token: String, observer: Observer<ArrayList<BusinessTeamBean>>) {
        RetrofitManager.getSingleton().BusinessService().businessTeamList(token)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(observer)
    }

    override fun businessMsg(id: Int, observer: Observer<BusinessMsgBean>) {
        RetrofitManager.getSingleton().BusinessService().businessMsg(id)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(observer)
    }

    override fun businessEdit(
        industry: ArrayList<String>,
        map: MutableMap<String, String>,
        observer: Observer<Any>
    ) {
        // Edits go to the service's businessCheckEdit call. They use the same argument shape as
        // createBusiness but give the observer an untyped result.
        RetrofitManager.getSingleton().BusinessService().businessCheckEdit(industry, map)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(observer)
    }
}
