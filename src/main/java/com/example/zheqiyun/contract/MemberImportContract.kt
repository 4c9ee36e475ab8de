/*
 * Declares the import of members: the Presenter and the Model both take an int id and all the
 * members as one String, the Model answering through an Observer, and the View offers
 * finishActivity.
 */
package com.example.zheqiyun.contract

import com.example.zheqiyun.interfaces.IBaseModel
import com.example.zheqiyun.interfaces.IBaseView
import com.example.zheqiyun.net.Retrofit.Observer
import com.example.zheqiyun.presenter.IBasePresenter

/**
 * Imports phone contacts into a chamber as members.
 */
interface MemberImportContract {
    interface View : IBaseView {
        fun finishActivity()
    }

    interface Model : IBaseModel {
        fun importMember(id: Int, member: String, observer: Observer<Any>)
    }

    interface Presenter : IBasePresenter {
        fun importMember(id: Int, member: String)
    }
}
