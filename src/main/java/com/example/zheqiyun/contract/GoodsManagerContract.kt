/*
 * Contract for managing goods listings: two paged lists, all goods and the user's own, filtered by
 * type and state, plus changing one item's status. The View has a separate callback for each list,
 * along with finishRefresh and a LoadSir page switch.
 */
package com.example.zheqiyun.contract

import com.example.zheqiyun.bean.GoodsManagerBean
import com.example.zheqiyun.interfaces.IBaseModel
import com.example.zheqiyun.interfaces.IBaseView
import com.example.zheqiyun.net.Retrofit.Observer
import com.example.zheqiyun.presenter.IBasePresenter
import com.kingja.loadsir.callback.Callback

import java.util.ArrayList

interface GoodsManagerContract {
    interface Model : IBaseModel {
        fun goodsManagerList(type: Int, state: Int, page: Int, count: Int, observer: Observer<ArrayList<GoodsManagerBean>>)
        fun myGoodsManagerList(type: Int, state: Int, page: Int, count: Int, observer: Observer<ArrayList<GoodsManagerBean>>)
        /**
         * The status change returns Any, and the View's changeStatusSuccess carries no data.
         */
        fun goodsStatus(id: Int, status: Int, observer: Observer<Any>)
    }
    interface Presenter : IBasePresenter {
        fun goodsManagerList(type: Int, state: Int, page: Int, count: Int, isShowCallback: Boolean)
        fun myGoodsManagerList(type: Int, state: Int, page: Int, count: Int, isShowCallback: Boolean)
        fun goodsStatusChange(id: Int, status: Int)
        /**
         * Takes every parameter of the two list methods and adds a flag string. The interface does
         * not fix which flag values select which list.
         */
        fun getData(flag: String, type: Int, state: Int, page: Int, count: Int, isShowCallback: Boolean)
    }
    interface View : IBaseView {
        fun finishRefresh()
        fun goodsManagerList(goodsList: ArrayList<GoodsManagerBean>)
        fun myGoodsManagerList(goodsList: ArrayList<GoodsManagerBean>)
        fun changeStatusSuccess()
        fun showCallback(callback : Class<out Callback>)
    }
}
