/*
 * Drives the map screen with the AMap SDK. It keeps one location client that reports each fix or
 * failure to the view, and runs two asynchronous POI searches: one bound to a 1000 m circle around
 * the map's centre, and one by keyword within the current city. Results arrive on the SDK's
 * listeners and go straight to the view. deactivate releases the client, after which startLocation
 * builds a fresh one.
 */
package com.example.zheqiyun.presenter

import com.amap.api.location.AMapLocationClient
import com.amap.api.services.core.LatLonPoint
import com.amap.api.services.core.PoiItem
import com.amap.api.services.poisearch.PoiResult
import com.amap.api.services.poisearch.PoiSearch
import com.example.zheqiyun.contract.MapContract
import com.example.zheqiyun.util.MapUtil

class MapPresenter(view: MapContract.View) : BasePresenter<MapContract.View>(view), MapContract.Presenter {
    /**
     * Null before the first initLocation and after deactivate; startLocation checks it to decide
     * whether to build a new client or reuse the existing one.
     */
    private var locationClient: AMapLocationClient? = null

    /**
     * 开始定位: a fix centres the map, no fix says so.
     */
    override fun initLocation() {
        locationClient = AMapLocationClient(view.getContext()).apply {
            setLocationOption(MapUtil.getDefaultOption())
            setLocationListener { location ->
                if (location != null && location.errorCode == 0) {
                    view.getMapLocation(location)
                } else {
                    view.locationFailed()
                }
            }
        }
        locationClient?.startLocation()
    }

    /**
     * 重新定位
     */
    override fun startLocation() {
        if (locationClient == null) initLocation() else locationClient?.startLocation()
    }

    override fun deactivate() {
        locationClient?.stopLocation()
        // onDestroy releases the SDK client, and nulling the field makes a later startLocation go
        // through initLocation again instead of reusing a destroyed client.
        locationClient?.onDestroy()
        locationClient = null
    }

    /**
     * The places around the map's centre; the nearest one names the province, city and district.
     */
    override fun initPoi() {
        val center = view.getLatlng()
        val poiSearch = PoiSearch(view.getContext(), PoiSearch.Query("", "", ""))
        poiSearch.setBound(PoiSearch.SearchBound(LatLonPoint(center.latitude, center.longitude), 1000))
        poiSearch.setOnPoiSearchListener(object : OnPoiSearched() {
            override fun onPoiSearched(result: PoiResult?, code: Int) {
                // A null result becomes an empty list, so the view is still called, with blank
                // province, city and district.
                val pois = result?.pois ?: arrayListOf<PoiItem>()
                val nearest = pois.firstOrNull()
                view.bottomPoi(pois, nearest?.provinceName ?: "", nearest?.cityName ?: "", nearest?.adName ?: "")
            }
        })
        poiSearch.searchPOIAsyn()
    }

    /**
     * 关键字搜索 in the city shown.
     */
    override fun search() {
        val poiSearch = PoiSearch(view.getContext(), PoiSearch.Query(view.edStr(), "", view.getCityName()))
        poiSearch.setOnPoiSearchListener(object : OnPoiSearched() {
            override fun onPoiSearched(result: PoiResult?, code: Int) {
                view.searchPoi(result?.pois ?: arrayListOf())
            }
        })
        poiSearch.searchPOIAsyn()
    }

    /**
     * Lets both searches override only onPoiSearched; the per-item callback is left empty.
     */
    private abstract class OnPoiSearched : PoiSearch.OnPoiSearchListener {
        override fun onPoiItemSearched(item: PoiItem?, code: Int) {
        }
    }
}
