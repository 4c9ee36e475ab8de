/*
 * Backs a single address form used for adding, editing, viewing and deleting. The view supplies
 * each field and the address id. The Boolean in addressAddOrEdit chooses between the model's
 * addressAdd and addressEdit, and both send a string map. The presenter's detail and delete calls
 * take no arguments, so view.id() is the only id the contract gives them.
 */
package com.example.zheqiyun.contract

import com.example.zheqiyun.bean.AddressBean
import com.example.zheqiyun.interfaces.IBaseModel
import com.example.zheqiyun.interfaces.IBaseView
import com.example.zheqiyun.net.Retrofit.Observer
import com.example.zheqiyun.presenter.IBasePresenter
import com.kingja.loadsir.callback.Callback

interface AddressEditContract {

    interface View : IBaseView {
        fun province(): String
        fun city(): String
        fun district(): String
        fun address(): String
        fun name(): String
        fun phone(): String
        fun isDefault(): Int
        fun finishActivity()
        fun addressDetail(addressBean: AddressBean)
        fun id(): Int
        fun showCallback(callback: Class<out Callback>)
    }

    interface Model : IBaseModel {
        fun addressAdd(map: Map<String, String>, observer: Observer<Any>)
        fun addressEdit(map: Map<String, String>, observer: Observer<Any>)
        fun addressDetail(id: Int, observer: Observer<AddressBean>)
        fun addressDel(id: Int, observer: Observer<Any>)
    }

    interface Presenter : IBasePresenter {
        fun addressAddOrEdit(addOrEdit: Boolean)
        fun addressDetail()
        fun addressDel()
    }

}
