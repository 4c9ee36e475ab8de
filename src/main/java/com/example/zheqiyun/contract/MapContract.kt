package com.example.zheqiyun.contract

import android.content.Context
import com.amap.api.location.AMapLocation
import com.amap.api.maps.model.LatLng
import com.amap.api.services.core.PoiItem
import com.example.zheqiyun.interfaces.IBaseView
import com.example.zheqiyun.presenter.IBasePresenter

/**
 * Picking a place on the map: the current location, the places around the map's centre, and a
 * search by text in the chosen city. No request goes to the backend.
 */
interface MapContract {
    interface View : IBaseView {
        fun getMapLocation(aMapLocation: AMapLocation)
        fun locationFailed()
        fun getLatlng(): LatLng
        /**
         * Nullable, unlike the other getters: callers must cope with no location yet.
         */
        fun mapLocation(): AMapLocation?
        fun edStr(): String
        fun getCityName(): String
        /**
         * The three region names describe the centre point the pois were searched around.
         */
        fun bottomPoi(pois: MutableList<PoiItem>, provinceName: String, cityName: String, districtName: String)
        fun searchPoi(pois: MutableList<PoiItem>)
        fun getContext(): Context
    }

    interface Presenter : IBasePresenter {
        fun initLocation()
        fun startLocation()
        fun deactivate()
        fun initPoi()
        fun search()
    }
}
