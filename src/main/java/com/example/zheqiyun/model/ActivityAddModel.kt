/*
 * Sends the two requests of the event-adding screen. Each runs on the io scheduler and delivers
 * its result on the Android main thread to the caller's Observer. The district list is fetched by
 * parent id and level, and activityAdd posts the form as a string map.
 */
package com.example.zheqiyun.model

import com.example.zheqiyun.bean.DistrictBean
import com.example.zheqiyun.contract.ActivityAddContract
import com.example.zheqiyun.net.Retrofit.Observer
import com.example.zheqiyun.net.Retrofit.RetrofitManager
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * The upload token comes from QnModel.
 */
class ActivityAddModel : QnModel(), ActivityAddContract.Model {
    override fun district(pid: Int, level: Int, observer: Observer<ArrayList<DistrictBean>>) {
        RetrofitManager.getSingleton().BusinessService().getDistrict(pid, level)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(observer)
    }

    override fun activityAdd(map: MutableMap<String, String>, observer: Observer<Any>) {
        RetrofitManager.getSingleton().ActivityService().activityAdd(map)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(observer)
    }
}
