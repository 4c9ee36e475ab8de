/*
 * Backs a goods form: adding and editing goods, loading an existing item's details and looking up
 * districts. Every call follows the same chain of service lookup, IO-thread subscription and
 * main-thread delivery to the given observer. The class also gets getQnToken through QnModel.
 */
package com.example.zheqiyun.model

import com.example.zheqiyun.bean.BusinessGoodsDetailBean
import com.example.zheqiyun.bean.DistrictBean
import com.example.zheqiyun.contract.GoodsAddContract
import com.example.zheqiyun.net.Retrofit.Observer
import com.example.zheqiyun.net.Retrofit.RetrofitManager
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class GoodsAddModel : QnModel(), GoodsAddContract.Model {
    /**
     * The form fields go in map, and playPic carries a list of strings alongside it. goodsEdit
     * takes the identical pair.
     */
    override fun goodsAdd(
        map: MutableMap<String, String>,
        playPic: ArrayList<String>,
        observer: Observer<Any>
    ) {
        RetrofitManager.getSingleton().BusinessService().goodsAdd(map, playPic)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(observer)
    }

    /**
     * pid and level are forwarded as they are to getDistrict. This class gives them no default and
     * does no range check.
     */
    override fun district(pid: Int, level: Int, observer: Observer<ArrayList<DistrictBean>>) {
        RetrofitManager.getSingleton().BusinessService().getDistrict(pid, level)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(observer)
    }

    override fun goodsEdit(
        map: MutableMap<String, String>,
        playPic: ArrayList<String>,
        observer: Observer<Any>
    ) {
        RetrofitManager.getSingleton().BusinessService().goodsEdit(map, playPic)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(observer)
    }

    override fun goodsDetail(id: Int, observer: Observer<BusinessGoodsDetailBean>) {
        RetrofitManager.getSingleton().BusinessService().goodsDetail(id)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(observer)
    }
}
