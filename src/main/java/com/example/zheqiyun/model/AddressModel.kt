/*
 * Fetches one page of the user's addresses, pageSize at a time, subscribing on the io scheduler
 * and delivering the list to the Observer on the main thread. Because the class is open,
 * subclasses inherit addressList as it is.
 */
package com.example.zheqiyun.model

import com.example.zheqiyun.bean.AddressBean
import com.example.zheqiyun.contract.AddressContract
import com.example.zheqiyun.net.Retrofit.Observer
import com.example.zheqiyun.net.Retrofit.RetrofitManager
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * Open so that the order screen's model can list addresses too.
 */
open class AddressModel : AddressContract.Model {
    override fun addressList(page: Int, pageSize: Int, observer: Observer<List<AddressBean>>) {
        RetrofitManager.getSingleton().AddressService().getAddressList(page, pageSize)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(observer)
    }
}
