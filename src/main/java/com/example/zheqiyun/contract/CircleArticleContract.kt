/*
 * Loads a paged list of circle articles. The presenter takes a page and a loading flag, and the
 * model also takes a count per page. The view receives the list, a refresh-finished signal and
 * LoadSir state callbacks.
 */
package com.example.zheqiyun.contract

import com.example.zheqiyun.bean.CircleArticleBean
import com.example.zheqiyun.interfaces.IBaseModel
import com.example.zheqiyun.interfaces.IBaseView
import com.example.zheqiyun.net.Retrofit.Observer
import com.example.zheqiyun.presenter.IBasePresenter
import com.kingja.loadsir.callback.Callback

import java.util.ArrayList

interface CircleArticleContract {

    interface View : IBaseView {
        fun circleArticleList(list: ArrayList<CircleArticleBean>)
        fun showCallback(callback: Class<out Callback>)
        fun finishRefresh()
    }

    interface Model : IBaseModel {
        fun circleArticleList(page: Int, count: Int, observer: Observer<ArrayList<CircleArticleBean>>)
    }

    interface Presenter : IBasePresenter {
        fun circleArticleList(page: Int, isShowLoading: Boolean)
    }

}
