/*
 * Handles the two login requests. loginVerify sends only the mobile number, and login sends the
 * mobile, the verify value and registration to verifyLogin, emitting a UserBean. The class
 * implements only LoginContract.Model and inherits from no base class, so it has no getQnToken.
 */
package com.example.zheqiyun.model

import com.example.zheqiyun.bean.UserBean
import com.example.zheqiyun.contract.LoginContract
import com.example.zheqiyun.net.Retrofit.Observer
import com.example.zheqiyun.net.Retrofit.RetrofitManager
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class LoginModel : LoginContract.Model {
    /**
     * Both calls here subscribe on the IO scheduler and deliver to the observer on the Android
     * main thread.
     */
    override fun loginVerify(mobile: String, observer: Observer<Any>) {
        RetrofitManager.getSingleton().LoginService().loginVerify(mobile)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(observer)
    }

    override fun login(
        mobile: String,
        verify: String,
        registration: String,
        observer: Observer<UserBean>
    ) {
        // The trailing 1 is a fixed argument always sent to verifyLogin; callers cannot change
        // it.
        RetrofitManager.getSingleton().LoginService()
            .verifyLogin(mobile, verify, registration, 1)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(observer)
    }
}
