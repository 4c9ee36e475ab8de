/*
 * Declares the contract for fetching a Qn token: the presenter takes a token string and the model
 * reports a QnTokenBean to the observer, while the view adds nothing to IBaseView.
 */
package com.example.zheqiyun.contract

import com.example.zheqiyun.bean.QnTokenBean
import com.example.zheqiyun.interfaces.IBaseModel
import com.example.zheqiyun.interfaces.IBaseView
import com.example.zheqiyun.net.Retrofit.Observer
import com.example.zheqiyun.presenter.IBasePresenter

interface QnContract {
    interface Model: IBaseModel{
        fun getQnToken(token: String, observer: Observer<QnTokenBean>)
    }
    interface View: IBaseView{
    }
    interface Presenter:IBasePresenter{
        fun getQnToken(token: String)
    }
}
