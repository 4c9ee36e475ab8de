/*
 * Declares a notice list built on the business check-state contract, adding mark-as-read, paged
 * listing and deletion. The view also gets finishRefresh and showCallback to end a refresh and
 * switch the page shown.
 */
package com.example.zheqiyun.contract

import com.example.zheqiyun.bean.SystemNoticeBean
import com.example.zheqiyun.net.Retrofit.Observer
import com.kingja.loadsir.callback.Callback

interface SystemNoticeContract {
    interface Model : BusinessCheckStateContract.Model {
        fun systemRead(observer: Observer<Any>)
        fun systemList(page: Int, count: Int, observer: Observer<ArrayList<SystemNoticeBean>>)
        fun del(id:Int,observer: Observer<Any>)
    }

    interface View : BusinessCheckStateContract.View {
        fun systemList(beans: ArrayList<SystemNoticeBean>)
        fun finishRefresh()
        fun showCallback(callback: Class<out Callback>)
        fun delSuccess(position: Int)
    }

    interface Presenter : BusinessCheckStateContract.Presenter {
        fun systemRead()
        fun systemList(page: Int, isShowLoading:Boolean)
        /**
         * Takes both the server id and the list position. The model needs only the id, and the
         * position goes back through delSuccess so the view can remove that row.
         */
        fun systemDel(id:Int,position: Int)
    }
}
