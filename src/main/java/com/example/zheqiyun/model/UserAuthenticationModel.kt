/*
 * Covers user authentication. authentication submits a map of fields, and authenticationOcr sends
 * a frontImg string and returns an AuthenticationBean. Both run on the IO scheduler and report on
 * the main thread, and QnModel adds getQnToken.
 */
package com.example.zheqiyun.model

import com.example.zheqiyun.bean.AuthenticationBean
import com.example.zheqiyun.contract.UserAuthenticationContract
import com.example.zheqiyun.net.Retrofit.Observer
import com.example.zheqiyun.net.Retrofit.RetrofitManager
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class UserAuthenticationModel : QnModel(), UserAuthenticationContract.Model {
    override fun authentication(map: Map<String, String>, observer: Observer<Any>) {
        RetrofitManager.getSingleton().HomeService().userAuthentication(map)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(observer)
    }

    /**
     * frontImg is a String, so the caller must supply the image already in string form.
     */
    override fun authenticationOcr(frontImg: String, observer: Observer<AuthenticationBean>) {
        RetrofitManager.getSingleton().HomeService().authenticationOcr(frontImg)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(observer)
    }
}
