/*
 * Describes a paged, filterable activity list. The view exposes the page and every filter value,
 * and Presenter.activityList takes only a loading flag. The model receives the filters as a string
 * map and returns its results through an Observer.
 */
package com.example.zheqiyun.contract

import com.example.zheqiyun.bean.ActivityListBean
import com.example.zheqiyun.interfaces.IBaseModel
import com.example.zheqiyun.interfaces.IBaseView
import com.example.zheqiyun.net.Retrofit.Observer
import com.example.zheqiyun.presenter.IBasePresenter
import com.kingja.loadsir.callback.Callback

import java.util.ArrayList

interface ActivityListContract {

    interface View : IBaseView {
        fun page(): Int
        fun name(): String
        fun provinceId(): Int
        fun cityId(): Int
        fun industryId(): Int
        fun parentIndustryId(): Int
        fun recommendState(): Int
        fun mediaType(): Int
        fun city(): String
        fun finishRefresh()
        /**
         * The view receives the fetched list here, while showCallback takes a LoadSir Callback
         * class that selects which load-state layout is shown.
         */
        fun activityList(listBean: ArrayList<ActivityListBean>)
        fun showCallback(callback: Class<out Callback>)
    }

    interface Model : IBaseModel {
        fun activityList(map: MutableMap<String, String>, observer: Observer<ArrayList<ActivityListBean>>)
    }

    interface Presenter : IBasePresenter {
        fun activityList(isShowLoading: Boolean)
    }

}
