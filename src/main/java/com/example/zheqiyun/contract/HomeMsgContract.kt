/*
 * Contract for the home message feed, extending IndustryContract so the same screen can also load
 * industries. A request yields one HomeMsgBean, with refresh and LoadSir hooks on the View.
 */
package com.example.zheqiyun.contract

import com.example.zheqiyun.bean.HomeMsgBean
import com.example.zheqiyun.net.Retrofit.Observer
import com.kingja.loadsir.callback.Callback

interface HomeMsgContract {
    interface Model : IndustryContract.Model {
        fun homeMsg(observer: Observer<HomeMsgBean>)
    }
    interface Presenter : IndustryContract.Presenter {
        fun homeMsg(isShowCallback: Boolean)
    }
    interface View : IndustryContract.View {
        fun homeMsg(homeMsgBean: HomeMsgBean)
        fun showCallback(callback : Class<out Callback>)
        fun finishRefresh()
    }
}
