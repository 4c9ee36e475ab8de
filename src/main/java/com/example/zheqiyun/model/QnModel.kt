/*
 * Base model for the company, business, goods-form, personal-edit, user-authentication and web
 * models here.
 */
package com.example.zheqiyun.model

import com.example.zheqiyun.bean.QnTokenBean
import com.example.zheqiyun.contract.QnContract
import com.example.zheqiyun.net.Retrofit.Observer
import com.example.zheqiyun.net.Retrofit.RetrofitManager
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

open class QnModel : QnContract.Model {
    /**
     * Requests a QnTokenBean for the given token on the IO scheduler and delivers it to the
     * observer on the Android main thread.
     */
    override fun getQnToken(token: String, observer: Observer<QnTokenBean>) {
        RetrofitManager.getSingleton().HomeService().getQnToken(token)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(observer)
    }
}
