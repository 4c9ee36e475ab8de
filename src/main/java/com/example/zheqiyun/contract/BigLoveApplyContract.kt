/*
 * Drives a form that submits or resubmits an application made up of a category tid, an image, a
 * title, content and a province. Images upload through the shared upload contract, with separate
 * success callbacks for the main image and for content images, each giving a path and a qnPath.
 * The presenter's apply and applyAgain take no arguments, while the model versions take every
 * field, so the values come from the view getters. applyAgain also needs the existing id, and
 * bigLoveDetail loads a record by id into the view.
 */
package com.example.zheqiyun.contract

import com.example.zheqiyun.bean.BigLoveClassifyBean
import com.example.zheqiyun.bean.BigLoveDetailBean
import com.example.zheqiyun.bean.DistrictBean
import com.example.zheqiyun.net.Retrofit.Observer
import com.kingja.loadsir.callback.Callback

import java.util.ArrayList

interface BigLoveApplyContract {

    interface View : QnContract.View {
        fun tid(): Int
        fun id(): Int
        fun title(): String
        fun imgSrc(): String
        fun content(): String
        fun getProvince(): String
        fun upLoadImgSuccess(path: String, qnPath: String)
        fun upContentImgSuccess(path: String, qnPath: String)
        fun applySuccess()
        fun classify(beans: ArrayList<BigLoveClassifyBean>)
        fun districtList(districtBeans: ArrayList<DistrictBean>, pid: Int)
        fun bigLoveDetail(detailBean: BigLoveDetailBean)
        fun showCallback(callback: Class<out Callback>)


    }

    interface Model : QnContract.Model {
        fun classify(token: String, observer: Observer<ArrayList<BigLoveClassifyBean>>)
        fun district(pid: Int, level: Int, observer: Observer<ArrayList<DistrictBean>>)
        fun apply(tid:Int,imgSrc:String,title:String,content:String,province:String, observer: Observer<Any>)
        fun applyAgain(id:Int,tid:Int,imgSrc:String,title:String,content:String,province:String, observer: Observer<Any>)
        fun bigLoveDetail(id:Int,observer: Observer<BigLoveDetailBean>)
    }

    interface Presenter : QnContract.Presenter {
        fun upLoadImg(path: String)
        fun upContentImg(path: String)
        fun apply()
        fun applyAgain()
        fun classify()
        fun district(pid: Int, level: Int)
        fun bigLoveDetail(id:Int)
    }

}
