/*
 * Contract for a filtered, paged niche list whose presenter entry takes only isShowCallback. The
 * filter values (page, region and industry ids, city, search content, recommend state and niche
 * type) are exposed by the View's getters, and the Model takes them as a mutable String map.
 */
package com.example.zheqiyun.contract

import com.example.zheqiyun.bean.NicheListBean
import com.example.zheqiyun.interfaces.IBaseModel
import com.example.zheqiyun.interfaces.IBaseView
import com.example.zheqiyun.net.Retrofit.Observer
import com.example.zheqiyun.presenter.IBasePresenter
import com.kingja.loadsir.callback.Callback

import java.util.ArrayList

interface NicheListContract {
    interface Model : IBaseModel {
        fun nicheList(map: MutableMap<String, String>, observer: Observer<ArrayList<NicheListBean>>)
    }
    interface Presenter : IBasePresenter {
        fun nicheList(isShowCallback: Boolean)
    }
    interface View : IBaseView {
        fun nicheList(listBean: ArrayList<NicheListBean>)
        fun finishRefresh()
        fun showCallback(callback : Class<out Callback>)
        fun page(): Int
        fun provinceId(): Int
        fun cityId(): Int
        fun industryId(): Int
        fun parentIndustryId(): Int
        fun city(): String
        fun content(): String
        fun recommendState(): Int
        fun nicheType(): Int
    }
}
