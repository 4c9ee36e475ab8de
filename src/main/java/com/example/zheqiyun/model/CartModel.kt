/*
 * Runs the cart's four requests through GoodsService: a paged list, delete and quantity change by
 * cart id, and order confirmation. Each is subscribed on the io scheduler and observed on the main
 * thread, so the Observer may update the list directly. Nothing is cached here, so the list must
 * be fetched again to see a change.
 */
package com.example.zheqiyun.model

import com.example.zheqiyun.bean.CartBean
import com.example.zheqiyun.bean.ConfirmOrderBean
import com.example.zheqiyun.contract.CartContract
import com.example.zheqiyun.net.Retrofit.Observer
import com.example.zheqiyun.net.Retrofit.RetrofitManager
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class CartModel : CartContract.Model {
    override fun cartList(page: Int, pageCount: Int, observer: Observer<ArrayList<CartBean>>) {
        RetrofitManager.getSingleton().GoodsService().cartList(page, pageCount)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(observer)
    }

    override fun cartDel(cartId: Int, observer: Observer<Any>) {
        RetrofitManager.getSingleton().GoodsService().cartDel(cartId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(observer)
    }

    override fun cartEdit(cartId: Int, num: Int, observer: Observer<Any>) {
        RetrofitManager.getSingleton().GoodsService().cartEdit(cartId, num)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(observer)
    }

    /**
     * Takes the chosen cart ids as one string built by the caller, not as a list.
     */
    override fun cartConfirmOrder(cartIdStr: String, observer: Observer<ArrayList<ConfirmOrderBean>>) {
        RetrofitManager.getSingleton().GoodsService().cartConfirmOrder(cartIdStr)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(observer)
    }
}
