/*
 * Lists the applications for an item by id and type, with paging, and checks one application by
 * applyId. The model answers through Observers. The view gets the list, a refresh-finished signal
 * and applyCheckSuccess, which carries no position or id.
 */
package com.example.zheqiyun.contract

import com.example.zheqiyun.bean.ApplyBean
import com.example.zheqiyun.interfaces.IBaseModel
import com.example.zheqiyun.interfaces.IBaseView
import com.example.zheqiyun.net.Retrofit.Observer
import com.example.zheqiyun.presenter.IBasePresenter

import java.util.ArrayList

interface ApplyContract {

    interface View : IBaseView {
        fun applyList(beans: ArrayList<ApplyBean>)
        fun applyCheckSuccess()
        fun finishRefresh()
    }

    interface Model : IBaseModel {
        fun applyList(id: Int, type: Int, page: Int, count: Int, observer: Observer<ArrayList<ApplyBean>>)
        fun applyCheck(id: Int, type: Int, applyId: Int, observer: Observer<Any>)
    }

    interface Presenter : IBasePresenter {
        fun applyList(id: Int, type: Int, page: Int, count: Int)
        fun applyCheck(id: Int, type: Int, applyId: Int)
    }

}
