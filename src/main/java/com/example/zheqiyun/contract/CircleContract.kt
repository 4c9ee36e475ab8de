/*
 * Lists circle posts from three model sources: a general list filtered by type, the user's own
 * posts and the user's collected posts, each paged with a count. getData is the presenter's only
 * loader, so its type and state arguments together have to choose among the three sources. collect
 * and del pass a position back to the view so the result can be tied to a row.
 */
package com.example.zheqiyun.contract

import com.example.zheqiyun.bean.CircleBean
import com.example.zheqiyun.interfaces.IBaseModel
import com.example.zheqiyun.interfaces.IBaseView
import com.example.zheqiyun.net.Retrofit.Observer
import com.example.zheqiyun.presenter.IBasePresenter
import com.kingja.loadsir.callback.Callback

import java.util.ArrayList

interface CircleContract {

    interface View : IBaseView {
        fun circleList(beans: ArrayList<CircleBean>)
        fun delSuccess(position: Int)
        fun collectSuccess(position: Int)
        fun finishRefresh()
        fun showCallback(callback: Class<out Callback>)
    }

    interface Model : IBaseModel {
        fun circleList(page: Int, count: Int, type: Int, observer: Observer<ArrayList<CircleBean>>)
        fun myCircleList(page: Int, count: Int,  observer: Observer<ArrayList<CircleBean>>)
        fun myCollect(page: Int, count: Int,  observer: Observer<ArrayList<CircleBean>>)
        fun collect(id: Int, type: Int, observer: Observer<Any>)
        fun del(id: Int, observer: Observer<Any>)
    }

    interface Presenter : IBasePresenter {
        fun getData(page: Int, type: Int, state: Int, isShowLoading: Boolean)
        fun collect(id: Int, type: Int, position: Int, isMy: Boolean)
        fun del(id: Int, position: Int)
    }

}
