/*
 * Requests a list of niche entries filtered by a map the caller builds. The class is open, so
 * other models can inherit nicheList.
 */
package com.example.zheqiyun.model

import com.example.zheqiyun.bean.NicheListBean
import com.example.zheqiyun.contract.NicheListContract
import com.example.zheqiyun.net.Retrofit.Observer
import com.example.zheqiyun.net.Retrofit.RetrofitManager
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

open class NicheListModel : NicheListContract.Model {
    override fun nicheList(map: MutableMap<String, String>, observer: Observer<ArrayList<NicheListBean>>) {
        // The map is forwarded unchanged, and results are delivered on the Android main thread.
        RetrofitManager.getSingleton().NicheService().nicheList(map)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(observer)
    }
}
