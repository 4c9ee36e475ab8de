/*
 * Manages the user's own activities, with paging plus delete and apply actions. Unlike the list
 * contract, type, page and count travel as explicit arguments through both presenter and model.
 * del and apply send an item id to the model, and the position argument comes back to the view in
 * delSuccess or applySuccess, tying each result to a list index.
 */
package com.example.zheqiyun.contract

import com.example.zheqiyun.bean.ActivityListBean
import com.example.zheqiyun.interfaces.IBaseModel
import com.example.zheqiyun.interfaces.IBaseView
import com.example.zheqiyun.net.Retrofit.Observer
import com.example.zheqiyun.presenter.IBasePresenter
import com.kingja.loadsir.callback.Callback

import java.util.ArrayList

interface ActivityManagerContract {


    interface View : IBaseView {
        fun finishRefresh()
        fun activityList(listBean: ArrayList<ActivityListBean>)
        fun delSuccess(position: Int)
        fun applySuccess(position: Int)
        fun showCallback(callback: Class<out Callback>)
    }

    interface Model : IBaseModel {
        fun activityList(type: Int, page: Int, count: Int, observer: Observer<ArrayList<ActivityListBean>>)
        fun del(id: Int, observer: Observer<Any>)
        fun apply(id: Int, observer: Observer<Any>)
    }

    interface Presenter : IBasePresenter {
        fun activityList(type: Int, page: Int, count: Int, isShowLoading: Boolean)
        fun del(id: Int, position: Int)
        fun apply(id: Int, position: Int)
    }

}
