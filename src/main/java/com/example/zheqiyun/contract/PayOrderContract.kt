/*
 * Contract for the checkout screen, extending AddressContract for address handling. It fetches
 * postage for an address and submits either a single-goods order (goods, stock and count) or a
 * cart order built from a cartIds string. It then starts Alipay or WeChat payment by order id. The
 * Presenter's submit methods take a payType the Model does not, and referOrderSuccess returns that
 * payType with the order id string.
 */
package com.example.zheqiyun.contract

import com.example.zheqiyun.bean.PostageBean
import com.example.zheqiyun.bean.WeChatBean
import com.example.zheqiyun.net.Retrofit.Observer

interface PayOrderContract {
    interface Model : AddressContract.Model {
        fun orderPostage(addressId: Int, observer: Observer<PostageBean>)
        fun referOrder(goodsId: Int, stockId: Int, buyCount: Int, addressId: Int, observer: Observer<String>)
        fun aliPay(oid: Int, observer: Observer<String>)
        fun weChatPay(oid: Int, observer: Observer<WeChatBean>)
        fun cartReferOrder(cartIds: String, addressId: Int, observer: Observer<String>)
    }
    interface View : AddressContract.View {
        fun referOrderSuccess(orderId: String, payType: Int)
        fun postage(postageBean: PostageBean)
        fun aliPayBean(aliPayStr: String)
        fun weChatBean(weChatBean: WeChatBean)
    }
    interface Presenter : AddressContract.Presenter {
        fun orderPostage(addressId: Int)
        fun referOrder(goodsId: Int, stockId: Int, buyCount: Int, addressId: Int, payType: Int)
        fun aliPay(oid: Int)
        fun weChatPay(oid: Int)
        fun cartReferOrder(cartIds: String, addressId: Int, payType: Int)
    }
}
