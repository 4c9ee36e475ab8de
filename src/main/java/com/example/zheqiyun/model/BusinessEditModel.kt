/*
 * Extends BusinessMsgModel and adds the business edit request and a Qn token request. Both are
 * subscribed on the io scheduler and observed on the main thread.
 */
package com.example.zheqiyun.model

import com.example.zheqiyun.bean.QnTokenBean
import com.example.zheqiyun.contract.BusinessEditContract
import com.example.zheqiyun.net.Retrofit.Observer
import com.example.zheqiyun.net.Retrofit.RetrofitManager

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class BusinessEditModel:BusinessMsgModel(), BusinessEditContract.Model {
    /**
     * Industry values go as a separate list rather than inside the map, so several can be sent
     * alongside the single-valued fields.
     */
    override fun businessEdit(map: MutableMap<String, String>, industry: ArrayList<String>, observer: Observer<Any>) {
        RetrofitManager.getSingleton()
            .BusinessService()
            .businessEdit(map,industry)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(observer)
    }

    /**
     * Overrides the token request to use the home service with the token the caller passes.
     */
    override fun getQnToken(token: String, observer: Observer<QnTokenBean>) {
        RetrofitManager.getSingleton()
            .HomeService()
            .getQnToken(token)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(observer)
    }
}
