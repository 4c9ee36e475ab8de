/*
 * Backs the event manager screen with three requests: a paged list, delete and apply. Each is
 * subscribed on the io scheduler and observed on the main thread, so the Observer can touch views.
 * Every call returns at once, and the result or error reaches the Observer later.
 */
package com.example.zheqiyun.model

import com.example.zheqiyun.bean.ActivityListBean
import com.example.zheqiyun.contract.ActivityManagerContract
import com.example.zheqiyun.net.Retrofit.Observer
import com.example.zheqiyun.net.Retrofit.RetrofitManager
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class ActivityManagerModel : ActivityManagerContract.Model {
    /**
     * type picks the tab of the user's events, as the manager screen numbers them.
     */
    override fun activityList(type: Int, page: Int, count: Int, observer: Observer<ArrayList<ActivityListBean>>) {
        RetrofitManager.getSingleton().ActivityService().activityManagerList(type, page, count)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(observer)
    }

    /**
     * Delete and apply both answer with an untyped Any, so the Observer gets no typed record back.
     */
    override fun del(id: Int, observer: Observer<Any>) {
        RetrofitManager.getSingleton().ActivityService().activityDel(id)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(observer)
    }

    override fun apply(id: Int, observer: Observer<Any>) {
        RetrofitManager.getSingleton().ActivityService().activityApply(id)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(observer)
    }
}
