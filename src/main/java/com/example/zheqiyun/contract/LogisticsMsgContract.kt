/*
 * Contract for showing shipping information for one order, keyed by its oid and returning a single
 * LogisticsMsgBean. isShowCallback sits alongside the View's LoadSir showCallback and
 * finishRefresh.
 */
package com.example.zheqiyun.contract

import com.example.zheqiyun.bean.LogisticsMsgBean
import com.example.zheqiyun.interfaces.IBaseModel
import com.example.zheqiyun.interfaces.IBaseView
import com.example.zheqiyun.net.Retrofit.Observer
import com.example.zheqiyun.presenter.IBasePresenter
import com.kingja.loadsir.callback.Callback

interface LogisticsMsgContract {
    interface Model : IBaseModel {
        fun logisticsMsg(oid: Int, observer: Observer<LogisticsMsgBean>)
    }
    interface Presenter : IBasePresenter {
        fun logisticsMsg(oid: Int, isShowCallback: Boolean)
    }
    interface View : IBaseView {
        fun logisticsBean(logisticsMsgBean: LogisticsMsgBean)
        fun showCallback(callback : Class<out Callback>)
        fun finishRefresh()
    }
}
