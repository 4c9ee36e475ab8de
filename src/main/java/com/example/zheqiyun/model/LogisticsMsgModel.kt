/*
 * Fetches the logistics message of order oid from GoodsService, running the request on the io
 * scheduler and delivering the single LogisticsMsgBean on the main thread.
 */
package com.example.zheqiyun.model

import com.example.zheqiyun.bean.LogisticsMsgBean
import com.example.zheqiyun.contract.LogisticsMsgContract
import com.example.zheqiyun.net.Retrofit.Observer
import com.example.zheqiyun.net.Retrofit.RetrofitManager
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class LogisticsMsgModel : LogisticsMsgContract.Model {
    override fun logisticsMsg(oid: Int, observer: Observer<LogisticsMsgBean>) {
        // Unlike the list models, the answer is one bean, not a list.
        RetrofitManager.getSingleton().GoodsService().logisticsMsg(oid)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(observer)
    }
}
