/*
 * Contract for a paged niche list by type, with apply and delete actions on a post id. The
 * Presenter's apply and del also take a list position, which comes back through applySuccess or
 * delSuccess. The Model only needs the id.
 */
package com.example.zheqiyun.contract

import com.example.zheqiyun.bean.NicheListBean
import com.example.zheqiyun.interfaces.IBaseModel
import com.example.zheqiyun.interfaces.IBaseView
import com.example.zheqiyun.net.Retrofit.Observer
import com.example.zheqiyun.presenter.IBasePresenter
import com.kingja.loadsir.callback.Callback

import java.util.ArrayList

interface NicheManagerContract {
    interface Model : IBaseModel {
        fun nicheList(type: Int, page: Int, count : Int, observer: Observer<ArrayList<NicheListBean>>)
        fun apply(id: Int, observer: Observer<Any>)
        fun del(id: Int, observer: Observer<Any>)
    }
    interface Presenter : IBasePresenter {
        fun nicheList(type: Int, page: Int, count: Int, isShowCallback: Boolean)
        fun apply(id: Int, position: Int)
        fun del(id: Int, position: Int)
    }
    interface View : IBaseView {
        fun nicheList(listBean: ArrayList<NicheListBean>)
        fun finishRefresh()
        fun showCallback(callback : Class<out Callback>)
        fun applySuccess(position: Int)
        fun delSuccess(position: Int)
    }
}
