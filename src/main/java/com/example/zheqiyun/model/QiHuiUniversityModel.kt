/*
 * Loads the content of the university screen: its banner, activities by type and city, museum
 * classes, museums by class and exclusive interviews. Each method sends one HomeService request on
 * the io scheduler and answers the Observer on the main thread. The paged lists take page and
 * pageCount from the caller rather than using a fixed size.
 */
package com.example.zheqiyun.model

import com.example.zheqiyun.bean.ExclusiveInterviewBean
import com.example.zheqiyun.bean.MuseumBean
import com.example.zheqiyun.bean.ServiceClassifyBean
import com.example.zheqiyun.bean.UniversityActivityBean
import com.example.zheqiyun.bean.UniversityBannerBean
import com.example.zheqiyun.contract.QiHuiUniversityContract
import com.example.zheqiyun.util.SpHelper
import com.example.zheqiyun.net.Retrofit.Observer
import com.example.zheqiyun.net.Retrofit.RetrofitManager
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class QiHuiUniversityModel : QiHuiUniversityContract.Model {
    override fun banner(observer: Observer<UniversityBannerBean>) {
        // The banner request reads the token from SpHelper at call time instead of taking it as a
        // parameter.
        RetrofitManager.getSingleton().HomeService().universityBanner(SpHelper.getToken())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(observer)
    }

    override fun activityList(type: Int, city: String, page: Int, pageCount: Int, observer: Observer<ArrayList<UniversityActivityBean>>) {
        // type, city, page and pageCount go through unchanged, so a blank city is sent as blank.
        RetrofitManager.getSingleton().HomeService().activityList(type, city, page, pageCount)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(observer)
    }

    override fun museumClassifyList(observer: Observer<ArrayList<ServiceClassifyBean>>) {
        // This is the only request here that takes no parameters.
        RetrofitManager.getSingleton().HomeService().museumClassifyList()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(observer)
    }

    override fun museumList(cid: Int, page: Int, pageCount: Int, observer: Observer<ArrayList<MuseumBean>>) {
        RetrofitManager.getSingleton().HomeService().museumList(cid, page, pageCount)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(observer)
    }

    /**
     * The map goes to exclusiveInterview whole, so its keys must match what that endpoint reads.
     */
    override fun exclusiveInterview(map: Map<String, String>, observer: Observer<ArrayList<ExclusiveInterviewBean>>) {
        RetrofitManager.getSingleton().HomeService().exclusiveInterview(map)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(observer)
    }
}
