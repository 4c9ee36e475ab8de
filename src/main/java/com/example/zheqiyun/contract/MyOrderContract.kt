/*
 * Contract for the order list and per-order actions: delete, confirm receipt, close, fetch
 * details, and start Alipay or WeChat payment. Every Model action is keyed by the order id oid.
 * The presenter's orderDel also takes a list position that comes back through orderDelSuccess, so
 * the deleted row can be identified. The other actions report back without a position.
 */
package com.example.zheqiyun.contract

import com.example.zheqiyun.bean.OrderDetailBean
import com.example.zheqiyun.bean.OrderListBean
import com.example.zheqiyun.bean.WeChatBean
import com.example.zheqiyun.interfaces.IBaseModel
import com.example.zheqiyun.interfaces.IBaseView
import com.example.zheqiyun.net.Retrofit.Observer
import com.example.zheqiyun.presenter.IBasePresenter
import com.kingja.loadsir.callback.Callback

import java.util.ArrayList

interface MyOrderContract {
    interface Model : IBaseModel {
        fun orderList(state: Int, page: Int, observer: Observer<ArrayList<OrderListBean>>)
        fun orderDel(oid: Int, observer: Observer<Any>)
        fun orderReceiver(oid: Int, observer: Observer<Any>)
        /**
         * Alipay returns a plain String for the View's aliPayBean, while WeChat returns a
         * structured WeChatBean.
         */
        fun aliPay(oid: Int, observer: Observer<String>)
        fun weChatPay(oid: Int, observer: Observer<WeChatBean>)
        fun orderDetail(oid: Int, observer: Observer<OrderDetailBean>)
        fun orderClose(oid: Int, observer: Observer<Any>)
    }
    interface Presenter : IBasePresenter {
        fun orderList(state: Int, page: Int, isShowCallback: Boolean)
        fun orderDel(oid: Int, position: Int)
        fun orderReceiver(oid: Int)
        fun aliPay(oid: Int)
        fun weChatPay(oid: Int)
        fun orderDetail(oid: Int)
        fun orderClose(oid: Int)
    }
    interface View : IBaseView {
        fun orderList(orderListBeans: ArrayList<OrderListBean>)
        fun orderDelSuccess(position: Int)
        fun aliPayBean(aliPayStr: String)
        fun weChatBean(weChatBean: WeChatBean)
        fun orderReceiverSuccess()
        fun orderDetail(orderDetailBean: OrderDetailBean)
        fun orderCloseSuccess()
        fun showCallback(callback : Class<out Callback>)
        fun finishRefresh()
    }
}
