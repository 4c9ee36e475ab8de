/*
 * Carries an order from address to payment: postage for the address, placing the order for one
 * goods item or for cart entries, then paying by Alipay or WeChat. Address listing is inherited
 * from AddressModel. Each method defined here is one GoodsService request on the io scheduler,
 * answered on the main thread, and the caller decides the order of the steps.
 */
package com.example.zheqiyun.model

import com.example.zheqiyun.bean.PostageBean
import com.example.zheqiyun.bean.WeChatBean
import com.example.zheqiyun.contract.PayOrderContract
import com.example.zheqiyun.net.Retrofit.Observer
import com.example.zheqiyun.net.Retrofit.RetrofitManager
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * Lists the addresses like AddressModel, for the order's shipping address.
 */
class PayOrderModel : AddressModel(), PayOrderContract.Model {
    override fun orderPostage(addressId: Int, observer: Observer<PostageBean>) {
        RetrofitManager.getSingleton().GoodsService().orderPostage(addressId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(observer)
    }

    /**
     * Sends goodsId, stockId, buyCount and addressId unchanged. The answer is a String that the
     * Observer gets as data.
     */
    override fun referOrder(goodsId: Int, stockId: Int, buyCount: Int, addressId: Int, observer: Observer<String>) {
        RetrofitManager.getSingleton().GoodsService().referOrder(goodsId, stockId, buyCount, addressId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(observer)
    }

    /**
     * cartIds is a single String passed on as the caller built it, so one request covers every
     * cart entry it names.
     */
    override fun cartReferOrder(cartIds: String, addressId: Int, observer: Observer<String>) {
        RetrofitManager.getSingleton().GoodsService().cartReferOrder(cartIds, addressId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(observer)
    }

    /**
     * Sends the same request as MyOrderModel.aliPay, so paying here and paying from the order list
     * call the same endpoint.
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
}
