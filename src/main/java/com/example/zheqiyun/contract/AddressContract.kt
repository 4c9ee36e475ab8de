/*
 * Loads a paged address list. The presenter takes a page and a loading flag, the model also takes
 * a page size, and results arrive as a List of AddressBean through an Observer.
 */
package com.example.zheqiyun.contract

import com.example.zheqiyun.bean.AddressBean
import com.example.zheqiyun.interfaces.IBaseModel
import com.example.zheqiyun.interfaces.IBaseView
import com.example.zheqiyun.net.Retrofit.Observer
import com.example.zheqiyun.presenter.IBasePresenter
import com.kingja.loadsir.callback.Callback

interface AddressContract {

    interface View : IBaseView {
        fun showCallback(callback: Class<out Callback>)
        fun addressList(addressBeans: List<AddressBean>)
    }

    interface Model : IBaseModel {
        fun addressList(page: Int, pageSize: Int, observer: Observer<List<AddressBean>>)
    }

    interface Presenter : IBasePresenter {
        fun getAddressList(isShowLoading: Boolean, page: Int)
    }

}
