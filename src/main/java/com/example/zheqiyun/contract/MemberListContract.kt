/*
 * Contract for listing the members for an id and removing one member by mobile number. The list
 * arrives as one MemberListBean rather than an ArrayList. Deletion returns Any, and the View's
 * memberDelSuccess carries no updated list.
 */
package com.example.zheqiyun.contract

import com.example.zheqiyun.bean.MemberListBean
import com.example.zheqiyun.interfaces.IBaseModel
import com.example.zheqiyun.interfaces.IBaseView
import com.example.zheqiyun.net.Retrofit.Observer
import com.example.zheqiyun.presenter.IBasePresenter
import com.kingja.loadsir.callback.Callback

interface MemberListContract {
    interface Model : IBaseModel {
        fun memberList(id: Int, observer: Observer<MemberListBean>)
        fun memberDel(id: Int, mobile: String, observer: Observer<Any>)
    }
    interface Presenter : IBasePresenter {
        fun memberList(id: Int, isShowCallback: Boolean)
        fun memberDel(id: Int, mobile: String)
    }
    interface View : IBaseView {
        fun memberList(memberBeans: MemberListBean)
        fun memberDelSuccess()
        fun showCallback(callback : Class<out Callback>)
    }
}
