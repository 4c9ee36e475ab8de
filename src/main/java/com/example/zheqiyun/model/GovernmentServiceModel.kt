/*
 * Loads what the government service screen filters and lists by: service classes, services,
 * business services and districts, with industries inherited from IndustryModel. Each method sends
 * one request on the io scheduler and reports on the main thread through the Observer, which tells
 * server success from failure by the answer's code.
 */
package com.example.zheqiyun.model

import com.example.zheqiyun.bean.BusinessServiceBean
import com.example.zheqiyun.bean.DistrictBean
import com.example.zheqiyun.bean.GovernmentServiceListBean
import com.example.zheqiyun.bean.ServiceClassifyBean
import com.example.zheqiyun.contract.GovernmentServiceContract
import com.example.zheqiyun.net.Retrofit.Observer
import com.example.zheqiyun.net.Retrofit.RetrofitManager
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * Industries come from IndustryModel.
 */
class GovernmentServiceModel : IndustryModel(), GovernmentServiceContract.Model {
    override fun classifyList(gid: Int, observer: Observer<ArrayList<ServiceClassifyBean>>) {
        RetrofitManager.getSingleton().HomeService().classifyList(gid)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(observer)
    }

    /**
     * The map is passed whole to governmentServiceList, so its keys must match what that endpoint
     * reads.
     */
    override fun serviceList(map: Map<String, String>, observer: Observer<ArrayList<GovernmentServiceListBean>>) {
        RetrofitManager.getSingleton().HomeService().governmentServiceList(map)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(observer)
    }

    /**
     * Sends HomeService.serviceList, the same request as
     * SearchBusinessServiceModel.businessServiceList, with the map passed whole.
     */
    override fun businessServiceList(map: Map<String, String>, observer: Observer<ArrayList<BusinessServiceBean>>) {
        RetrofitManager.getSingleton().HomeService().serviceList(map)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(observer)
    }

    /**
     * pid and level go unchanged to BusinessService.getDistrict, as in NicheModel and the two
     * search models.
     */
    override fun district(pid: Int, level: Int, observer: Observer<ArrayList<DistrictBean>>) {
        RetrofitManager.getSingleton().BusinessService().getDistrict(pid, level)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(observer)
    }
}
