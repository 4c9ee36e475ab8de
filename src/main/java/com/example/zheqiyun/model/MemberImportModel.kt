/*
 * Sends the member import request for id through BusinessService, running it on the io scheduler
 * and calling the Observer back on the main thread.
 */
package com.example.zheqiyun.model

import com.example.zheqiyun.contract.MemberImportContract
import com.example.zheqiyun.net.Retrofit.Observer
import com.example.zheqiyun.net.Retrofit.RetrofitManager
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class MemberImportModel : MemberImportContract.Model {
    /**
     * member is the chosen contacts as a JSON array of MemberBean.
     */
    override fun importMember(id: Int, member: String, observer: Observer<Any>) {
        // member goes out exactly as the caller built it; this method neither checks nor parses
        // the JSON.
        RetrofitManager.getSingleton().BusinessService().importMember(id, member)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(observer)
    }
}
