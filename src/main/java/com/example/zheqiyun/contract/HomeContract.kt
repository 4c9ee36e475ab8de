/*
 * Contract for the home screen's location lookup through the AMap location SDK. The View's
 * getLocation receives an AMapLocation on success and locationFailed signals a failure.
 */
package com.example.zheqiyun.contract

import com.amap.api.location.AMapLocation
import com.example.zheqiyun.interfaces.IBaseModel
import com.example.zheqiyun.interfaces.IBaseView
import com.example.zheqiyun.presenter.IBasePresenter

interface HomeContract {
    interface Model : IBaseModel
    interface Presenter : IBasePresenter {
        fun startLocation()
    }
    interface View : IBaseView {
        fun getLocation(location: AMapLocation)
        fun locationFailed()
    }
}
