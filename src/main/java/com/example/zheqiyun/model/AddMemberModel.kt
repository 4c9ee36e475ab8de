/*
 * Adds and edits business members through the business service, with both requests run on the io
 * scheduler and delivered to the observer on the main thread.
 */
package com.example.zheqiyun.model

import com.example.zheqiyun.contract.AddMemberContract
import com.example.zheqiyun.net.Retrofit.Observer
import com.example.zheqiyun.net.Retrofit.RetrofitManager

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class AddMemberModel:AddMemberContract.Model {
    /**
     * addMember and memberEdit pass identical argument lists to the service, so they differ only
     * in which service method is called.
     */
    override fun addMember(id: Int,mobile: String, type: Int, remark: String,observer: Observer<Any>) {
        RetrofitManager.getSingleton()
                .BusinessService()
                .addMember(id,mobile,type,remark)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer)
    }

    /**
     * The response type is Any, so the observer learns only whether the call succeeded or failed.
     */
    override fun memberEdit(id: Int, mobile: String, type: Int, remark: String, observer: Observer<Any>) {
        RetrofitManager.getSingleton()
            .BusinessService()
            .memberEdit(id,mobile,type,remark)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(observer)
    }
}
