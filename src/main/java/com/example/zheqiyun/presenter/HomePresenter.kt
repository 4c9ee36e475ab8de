/*
 * Gets one AMap location fix for the home view and reports success or failure to it. startLocation
 * builds and starts a client wired to locationListener. The listener stops the client after the
 * first good fix, and detach destroys whatever client is left.
 */
package com.example.zheqiyun.presenter

import com.amap.api.location.AMapLocation
import com.amap.api.location.AMapLocationClient
import com.amap.api.location.AMapLocationClientOption
import com.amap.api.location.AMapLocationListener
import com.example.zheqiyun.App
import com.example.zheqiyun.contract.HomeContract
import com.example.zheqiyun.util.MapUtil

class HomePresenter(view: HomeContract.View) : BasePresenter<HomeContract.View>(view),
    HomeContract.Presenter {

    private var locationClient: AMapLocationClient? = null
    private var locationOption: AMapLocationClientOption? = null

    /**
     * Each call builds a new client; a client from an earlier call is destroyed first.
     */
    override fun startLocation() {
        locationClient?.onDestroy()
        locationClient = AMapLocationClient(App.getInstance())
        locationOption = MapUtil.getDefaultOption()

        //设置定位参数
        locationClient?.setLocationOption(locationOption)
        // 设置定位监听
        locationClient?.setLocationListener(locationListener)
        //启动定位
        locationClient?.startLocation()
    }

    /**
     * 定位监听
     * 1:业务逻辑,定位成功,失败
     * 2:将结果回调到介面上--getLocation()
     */
    private val locationListener =
        AMapLocationListener { location: AMapLocation? ->
            location?.let {
                // An errorCode of 0 is the AMap success code. Any other value, or a null location,
                // goes to locationFailed and leaves the client running.
                if (it.errorCode == 0) {
                    view.getLocation(it)
                    // Updates stop after the first successful fix, so a new fix needs another
                    // startLocation call.
                    locationClient?.stopLocation()
                } else {
                    view.locationFailed()
                }
            } ?: kotlin.run {
                view.locationFailed()
            }
        }

    override fun detach() {
        locationClient?.onDestroy()
        super.detach()
    }
}
