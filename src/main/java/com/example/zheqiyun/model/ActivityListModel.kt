/*
 * Fetches the activity list through the Retrofit activity service. The request runs on the RxJava
 * io scheduler and the result reaches the observer on the Android main thread, so the observer can
 * update views directly.
 */
package com.example.zheqiyun.model

import com.example.zheqiyun.bean.ActivityListBean
import com.example.zheqiyun.contract.ActivityListContract
import com.example.zheqiyun.net.Retrofit.Observer
import com.example.zheqiyun.net.Retrofit.RetrofitManager

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * Declared open, so subclasses can inherit activityList.
 */
open class ActivityListModel:ActivityListContract.Model {
    override fun activityList(map:MutableMap<String,String>, observer: Observer<ArrayList<ActivityListBean>>) {
        RetrofitManager.getSingleton()
            .ActivityService()
            .activityList(map)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(observer)
    }
}
