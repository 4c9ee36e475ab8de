/*
 * Fetches one page of the VIP results from GoodsService, running the request on the io scheduler
 * and calling the Observer back on the main thread.
 */
package com.example.zheqiyun.model

import com.example.zheqiyun.bean.GoodsVipBean
import com.example.zheqiyun.contract.GoodsVipResultContract
import com.example.zheqiyun.net.Retrofit.Observer
import com.example.zheqiyun.net.Retrofit.RetrofitManager
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * Open so that the storefront model can list the VIP results too.
 */
open class GoodsVipResultModel : GoodsVipResultContract.Model {
    override fun goodsVipResultList(page: Int, pageSize: Int, observer: Observer<ArrayList<GoodsVipBean>>) {
        // page and pageSize go to the service as given. The method returns nothing, and the
        // request starts at subscribe.
        RetrofitManager.getSingleton().GoodsService().goodsVipResult(page, pageSize)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(observer)
    }
}
