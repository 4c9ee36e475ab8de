/*
 * Contract for mobile login with a verification code. loginVerify requests a code for a number,
 * and login sends the mobile, the code and a registration string to get a UserBean. The View hands
 * out its verify TextView and accepts text and enabled-state updates for it, which lets a
 * presenter update that control directly.
 */
package com.example.zheqiyun.contract

import android.widget.TextView

import com.example.zheqiyun.bean.UserBean
import com.example.zheqiyun.interfaces.IBaseModel
import com.example.zheqiyun.interfaces.IBaseView
import com.example.zheqiyun.net.Retrofit.Observer
import com.example.zheqiyun.presenter.IBasePresenter

interface LoginContract {
    interface View : IBaseView {
        fun getVerifyTv() : TextView
        fun loginSucceed()
        fun updateVerifyTv(text : String)
        fun setVerifyEnable(isEnable : Boolean)
    }

    interface Model : IBaseModel {
        fun login(mobile: String, verify: String, registration: String, observer: Observer<UserBean>)
        fun loginVerify(mobile: String, observer: Observer<Any>)
    }

    interface Presenter : IBasePresenter {
        fun login(mobile: String, verify: String, registration: String)
        fun loginVerify(mobile: String)
    }
}
