/*
 * Reads system notices, sends the systemRead request and deletes notices, all through HomeService,
 * on top of the requests inherited from BusinessCheckStateModel. Each request runs on the io
 * scheduler and answers the Observer on the main thread.
 */
package com.example.zheqiyun.model

import com.example.zheqiyun.bean.SystemNoticeBean
import com.example.zheqiyun.contract.SystemNoticeContract
import com.example.zheqiyun.net.Retrofit.Observer
import com.example.zheqiyun.net.Retrofit.RetrofitManager
import com.example.zheqiyun.util.SpHelper
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * The check state and authentication state requests come from BusinessCheckStateModel.
 */
class SystemNoticeModel : BusinessCheckStateModel(), SystemNoticeContract.Model {
    override fun systemRead(observer: Observer<Any>) {
        // Reads the token from SpHelper itself, unlike NoticeModel.noticeRead, which takes it from
        // the caller.
        RetrofitManager.getSingleton().HomeService().systemRead(SpHelper.getToken())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(observer)
    }

    override fun systemList(page: Int, count: Int, observer: Observer<ArrayList<SystemNoticeBean>>) {
        // page and count come from the caller, not the fixed 10 of NoticeModel.
        RetrofitManager.getSingleton().HomeService().systemList(page, count)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(observer)
    }

    override fun del(id: Int, observer: Observer<Any>) {
        // Deletes by id through systemDel, and success carries only the message.
        RetrofitManager.getSingleton().HomeService().systemDel(id)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(observer)
    }
}
