/*
 * Bottom sheet that offers two map apps for driving directions to one place. setData fills lat,
 * lng and name from a JSON string. Each option closes the sheet and checks through
 * Utils.isAvailable that the app's package is installed. It then opens the app through a VIEW
 * intent built by openThirdPartyMap, or shows a short toast if the app is missing.
 */
package com.example.zheqiyun.weight

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.support.design.widget.BottomSheetDialog
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import com.blankj.utilcode.util.ToastUtils
import com.example.zheqiyun.R
import com.example.zheqiyun.util.GpsUtil
import com.example.zheqiyun.util.Utils

import org.json.JSONException
import org.json.JSONObject

class MapDialog(private val mContext:Context): BottomSheetDialog(mContext) {
    private var lat= ""
    private var lng= ""
    private var name=""

    init {
        initView()
    }

    @Throws(JSONException::class)
    fun setData(data:String){
        // Missing keys give empty strings through optString; only malformed JSON throws.
        val jsonObject=JSONObject(data)
        lat=jsonObject.optString("lat")
        lng=jsonObject.optString("lng")
        name=jsonObject.optString("name")
    }

    private fun initView(){
        val view = LayoutInflater.from(mContext).inflate(R.layout.dialog_map_type, null)
        val gdTv=view.findViewById<TextView>(R.id.gd_tv)
        val bdTv=view.findViewById<TextView>(R.id.bd_tv)
        gdTv.setOnClickListener(object:View.OnClickListener{
            override fun onClick(view: View?) {
                dismiss()
                if(Utils.isAvailable(getContext(),"com.autonavi.minimap")){
                    openThirdPartyMap("高德地图")
                }else{
                    ToastUtils.showShort("您未安装高德地图")
                }
            }

        })
        bdTv.setOnClickListener(object:View.OnClickListener{
            override fun onClick(view: View?) {
                dismiss()
                if(Utils.isAvailable(getContext(),"com.baidu.BaiduMap")){
                    openThirdPartyMap("百度地图")
                }else{
                    ToastUtils.showShort("您未安装百度地图")
                }
            }

        })
        setContentView(view)
        setCanceledOnTouchOutside(true)
    }

    private fun openThirdPartyMap(str:String){
        if (str == "百度地图") {
            // lat and lng are parsed as doubles here, so this option needs numeric values from
            // setData first. The converted pair holds longitude at index 0 and latitude at index
            // 1.
            val latLng=GpsUtil.gcj02tobd09(lng.toDouble(),lat.toDouble())
            val lat = latLng[1].toString() + ","//lat维度
            val lng = latLng[0].toString()//lng经度
            val dname = name//位置名称
            val intent = Intent("android.intent.action.VIEW")
            intent.`package` = "com.baidu.BaiduMap"
            // The trailing comma on lat joins the pair as latlng:lat,lng in the URI.
            intent.data = Uri.parse("baidumap://map/direction?mode=driving&destination=latlng:$lat$lng|name:$dname")
            this.getContext().startActivity(intent)
        } else if (str == "高德地图") {
            val intent = Intent("android.intent.action.VIEW")
            intent.`package` = "com.autonavi.minimap"
            // This app gets the stored lat and lng as they are, with no conversion.
            intent.data = Uri.parse("amapuri://route/plan?sourceApplication=maxuslife&dlat=$lat&dlon=$lng&dname=$name&dev=0&t=0")
            mContext.startActivity(intent)
        }
    }
}
