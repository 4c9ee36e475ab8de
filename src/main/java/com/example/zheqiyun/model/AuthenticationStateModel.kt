/*
 * Asks the home service for the current verification state, reading the token from SpHelper on
 * each call and reporting a String to the observer on the main thread.
 */
package com.example.zheqiyun.model

import com.example.zheqiyun.contract.AuthenticationStateContract
import com.example.zheqiyun.net.Retrofit.Observer
import com.example.zheqiyun.net.Retrofit.RetrofitManager
import com.example.zheqiyun.util.SpHelper

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * Declared open so BusinessCheckStateModel can inherit authenticationState.
 */
open class AuthenticationStateModel:AuthenticationStateContract.Model {

    override fun authenticationState(observer: Observer<String>) {
        RetrofitManager.getSingleton()
            .HomeService()
            .authenticationState(SpHelper.getToken())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(observer)

    }
}
