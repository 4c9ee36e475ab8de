/*
 * Sends LoginService.autoLogin with the token SpHelper holds, on the io scheduler, and gives the
 * returned UserBean to the Observer on the main thread.
 */
package com.example.zheqiyun.model

import com.example.zheqiyun.bean.UserBean
import com.example.zheqiyun.contract.SplashContract
import com.example.zheqiyun.net.Retrofit.Observer
import com.example.zheqiyun.net.Retrofit.RetrofitManager
import com.example.zheqiyun.util.SpHelper
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * Logs in again with the stored token.
 */
class SplashModel : SplashContract.Model {
    override fun autoLogin(observer: Observer<UserBean>) {
        // The token is read when this runs, so the sent token is the one last saved before the
        // call.
        RetrofitManager.getSingleton().LoginService().autoLogin(SpHelper.getToken())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(observer)
    }
}
