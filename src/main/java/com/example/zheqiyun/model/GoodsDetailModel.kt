/*
 * Serves the goods detail screen: the detail itself, the stock of one option choice, a direct
 * order confirmation and adding to the cart, all through GoodsService. Each request runs on the io
 * scheduler and answers its Observer on the main thread.
 */
package com.example.zheqiyun.model

import com.example.zheqiyun.bean.ConfirmOrderBean
import com.example.zheqiyun.bean.GoodsDetailBean
import com.example.zheqiyun.bean.GoodsSkuBean
import com.example.zheqiyun.contract.GoodsDetailContract
import com.example.zheqiyun.net.Retrofit.Observer
import com.example.zheqiyun.net.Retrofit.RetrofitManager
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class GoodsDetailModel : GoodsDetailContract.Model {
    override fun goodsDetail(id: Int, observer: Observer<GoodsDetailBean>) {
        RetrofitManager.getSingleton().GoodsService().goodsDetail(id)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(observer)
    }

    override fun goodsSkuStock(goodsId: Int, optionsInfo: String, observer: Observer<GoodsSkuBean>) {
        RetrofitManager.getSingleton().GoodsService().goodsSkuStock(goodsId, optionsInfo)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(observer)
    }

    /**
     * Gives the same ArrayList of ConfirmOrderBean as CartModel.cartConfirmOrder, so both buying
     * paths yield one result type.
     */
    override fun confirmOrder(goodsType: Int, goodsId: Int, stockId: Int, buyCount: String, observer: Observer<ArrayList<ConfirmOrderBean>>) {
        RetrofitManager.getSingleton().GoodsService().goodsConfirmOrder(goodsType, goodsId, stockId, buyCount)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(observer)
    }

    /**
     * num here and buyCount above are passed as strings, unlike the int quantity of
     * CartModel.cartEdit.
     */
    override fun goodsAddCart(goodsId: Int, stockId: Int, num: String, observer: Observer<Any>) {
        RetrofitManager.getSingleton().GoodsService().goodsAddCart(goodsId, stockId, num)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(observer)
    }
}
