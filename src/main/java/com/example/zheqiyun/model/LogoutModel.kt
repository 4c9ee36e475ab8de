/*
 * Ends the session by posting the stored token to LoginService.logout on the io scheduler and
 * reporting to the Observer on the main thread.
 */
package com.example.zheqiyun.model

import com.example.zheqiyun.contract.LogoutContract
import com.example.zheqiyun.net.Retrofit.Observer
import com.example.zheqiyun.net.Retrofit.RetrofitManager
import com.example.zheqiyun.util.SpHelper
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class LogoutModel : LogoutContract.Model {
    override fun logout(observer: Observer<Any>) {
        // The token is read from SpHelper at call time, and it also travels in the header the
        // client adds.
        RetrofitManager.getSingleton().LoginService().logout(SpHelper.getToken())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(observer)
    }
}
