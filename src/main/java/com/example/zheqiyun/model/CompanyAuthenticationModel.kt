/*
 * Sends a company authentication request built from four string fields and reports the outcome to
 * the caller's observer. The class also inherits getQnToken from QnModel, so one instance serves
 * both requests.
 */
package com.example.zheqiyun.model

import com.example.zheqiyun.contract.CompanyAuthenticationContract
import com.example.zheqiyun.net.Retrofit.Observer
import com.example.zheqiyun.net.Retrofit.RetrofitManager
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class CompanyAuthenticationModel : QnModel(), CompanyAuthenticationContract.Model {
    override fun authentication(
        companyName: String,
        companyCode: String,
        position: String,
        companyLicense: String,
        observer: Observer<Any>
    ) {
        // The request is subscribed on the IO scheduler and its result reaches the observer on the
        // Android main thread. Nothing is returned, so cancelling the request is left to the
        // observer.
        RetrofitManager.getSingleton().HomeService()
            .companyAuthentication(companyName, companyCode, position, companyLicense)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(observer)
    }
}
