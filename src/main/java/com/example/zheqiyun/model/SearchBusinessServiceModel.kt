/*
 * Feeds the business service search with districts, business teams and service results, plus
 * industries inherited from IndustryModel. Each request runs on the io scheduler and answers the
 * Observer on the main thread.
 */
package com.example.zheqiyun.model

import com.example.zheqiyun.bean.BusinessServiceBean
import com.example.zheqiyun.bean.BusinessTeamBean
import com.example.zheqiyun.bean.DistrictBean
import com.example.zheqiyun.contract.SearchBusinessServiceContract
import com.example.zheqiyun.net.Retrofit.Observer
import com.example.zheqiyun.net.Retrofit.RetrofitManager
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * Industries come from IndustryModel.
 */
class SearchBusinessServiceModel : IndustryModel(), SearchBusinessServiceContract.Model {
    override fun district(pid: Int, level: Int, observer: Observer<ArrayList<DistrictBean>>) {
        // pid and level pass straight through to getDistrict.
        RetrofitManager.getSingleton().BusinessService().getDistrict(pid, level)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(observer)
    }

    override fun businessTeamList(token: String, observer: Observer<ArrayList<BusinessTeamBean>>) {
        // Sends the same request as SearchBusinessModel.businessTeamList.
        RetrofitManager.getSingleton().BusinessService().businessTeamList(token)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(observer)
    }

    override fun businessServiceList(map: Map<String, String>, observer: Observer<ArrayList<BusinessServiceBean>>) {
        // Unlike the other two methods here, this one calls HomeService.serviceList, the request
        // that GovernmentServiceModel.businessServiceList also sends, with the map passed whole.
        RetrofitManager.getSingleton().HomeService().serviceList(map)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(observer)
    }
}
