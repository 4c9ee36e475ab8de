/*
 * Submits a business application identified by a num string, or cancels an application. Each model
 * call reports through an untyped Observer, and the view has one success callback for each action.
 */
package com.example.zheqiyun.contract

import com.example.zheqiyun.interfaces.IBaseModel
import com.example.zheqiyun.interfaces.IBaseView
import com.example.zheqiyun.net.Retrofit.Observer
import com.example.zheqiyun.presenter.IBasePresenter

interface AddBusinessContract {

    interface View : IBaseView {
        fun businessApplySucceed()
        fun cancelApplySucceed()
    }

    interface Model : IBaseModel {
        fun businessApply(num: String, observer: Observer<Any>)
        fun cancelApply(observer: Observer<Any>)
    }

    interface Presenter : IBasePresenter {
        fun businessApply(num: String)
        fun cancelApply()
    }

}
