/*
 * Contract for a single product's detail screen: load the detail, look up SKU stock for the
 * selected options, confirm an order and add the item to the cart. It builds directly on the base
 * interfaces rather than on another contract. Besides the data callbacks, the View exposes hooks
 * for the chosen stock id, the SKU selection text and a LoadSir load-state page.
 */
package com.example.zheqiyun.contract

import com.example.zheqiyun.bean.ConfirmOrderBean
import com.example.zheqiyun.bean.GoodsDetailBean
import com.example.zheqiyun.bean.GoodsSkuBean
import com.example.zheqiyun.interfaces.IBaseModel
import com.example.zheqiyun.interfaces.IBaseView
import com.example.zheqiyun.net.Retrofit.Observer
import com.example.zheqiyun.presenter.IBasePresenter
import com.kingja.loadsir.callback.Callback

import java.util.ArrayList

interface GoodsDetailContract {
    interface Model : IBaseModel {
        fun goodsDetail(id: Int, observer: Observer<GoodsDetailBean>)
        fun goodsSkuStock(goodsId: Int, optionsInfo: String, observer: Observer<GoodsSkuBean>)
        fun confirmOrder(goodsType: Int, goodsId: Int, stockId: Int, buyCount: String, observer: Observer<ArrayList<ConfirmOrderBean>>)
        /**
         * The cart result is typed Any, and the View's matching goodsAddCartSucceed takes no
         * payload, so only success or failure reaches the screen.
         */
        fun goodsAddCart(goodsId: Int, stockId: Int, num: String, observer: Observer<Any>)
    }
    interface Presenter : IBasePresenter {
        fun goodsDetail(id: Int)
        fun goodsSkuStock(goodsId: Int, optionsInfo: String, goodsType: Int)
        fun confirmOrder(goodsType: Int, goodsId: Int, stockId: Int, buyCount: String)
        fun goodsAddCart(goodsId: Int, stockId: Int, num: String)
    }
    interface View : IBaseView {
        fun goodsDetail(goodsDetailBean: GoodsDetailBean)
        fun goodsSkuBean(skuBean: GoodsSkuBean)
        fun confirmOrderData(data: ArrayList<ConfirmOrderBean>, goodsType: Int)
        fun goodsAddCartSucceed()
        /**
         * Receives a LoadSir Callback subclass that names which load-state page to show.
         */
        fun showCallback(callback : Class<out Callback>)
        fun setStockId(stockId : Int)
        fun skuSelectText(skuSelectText : String)
    }
}
