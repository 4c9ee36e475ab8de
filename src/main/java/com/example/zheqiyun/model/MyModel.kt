/*
 * Fetches a publish URL string for a token through the activity service, adding it to what
 * BusinessCheckStateModel already supplies.
 */
package com.example.zheqiyun.model

import com.example.zheqiyun.contract.MyContract
import com.example.zheqiyun.net.Retrofit.Observer
import com.example.zheqiyun.net.Retrofit.RetrofitManager
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class MyModel : BusinessCheckStateModel(), MyContract.Model {
    override fun publishUrl(token: String, observer: Observer<String>) {
        // The caller supplies the token, and the URL string reaches the observer on the main
        // thread.
        RetrofitManager.getSingleton().ActivityService().publishUrl(token)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(observer)
    }
}
