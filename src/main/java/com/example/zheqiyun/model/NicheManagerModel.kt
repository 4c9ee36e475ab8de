/*
 * Lists the user's niches by tab and page, and applies for or deletes a niche by id. All three go
 * through NicheService, with the request on the io scheduler and the reply on the main thread.
 */
package com.example.zheqiyun.model

import com.example.zheqiyun.bean.NicheListBean
import com.example.zheqiyun.contract.NicheManagerContract
import com.example.zheqiyun.net.Retrofit.Observer
import com.example.zheqiyun.net.Retrofit.RetrofitManager
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class NicheManagerModel : NicheManagerContract.Model {
    /**
     * type picks the tab of the user's niches, as the manager screen numbers them.
     */
    override fun nicheList(type: Int, page: Int, count: Int, observer: Observer<ArrayList<NicheListBean>>) {
        // page and count go through as given, so the caller sets the page size here, unlike the
        // models fixed at 10.
        RetrofitManager.getSingleton().NicheService().nicheManagerList(type, page, count)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(observer)
    }

    override fun apply(id: Int, observer: Observer<Any>) {
        RetrofitManager.getSingleton().NicheService().nicheApply(id)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(observer)
    }

    /**
     * apply and del send only id. Their data type is Any, so success carries just the message.
     */
    override fun del(id: Int, observer: Observer<Any>) {
        RetrofitManager.getSingleton().NicheService().nicheDel(id)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(observer)
    }
}
