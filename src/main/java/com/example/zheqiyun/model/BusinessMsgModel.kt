/*
 * Loads one chamber's details by id from BusinessService, subscribing on the io scheduler and
 * handing the BusinessMsgBean to the Observer on the main thread. Subclasses share this single
 * request.
 */
package com.example.zheqiyun.model

import com.example.zheqiyun.bean.BusinessMsgBean
import com.example.zheqiyun.contract.BusinessMsgContract
import com.example.zheqiyun.net.Retrofit.Observer
import com.example.zheqiyun.net.Retrofit.RetrofitManager
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * Open so that the chamber's edit and home page models load the chamber too.
 */
open class BusinessMsgModel : BusinessMsgContract.Model {
    override fun businessMsg(id: Int, observer: Observer<BusinessMsgBean>) {
        RetrofitManager.getSingleton().BusinessService().businessMsg(id)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(observer)
    }
}
