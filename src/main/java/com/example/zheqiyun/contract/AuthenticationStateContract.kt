/*
 * Fetches an authentication state string. The presenter's flag never reaches the model; it is
 * returned to the view alongside the state.
 */
package com.example.zheqiyun.contract

import com.example.zheqiyun.interfaces.IBaseModel
import com.example.zheqiyun.interfaces.IBaseView
import com.example.zheqiyun.net.Retrofit.Observer
import com.example.zheqiyun.presenter.IBasePresenter

interface AuthenticationStateContract {

    interface View : IBaseView {
        fun authenticationState(state: String, flag: Int)
    }

    interface Model : IBaseModel {
        fun authenticationState(observer: Observer<String>)
    }

    interface Presenter : IBasePresenter {
        fun authenticationState(flag: Int)
    }

}
