/*
 * Sends the goods-manager requests of BusinessService and hands each answer to the caller's
 * Observer. Every method runs the request on the io scheduler and delivers the callbacks on the
 * Android main thread, so the Observer may update views directly.
 */
package com.example.zheqiyun.model

import com.example.zheqiyun.bean.GoodsManagerBean
import com.example.zheqiyun.contract.GoodsManagerContract
import com.example.zheqiyun.net.Retrofit.Observer
import com.example.zheqiyun.net.Retrofit.RetrofitManager
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * The chamber's goods as its managers see them, the user's own goods, and putting goods on or off
 * the shelf.
 */
class GoodsManagerModel : GoodsManagerContract.Model {
    /**
     * Passes type, state, page and count through unchanged. OnSuccess receives the page as a list,
     * and a non-success code goes to OnFailMessage instead.
     */
    override fun goodsManagerList(type: Int, state: Int, page: Int, count: Int, observer: Observer<ArrayList<GoodsManagerBean>>) {
        RetrofitManager.getSingleton().BusinessService().goodsManagerList(type, state, page, count)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(observer)
    }

    /**
     * Takes the same parameters and delivers the same way as goodsManagerList, but calls the
     * myGoodsManagerList endpoint.
     */
    override fun myGoodsManagerList(type: Int, state: Int, page: Int, count: Int, observer: Observer<ArrayList<GoodsManagerBean>>) {
        RetrofitManager.getSingleton().BusinessService().myGoodsManagerList(type, state, page, count)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(observer)
    }

    /**
     * status is sent as the form field "status".
     */
    override fun goodsStatus(id: Int, status: Int, observer: Observer<Any>) {
        RetrofitManager.getSingleton().BusinessService().goodsStateChange(id, status)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(observer)
    }
}
