/*
 * Declares the three sides of logging out: the Presenter's logout takes no arguments, the Model's
 * reports through an Observer of Any, and the View receives logoutSuccess.
 */
package com.example.zheqiyun.contract

import com.example.zheqiyun.interfaces.IBaseModel
import com.example.zheqiyun.interfaces.IBaseView
import com.example.zheqiyun.net.Retrofit.Observer
import com.example.zheqiyun.presenter.IBasePresenter

/**
 * Logging out from the settings screen.
 */
interface LogoutContract {
    interface Model : IBaseModel {
        fun logout(observer: Observer<Any>)
    }

    interface View : IBaseView {
        fun logoutSuccess()
    }

    interface Presenter : IBasePresenter {
        fun logout()
    }
}
