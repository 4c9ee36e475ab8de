/*
 * Serves a form for adding or editing goods, covering type, name, a pic with its picType, region
 * and industry ids, a playPic list and rich content. Uploads go through the shared upload
 * contract, with separate presenter entries for the single pic, the playPic batch, content images
 * and video. The model's goodsAdd and goodsEdit both take the string map and, separately, the
 * playPic list. goodsDetail loads an item by id and returns it to the view.
 */
package com.example.zheqiyun.contract

import com.example.zheqiyun.bean.BusinessGoodsDetailBean
import com.example.zheqiyun.bean.DistrictBean
import com.example.zheqiyun.net.Retrofit.Observer
import com.kingja.loadsir.callback.Callback
import com.lzy.imagepicker.bean.ImageItem

import java.util.ArrayList

interface GoodsAddContract {

    interface View : QnContract.View {
        fun type(): Int
        fun name(): String
        fun picType(): Int
        fun pic(): String
        fun province(): String
        fun city(): String
        fun districtList(districtBeans: ArrayList<DistrictBean>, pid: Int)
        fun provinceId(): Int
        fun cityId(): Int
        fun industryId(): Int
        fun parentIndustryId(): Int
        fun playPic(): ArrayList<String>
        fun content(): String
        fun picUpSuccess(path: String, qnPath: String)
        /**
         * Reports a whole batch at once: the ImageItem list given to upPlayPic together with a
         * list of qnPath strings.
         */
        fun playPicSuccess(path: ArrayList<ImageItem>, qnPath: ArrayList<String>)
        fun upContentImgSuccess(path: String, qnPath: String)
        /**
         * flag echoes isAdd, so the View knows whether to add or edit the goods.
         */
        fun upVideoSuccess(path: String, qnPath: String, flag: Boolean)
        fun goodsAddSuccess()
        fun id(): Int
        fun goodsDetail(goodsDetailBean: BusinessGoodsDetailBean)
        fun showCallback(callback: Class<out Callback>)

    }

    interface Model : QnContract.Model {
        fun district(pid: Int, level: Int, observer: Observer<ArrayList<DistrictBean>>)
        fun goodsAdd(map: MutableMap<String, String>, playPic: ArrayList<String>, observer: Observer<Any>)
        fun goodsDetail(id: Int, observer: Observer<BusinessGoodsDetailBean>)
        fun goodsEdit(map: MutableMap<String, String>, playPic: ArrayList<String>, observer: Observer<Any>)
    }

    interface Presenter : QnContract.Presenter {
        fun district(pid: Int, level: Int)
        fun upPlayPic(path: ArrayList<ImageItem>)
        fun upPic(path: String)
        fun upContentImg(path: String)
        fun upVideo(path: String, isAdd: Boolean)
        fun goodsAdd()
        fun goodsDetail(id: Int)
        fun goodsEdit()
    }

}
