/*
 * Adds or edits a member by id, mobile, type and remark, and on success only tells the view to
 * finish.
 */
package com.example.zheqiyun.contract

import com.example.zheqiyun.interfaces.IBaseModel
import com.example.zheqiyun.interfaces.IBaseView
import com.example.zheqiyun.net.Retrofit.Observer
import com.example.zheqiyun.presenter.IBasePresenter

interface AddMemberContract {

    interface View : IBaseView {
        fun finishActivity()
    }

    interface Model : IBaseModel {
        fun addMember(id: Int, mobile: String, type: Int, remark: String, observer: Observer<Any>)
        fun memberEdit(id: Int, mobile: String, type: Int, remark: String, observer: Observer<Any>)
    }

    interface Presenter : IBasePresenter {
        /**
         * The presenter takes type as a String while the model takes an Int, so the presenter has
         * to convert it; a non-numeric string cannot be passed through unchanged.
         */
        fun addMember(id: Int, mobile: String, type: String, remark: String)
        fun memberEdit(id: Int, mobile: String, type: String, remark: String)
    }

}
