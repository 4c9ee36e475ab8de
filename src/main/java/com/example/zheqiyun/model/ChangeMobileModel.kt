/*
 * Changes the account mobile number in two steps through the login service. changeMobileVerify
 * sends the number, then changeMobile sends the number with the verify value.
 */
package com.example.zheqiyun.model

import com.example.zheqiyun.contract.ChangeMobileContract
import com.example.zheqiyun.net.Retrofit.Observer
import com.example.zheqiyun.net.Retrofit.RetrofitManager

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class ChangeMobileModel:ChangeMobileContract.Model {
    /**
     * Sends only the new number, and the observer gets Any, so it learns only success or failure.
     */
    override fun changeMobileVerify(mobile: String, observer: Observer<Any>) {
        RetrofitManager.getSingleton()
            .LoginService()
            .changeMobileVerify(mobile)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(observer)
    }

    override fun changeMobile(mobile: String, verify: String, observer: Observer<Any>) {
        RetrofitManager.getSingleton()
            .LoginService()
            .changeMobile(mobile,verify)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(observer)
    }
}
