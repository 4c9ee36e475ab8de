/*
 * Contract for a paged VIP goods result list, used as the base of GoodsContract. The Model takes
 * an explicit pageSize while the Presenter takes only page, so the page size is left to the
 * presenter implementation. isShowCallback sits alongside the View's showCallback and
 * finishRefresh hooks.
 */
package com.example.zheqiyun.contract

import com.example.zheqiyun.bean.GoodsVipBean
import com.example.zheqiyun.interfaces.IBaseModel
import com.example.zheqiyun.interfaces.IBaseView
import com.example.zheqiyun.net.Retrofit.Observer
import com.example.zheqiyun.presenter.IBasePresenter
import com.kingja.loadsir.callback.Callback

import java.util.ArrayList

interface GoodsVipResultContract {
    interface Model : IBaseModel {
        fun goodsVipResultList(page: Int, pageSize : Int, observer: Observer<ArrayList<GoodsVipBean>>)
    }
    interface Presenter : IBasePresenter {
        fun goodsVipResultList(page: Int, isShowCallback: Boolean)
    }
    interface View : IBaseView {
        fun goodsVipList(goodsList: ArrayList<GoodsVipBean>)
        fun finishRefresh()
        fun showCallback(callback : Class<out Callback>)
    }
}
