/*
 * Adds a business check-state request to the authentication-state model it extends, so one
 * instance serves both queries. It is open for further subclasses.
 */
package com.example.zheqiyun.model

import com.example.zheqiyun.bean.BusinessCheckStateBean
import com.example.zheqiyun.contract.BusinessCheckStateContract
import com.example.zheqiyun.net.Retrofit.Observer
import com.example.zheqiyun.net.Retrofit.RetrofitManager

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

open class BusinessCheckStateModel:AuthenticationStateModel(),BusinessCheckStateContract.Model{
    /**
     * Unlike the inherited authenticationState, this takes the token as an argument instead of
     * reading SpHelper.
     */
    override fun checkState(token: String, observer: Observer<BusinessCheckStateBean>) {
        RetrofitManager.getSingleton()
            .BusinessService()
            .businessCheckState(token)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(observer)
    }
}
