/*
 * Fetches the business team list: the presenter takes no arguments and the model call takes a
 * token.
 */
package com.example.zheqiyun.contract

import com.example.zheqiyun.bean.BusinessTeamBean
import com.example.zheqiyun.interfaces.IBaseModel
import com.example.zheqiyun.interfaces.IBaseView
import com.example.zheqiyun.net.Retrofit.Observer
import com.example.zheqiyun.presenter.IBasePresenter
import com.kingja.loadsir.callback.Callback

import java.util.ArrayList

interface BusinessTeamContract {

    interface View : IBaseView {
        fun showCallback(callback: Class<out Callback>)
        /**
         * The view accepts a nullable list although the model's Observer type is non-null, so an
         * implementation must handle null.
         */
        fun businessTeamList(teamBean: ArrayList<BusinessTeamBean>?)
    }

    interface Model : IBaseModel {
        fun businessTeamList(token: String, observer: Observer<ArrayList<BusinessTeamBean>>)
    }

    interface Presenter : IBasePresenter {
        fun businessTeamList()
    }

}
