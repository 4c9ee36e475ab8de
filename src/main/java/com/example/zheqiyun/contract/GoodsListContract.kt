/*
 * Contract for a business's goods list page that can also change the page's back image, extending
 * BusinessMsgContract at every level. Image handling is split: upImg and getQnToken cover the
 * upload side, while the presenter's businessEdit takes both the local path and the uploaded
 * qnPath and the Model's version takes a single backImg string.
 */
package com.example.zheqiyun.contract

import com.example.zheqiyun.bean.GoodsListBean
import com.example.zheqiyun.bean.QnTokenBean
import com.example.zheqiyun.net.Retrofit.Observer

import java.util.ArrayList

interface GoodsListContract {
    interface Model : BusinessMsgContract.Model {
        fun goodsList(id: Int, type: Int, page: Int, count : Int, observer: Observer<ArrayList<GoodsListBean>>)
        fun getQnToken(token: String, observer: Observer<QnTokenBean>)
        fun businessEdit(backImg: String, id: Int, observer: Observer<Any>)
    }
    interface Presenter : BusinessMsgContract.Presenter {
        fun goodsList(id: Int, type: Int, page: Int, count: Int)
        fun getQnToken()
        fun businessEdit(path: String, qnPath: String, id: Int)
        fun upImg(path: String)
    }
    interface View : BusinessMsgContract.View {
        fun goodsList(goodsList: ArrayList<GoodsListBean>, type: Int)
        fun editImgSuccess(path: String)
        fun upImgSuccess(path: String, qnPath: String)
    }
}
