/*
 * Contract for home search in which each interface only inherits the base view, model and
 * presenter members.
 */
package com.example.zheqiyun.contract

import com.example.zheqiyun.interfaces.IBaseModel
import com.example.zheqiyun.interfaces.IBaseView
import com.example.zheqiyun.presenter.IBasePresenter

interface HomeSearchContract {
    interface View : IBaseView
    interface Model : IBaseModel
    interface Presenter : IBasePresenter
}
