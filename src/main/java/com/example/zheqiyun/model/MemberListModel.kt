/*
 * Reads the member list for id and removes a member by mobile number, both through
 * BusinessService, with the request on the io scheduler and the callbacks on the main thread.
 */
package com.example.zheqiyun.model

import com.example.zheqiyun.bean.MemberListBean
import com.example.zheqiyun.contract.MemberListContract
import com.example.zheqiyun.net.Retrofit.Observer
import com.example.zheqiyun.net.Retrofit.RetrofitManager
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class MemberListModel : MemberListContract.Model {
    override fun memberList(id: Int, observer: Observer<MemberListBean>) {
        // The whole list arrives as one MemberListBean rather than in pages.
        RetrofitManager.getSingleton().BusinessService().memberList(id)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(observer)
    }

    override fun memberDel(id: Int, mobile: String, observer: Observer<Any>) {
        // The member is named by id and mobile together. The data type is Any, so success carries
        // only the message.
        RetrofitManager.getSingleton().BusinessService().memberDel(id, mobile)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(observer)
    }
}
