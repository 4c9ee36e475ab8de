/*
 * Loads one business's details by id. The loading flag stays with the presenter and the model
 * takes only the id. The view receives either the bean or a LoadSir callback class for its load
 * state.
 */
package com.example.zheqiyun.contract

import com.example.zheqiyun.bean.BusinessMsgBean
import com.example.zheqiyun.interfaces.IBaseModel
import com.example.zheqiyun.interfaces.IBaseView
import com.example.zheqiyun.net.Retrofit.Observer
import com.example.zheqiyun.presenter.IBasePresenter
import com.kingja.loadsir.callback.Callback

interface BusinessMsgContract {

    interface View : IBaseView {
        fun showCallback(callback: Class<out Callback>)
        fun businessMsg(msgBean: BusinessMsgBean)
    }

    interface Model : IBaseModel {
        fun businessMsg(id: Int, observer: Observer<BusinessMsgBean>)
    }

    interface Presenter : IBasePresenter {
        fun businessMsg(id: Int,isShowLoading: Boolean)
    }
}
