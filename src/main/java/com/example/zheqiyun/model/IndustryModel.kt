/*
 * Lists the industries under parent pId from BusinessService. GovernmentServiceModel,
 * SearchBusinessModel and SearchBusinessServiceModel inherit this method rather than define their
 * own.
 */
package com.example.zheqiyun.model

import com.example.zheqiyun.bean.IndustryBean
import com.example.zheqiyun.contract.IndustryContract
import com.example.zheqiyun.net.Retrofit.Observer
import com.example.zheqiyun.net.Retrofit.RetrofitManager
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * Open so that the models of screens with an industry filter list industries too.
 */
open class IndustryModel : IndustryContract.Model {
    override fun industryList(pId: Int, observer: Observer<ArrayList<IndustryBean>>) {
        // The request runs on the io scheduler, and the Observer hears back on the main thread.
        RetrofitManager.getSingleton().BusinessService().industryList(pId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(observer)
    }
}
