/*
 * Lists and reviews applications through BusinessService. Each call runs on the io scheduler and
 * reports to its Observer on the main thread.
 */
package com.example.zheqiyun.model

import com.example.zheqiyun.bean.ApplyBean
import com.example.zheqiyun.contract.ApplyContract
import com.example.zheqiyun.net.Retrofit.Observer
import com.example.zheqiyun.net.Retrofit.RetrofitManager
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class ApplyModel : ApplyContract.Model {
    /**
     * type 0 lists the applications waiting for review, 1 those already passed or refused.
     */
    override fun applyList(id: Int, type: Int, page: Int, count: Int, observer: Observer<ArrayList<ApplyBean>>) {
        RetrofitManager.getSingleton().BusinessService().applyList(id, type, page, count)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(observer)
    }

    /**
     * type 1 passes the application, 2 refuses it.
     */
    override fun applyCheck(id: Int, type: Int, applyId: Int, observer: Observer<Any>) {
        // The type argument means different things here and in applyList: here 1 and 2, there 0
        // and 1.
        RetrofitManager.getSingleton().BusinessService().applyCheck(id, type, applyId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(observer)
    }
}
