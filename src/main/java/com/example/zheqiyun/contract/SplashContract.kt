/*
 * Declares auto-login at startup: the model's autoLogin takes no credentials and reports a
 * UserBean, and the view learns of success only through loginSuccess.
 */
package com.example.zheqiyun.contract

import com.example.zheqiyun.bean.UserBean
import com.example.zheqiyun.interfaces.IBaseModel
import com.example.zheqiyun.interfaces.IBaseView
import com.example.zheqiyun.net.Retrofit.Observer
import com.example.zheqiyun.presenter.IBasePresenter

interface SplashContract {
    interface Model : IBaseModel {
        fun autoLogin(observer: Observer<UserBean>)
    }

    interface View : IBaseView {
        fun loginSuccess()
    }

    interface Presenter : IBasePresenter {
        fun autoLogin()
    }
}
