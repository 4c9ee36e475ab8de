/*
 * Defines the view, model and presenter roles for creating an activity, on top of the shared
 * upload contract in QnContract. The model reports asynchronously through Observer callbacks:
 * district lists by parent id and level, and the result of posting a string map.
 * Presenter.activityAdd takes no arguments, so the only form inputs this contract offers for that
 * map are the View getters.
 */
package com.example.zheqiyun.contract

import com.example.zheqiyun.bean.DistrictBean
import com.example.zheqiyun.net.Retrofit.Observer

import java.util.ArrayList

interface ActivityAddContract {

    interface View : QnContract.View {
        fun name(): String
        fun mediaType(): Int
        fun media(): String
        fun province(): String
        fun city(): String
        fun content(): String
        /**
         * Delivers the fetched districts together with a pid, the same kind of parent id that
         * Presenter.district takes.
         */
        fun districtList(districtBeans: ArrayList<DistrictBean>, pid: Int)
        fun provinceId(): Int
        fun cityId(): Int
        fun industryId(): Int
        fun parentIndustryId(): Int
        fun picUpSuccess(path: String, qnPath: String)
        fun upContentImgSuccess(path: String, qnPath: String)
        fun upVideoSuccess(path: String, qnPath: String)
        fun activityAddSuccess()
    }

    interface Model : QnContract.Model {
        fun district(pid: Int, level: Int, observer: Observer<ArrayList<DistrictBean>>)
        fun activityAdd(map: MutableMap<String, String>, observer: Observer<Any>)
    }

    interface Presenter : QnContract.Presenter {
        fun district(pid: Int, level: Int)
        fun upPicImg(path: String)
        fun upContentImg(path: String)
        fun upVideo(path: String)
        fun activityAdd()
    }

}
