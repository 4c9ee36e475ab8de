/*
 * Pages through the notices of HomeService and sends the noticeRead request. Each request runs on
 * the io scheduler and answers the Observer on the main thread.
 */
package com.example.zheqiyun.model

import com.example.zheqiyun.bean.NoticeBean
import com.example.zheqiyun.contract.NoticeContract
import com.example.zheqiyun.net.Retrofit.Observer
import com.example.zheqiyun.net.Retrofit.RetrofitManager
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * Notices come 10 to a page, like the other lists.
 */
class NoticeModel : NoticeContract.Model {
    override fun noticeList(page: Int, observer: Observer<ArrayList<NoticeBean>>) {
        // Only page comes from the caller. The list arrives in OnSuccess, and a server failure
        // code goes to OnFailMessage.
        RetrofitManager.getSingleton().HomeService().noticeList(page, 10)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(observer)
    }

    override fun noticeRead(token: String, observer: Observer<Any>) {
        // The token comes from the caller rather than from SpHelper, and no notice id is sent with
        // it.
        RetrofitManager.getSingleton().HomeService().noticeRead(token)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(observer)
    }
}
