/*
 * Changes the user's mobile number in two calls: one requests a verification code for the mobile,
 * the other submits the mobile with the code.
 */
package com.example.zheqiyun.contract

import android.widget.TextView

import com.example.zheqiyun.interfaces.IBaseModel
import com.example.zheqiyun.interfaces.IBaseView
import com.example.zheqiyun.net.Retrofit.Observer
import com.example.zheqiyun.presenter.IBasePresenter

interface ChangeMobileContract {

    interface View : IBaseView {
        fun setVerifyEnable(flag: Boolean)
        fun updateVerifyTv(msg: String)
        /**
         * Exposes the verify TextView itself, so the presenter can work on the widget directly as
         * well as through setVerifyEnable and updateVerifyTv.
         */
        fun getVerifyTv(): TextView
        fun changeMobileSuccess()
    }

    interface Model : IBaseModel {
        fun changeMobileVerify(mobile: String, observer: Observer<Any>)
        fun changeMobile(mobile: String, verify: String, observer: Observer<Any>)
    }

    interface Presenter : IBasePresenter {
        fun changeMobileVerify(mobile: String)
        fun changeMobile(mobile: String, verify: String)

    }

}
