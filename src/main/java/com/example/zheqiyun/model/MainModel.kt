package com.example.zheqiyun.model

import com.example.zheqiyun.bean.UnReadInfoBean
import com.example.zheqiyun.bean.VersionBean
import com.example.zheqiyun.contract.MainContract
import com.example.zheqiyun.net.Retrofit.Observer
import com.example.zheqiyun.net.Retrofit.RetrofitManager
import com.example.zheqiyun.util.SpHelper
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class MainModel : MainContract.Model {
    /**
     * Asks the server whether a version newer than the installed one is out.
     */
    override fun checkVersion(version: Int, type: Int, observer: Observer<VersionBean>) {
        RetrofitManager.getSingleton().HomeService().checkVersion(version, type)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(observer)
    }

    /**
     * Counts the unread notices, or the unread system messages when system is true.
     */
    override fun unread(system: Boolean, observer: Observer<UnReadInfoBean>) {
        // One service instance serves both branches, since each HomeService() call builds a new
        // proxy. Both answers are UnReadInfoBean, so only the caller knows which count came back.
        val service = RetrofitManager.getSingleton().HomeService()
        (if (system) service.systemUnread(SpHelper.getToken()) else service.infoUnread(SpHelper.getToken()))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(observer)
    }
}
