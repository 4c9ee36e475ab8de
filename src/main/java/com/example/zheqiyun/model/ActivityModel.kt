/*
 * Adds the district and industry lookups of the event list screen to the list request inherited
 * from ActivityListModel. Each request runs on the io scheduler and reports to its Observer on the
 * main thread.
 */
package com.example.zheqiyun.model

import com.example.zheqiyun.bean.DistrictBean
import com.example.zheqiyun.bean.IndustryBean
import com.example.zheqiyun.contract.ActivityContract
import com.example.zheqiyun.net.Retrofit.Observer
import com.example.zheqiyun.net.Retrofit.RetrofitManager
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * The event list comes from ActivityListModel.
 */
class ActivityModel : ActivityListModel(), ActivityContract.Model {
    /**
     * This is the same request as in ActivityAddModel, so a change to the district call must be
     * made in both.
     */
    override fun district(pid: Int, level: Int, observer: Observer<ArrayList<DistrictBean>>) {
        RetrofitManager.getSingleton().BusinessService().getDistrict(pid, level)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(observer)
    }

    override fun industryList(pId: Int, observer: Observer<ArrayList<IndustryBean>>) {
        RetrofitManager.getSingleton().BusinessService().industryList(pId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(observer)
    }
}
