/*
 * Runs the order actions of GoodsService: listing, deleting, orderReceiver, paying, detail and
 * closing. Each method sends one request keyed by the order id oid, except the list, which goes by
 * state and page. Requests run on the io scheduler and report on the main thread. The aliPay and
 * weChatPay requests are the same ones PayOrderModel sends.
 */
package com.example.zheqiyun.model

import com.example.zheqiyun.bean.OrderDetailBean
import com.example.zheqiyun.bean.OrderListBean
import com.example.zheqiyun.bean.WeChatBean
import com.example.zheqiyun.contract.MyOrderContract
import com.example.zheqiyun.net.Retrofit.Observer
import com.example.zheqiyun.net.Retrofit.RetrofitManager
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * Orders come 10 to a page, like the other lists.
 */
class MyOrderModel : MyOrderContract.Model {
    override fun orderList(state: Int, page: Int, observer: Observer<ArrayList<OrderListBean>>) {
        // The count is fixed at 10. So page 2 asks for the second block of ten orders, the
        // eleventh to the twentieth if pages count from 1.
        RetrofitManager.getSingleton().GoodsService().orderList(state, page, 10)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(observer)
    }

    override fun orderDel(oid: Int, observer: Observer<Any>) {
        RetrofitManager.getSingleton().GoodsService().orderDel(oid)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(observer)
    }

    /**
     * Sends oid to orderReceiver. The data type is Any, so the Observer reads only the message or
     * the failure code.
     */
    override fun orderReceiver(oid: Int, observer: Observer<Any>) {
        RetrofitManager.getSingleton().GoodsService().orderReceiver(oid)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(observer)
    }

    /**
     * The Alipay answer for oid arrives as a single String. weChatPay below returns a WeChatBean
     * instead, so the two need differently typed Observers.
     */
    override fun aliPay(oid: Int, observer: Observer<String>) {
        RetrofitManager.getSingleton().GoodsService().aliPay(oid)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(observer)
    }

    override fun weChatPay(oid: Int, observer: Observer<WeChatBean>) {
        RetrofitManager.getSingleton().GoodsService().weChatPay(oid)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(observer)
    }

    override fun orderDetail(oid: Int, observer: Observer<OrderDetailBean>) {
        RetrofitManager.getSingleton().GoodsService().orderDetail(oid)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(observer)
    }

    /**
     * orderClose and orderDel both take only oid but call different endpoints.
     */
    override fun orderClose(oid: Int, observer: Observer<Any>) {
        RetrofitManager.getSingleton().GoodsService().orderClose(oid)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(observer)
    }
}
