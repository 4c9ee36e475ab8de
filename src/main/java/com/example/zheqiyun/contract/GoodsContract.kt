/*
 * Declares the Model, Presenter and View interfaces for a goods screen that loads goods
 * categories, paged goods lists, SKU stock for chosen options and an order confirmation. Each
 * level extends the matching GoodsVipResultContract interface, so one implementation also carries
 * the VIP result list. Model methods take an Observer typed to the result that the View later
 * receives. The Presenter signatures drop that Observer and take view-side inputs instead.
 */
package com.example.zheqiyun.contract

import com.example.zheqiyun.bean.ConfirmOrderBean
import com.example.zheqiyun.bean.GoodsBean
import com.example.zheqiyun.bean.GoodsSkuBean
import com.example.zheqiyun.bean.ServiceClassifyBean
import com.example.zheqiyun.net.Retrofit.Observer

import java.util.ArrayList

interface GoodsContract {

    interface Model : GoodsVipResultContract.Model {
        fun goodsClassify(goodsType: Int, observer: Observer<ArrayList<ServiceClassifyBean>>)
        fun goodsList(name: String, type: Int, cid: Int, page: Int, pageSize: Int, observer: Observer<ArrayList<GoodsBean>>)
        fun goodsSkuStock(goodsId: Int, optionsInfo: String, observer: Observer<GoodsSkuBean>)
        fun confirmOrder(goodsType: Int, goodsId: Int, stockId: Int, buyCount: String, observer: Observer<ArrayList<ConfirmOrderBean>>)
    }
    interface Presenter : GoodsVipResultContract.Presenter {
        fun goodsClassify(goodsType: Int)
        /**
         * isFirst tells the presenter whether to drive the view's load-state callbacks for this
         * request.
         */
        fun goodsList(name: String, type: Int, categoryId: Int, page: Int, isFirst: Boolean)
        /**
         * Takes a goodsType that the Model's goodsSkuStock has no parameter for, so the value
         * stays on the presenter side of the call.
         */
        fun goodsSkuStock(goodsId: Int, optionsInfo: String, goodsType: Int)
        fun confirmOrder(goodsType: Int, goodsId: Int, stockId: Int, buyCount: String)
    }
    interface View : GoodsVipResultContract.View {
        fun goodsClassifyBeans(classifyList: ArrayList<ServiceClassifyBean>)
        fun goodsList(goodsList: ArrayList<GoodsBean>)
        fun goodsSkuBean(skuBean: GoodsSkuBean)
        /**
         * Gets back the goodsType alongside the data, which lets one View handle confirmations for
         * different goods types.
         */
        fun confirmOrderData(data: ArrayList<ConfirmOrderBean>, goodsType: Int)
    }
}
