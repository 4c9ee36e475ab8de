/*
 * Contract for a paged notice list and for marking notices as read. The Presenter's noticeRead
 * takes no arguments, while the Model's version needs a token, so the presenter must supply it.
 * The read call returns Any, and the View has no callback for it.
 */
package com.example.zheqiyun.contract

import com.example.zheqiyun.bean.NoticeBean
import com.example.zheqiyun.interfaces.IBaseModel
import com.example.zheqiyun.interfaces.IBaseView
import com.example.zheqiyun.net.Retrofit.Observer
import com.example.zheqiyun.presenter.IBasePresenter
import com.kingja.loadsir.callback.Callback

import java.util.ArrayList

interface NoticeContract {
    interface Model : IBaseModel {
        fun noticeList(page: Int, observer: Observer<ArrayList<NoticeBean>>)
        fun noticeRead(token: String, observer: Observer<Any>)
    }
    interface Presenter : IBasePresenter {
        fun noticeList(page: Int, isShowCallback: Boolean)
        fun noticeRead()
    }
    interface View : IBaseView {
        fun noticeList(listBean: ArrayList<NoticeBean>)
        fun finishRefresh()
        fun showCallback(callback : Class<out Callback>)
    }
}
