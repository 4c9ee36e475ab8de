/*
 * Drives goods browsing and ordering: a paged, filtered goods list, stock for a chosen SKU
 * combination, an order confirmation and the classification list for a goods type. Each method
 * makes a single request whose result arrives on the Android main thread through the caller's
 * observer. The class also inherits whatever GoodsVipResultModel provides.
 */
package com.example.zheqiyun.model

import com.example.zheqiyun.bean.ConfirmOrderBean
import com.example.zheqiyun.bean.GoodsBean
import com.example.zheqiyun.bean.GoodsSkuBean
import com.example.zheqiyun.bean.ServiceClassifyBean
import com.example.zheqiyun.contract.GoodsContract
import com.example.zheqiyun.net.Retrofit.Observer
import com.example.zheqiyun.net.Retrofit.RetrofitManager
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class GoodsModel : GoodsVipResultModel(), GoodsContract.Model {
    /**
     * page and pageSize are passed straight through, so the caller and the server's reply drive
     * paging entirely.
     */
    override fun goodsList(
        goodsName: String,
        goodsType: Int,
        cid: Int,
        page: Int,
        pageSize: Int,
        observer: Observer<ArrayList<GoodsBean>>
    ) {
        RetrofitManager.getSingleton().GoodsService().goodsList(
            goodsName,
            goodsType,
            cid,
            page,
            pageSize
        )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(observer)
    }

    /**
     * skuListStr is sent as one string; this class neither builds nor checks its format.
     */
    override fun goodsSkuStock(goodsId: Int, skuListStr: String, observer: Observer<GoodsSkuBean>) {
        RetrofitManager.getSingleton().GoodsService().goodsSkuStock(goodsId, skuListStr)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(observer)
    }

    /**
     * num is a String while the ids are Int, matching what goodsConfirmOrder accepts. No
     * conversion happens here.
     */
    override fun confirmOrder(
        goodsType: Int,
        goodsId: Int,
        stockId: Int,
        num: String,
        observer: Observer<ArrayList<ConfirmOrderBean>>
    ) {
        RetrofitManager.getSingleton().GoodsService().goodsConfirmOrder(
            goodsType,
            goodsId,
            stockId,
            num
        )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(observer)
    }

    override fun goodsClassify(
        goodsType: Int,
        observer: Observer<ArrayList<ServiceClassifyBean>>
    ) {
        RetrofitManager.getSingleton().GoodsService().goodsClassify(goodsType)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(observer)
    }
}
