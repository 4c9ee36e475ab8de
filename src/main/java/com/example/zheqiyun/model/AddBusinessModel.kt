/*
 * Sends requests to join a business or cancel that request through the business service. Each call
 * subscribes on the io scheduler and observes on the main thread.
 */
package com.example.zheqiyun.model

import com.example.zheqiyun.contract.AddBusinessContract
import com.example.zheqiyun.net.Retrofit.Observer
import com.example.zheqiyun.net.Retrofit.RetrofitManager
import com.example.zheqiyun.util.SpHelper

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class AddBusinessModel:AddBusinessContract.Model {
    /**
     * Sends only the given number, with no token, unlike cancelApply.
     */
    override fun businessApply(num: String, observer: Observer<Any>) {
        RetrofitManager.getSingleton()
            .BusinessService()
            .businessApply(num)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(observer)
    }

    /**
     * Reads the token from SpHelper at call time rather than taking it as an argument, so the
     * caller supplies only the observer.
     */
    override fun cancelApply(observer: Observer<Any>) {
        RetrofitManager.getSingleton()
            .BusinessService()
            .cancelApply(SpHelper.getToken())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(observer)

    }
}
