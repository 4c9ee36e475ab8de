/*
 * Submits a personal profile edit made of head and userNum, and also exposes getQnToken through
 * QnModel.
 */
package com.example.zheqiyun.model

import com.example.zheqiyun.contract.PersonalEditContract
import com.example.zheqiyun.net.Retrofit.Observer
import com.example.zheqiyun.net.Retrofit.RetrofitManager
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class PersonalEditModel : QnModel(), PersonalEditContract.Model {
    override fun personalEdit(head: String, userNum: String, observer: Observer<Any>) {
        // Both values go to HomeService.personalEdit as given, and the observer receives an
        // untyped result on the main thread.
        RetrofitManager.getSingleton().HomeService().personalEdit(head, userNum)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(observer)
    }
}
