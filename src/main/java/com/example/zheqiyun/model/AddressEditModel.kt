/*
 * Performs the four address requests of the edit screen: add and edit send a string map, while
 * detail and delete take the address id. Each request starts on the io scheduler and its Observer
 * runs on the main thread. No method returns anything, so the Observer is the only way to learn
 * the outcome.
 */
package com.example.zheqiyun.model

import com.example.zheqiyun.bean.AddressBean
import com.example.zheqiyun.contract.AddressEditContract
import com.example.zheqiyun.net.Retrofit.Observer
import com.example.zheqiyun.net.Retrofit.RetrofitManager
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class AddressEditModel : AddressEditContract.Model {
    override fun addressAdd(map: Map<String, String>, observer: Observer<Any>) {
        RetrofitManager.getSingleton().AddressService().addressAdd(map)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(observer)
    }

    override fun addressEdit(map: Map<String, String>, observer: Observer<Any>) {
        RetrofitManager.getSingleton().AddressService().addressEdit(map)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(observer)
    }

    /**
     * Only detail answers with a typed AddressBean; the other three give an untyped Any.
     */
    override fun addressDetail(id: Int, observer: Observer<AddressBean>) {
        RetrofitManager.getSingleton().AddressService().addressDetail(id)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(observer)
    }

    override fun addressDel(id: Int, observer: Observer<Any>) {
        RetrofitManager.getSingleton().AddressService().addressDel(id)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(observer)
    }
}
