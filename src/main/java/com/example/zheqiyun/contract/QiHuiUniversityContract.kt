/*
 * Declares the three parts of a screen that shows a banner, activity lists, museum categories,
 * museums and exclusive interviews. Most presenter methods have a model method of the same name
 * that takes an Observer, and a view method of the same name that takes the result. The view also
 * has finishRefresh and showCallback, so a presenter can end a refresh and switch the page shown.
 */
package com.example.zheqiyun.contract

import com.example.zheqiyun.bean.ExclusiveInterviewBean
import com.example.zheqiyun.bean.MuseumBean
import com.example.zheqiyun.bean.ServiceClassifyBean
import com.example.zheqiyun.bean.UniversityActivityBean
import com.example.zheqiyun.bean.UniversityBannerBean
import com.example.zheqiyun.interfaces.IBaseModel
import com.example.zheqiyun.interfaces.IBaseView
import com.example.zheqiyun.net.Retrofit.Observer
import com.example.zheqiyun.presenter.IBasePresenter
import com.kingja.loadsir.callback.Callback

interface QiHuiUniversityContract {
    interface Model : IBaseModel {
        fun banner(observer: Observer<UniversityBannerBean>)
        /**
         * Unlike the presenter's activityList, this takes an explicit pageCount, and it has no
         * loading flag.
         */
        fun activityList(type: Int, city:String,page: Int, pageCount: Int, observer: Observer<ArrayList<UniversityActivityBean>>)
        fun museumClassifyList(observer: Observer<ArrayList<ServiceClassifyBean>>)
        fun museumList(cid: Int, page: Int, pageCount: Int, observer: Observer<ArrayList<MuseumBean>>)
        /**
         * Filters arrive as a string map, while the presenter's exclusiveInterview takes only a
         * page, so the presenter must build this map itself.
         */
        fun exclusiveInterview(map: Map<String, String>, observer: Observer<ArrayList<ExclusiveInterviewBean>>)
    }

    interface View : IBaseView {
        fun bannerData(bannerBean: UniversityBannerBean)
        fun activityList(activityBeans: ArrayList<UniversityActivityBean>)
        fun museumClassifyList(classifyBean: ArrayList<ServiceClassifyBean>)
        fun museumList(museumBean: ArrayList<MuseumBean>)
        fun finishRefresh()
        /**
         * Takes a LoadSir Callback class rather than an instance, so the caller names which
         * registered page to show.
         */
        fun showCallback(callback: Class<out Callback>)
        fun exclusiveInterview(exclusiveInterviewBean: ArrayList<ExclusiveInterviewBean>)

    }

    interface Presenter : IBasePresenter {
        fun banner()
        fun activityList(type: Int, city:String,page: Int, isShowLoading: Boolean)
        fun museumClassifyList()
        fun museumList(cid: Int, page: Int)
        fun exclusiveInterview(page: Int)

    }
}
