/*
 * Loads categories, district lists and existing details for the apply screen, and submits new or
 * repeated applications. It extends QnModel, so anything that class implements is shared with this
 * model. Every call subscribes on the io scheduler and observes on the main thread, so the
 * presenter's observers run on the UI thread.
 */
package com.example.zheqiyun.model

import com.example.zheqiyun.bean.BigLoveClassifyBean
import com.example.zheqiyun.bean.BigLoveDetailBean
import com.example.zheqiyun.bean.DistrictBean
import com.example.zheqiyun.contract.BigLoveApplyContract
import com.example.zheqiyun.net.Retrofit.Observer
import com.example.zheqiyun.net.Retrofit.RetrofitManager

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class BigLoveApplyModel:QnModel(), BigLoveApplyContract.Model {
    /**
     * Sends tid, image, title, content and province in that order, and the province is passed as a
     * string rather than a district id.
     */
    override fun apply(
        tid: Int,
        imgSrc: String,
        title: String,
        content: String,
        province: String,
        observer: Observer<Any>
    ) {
        RetrofitManager.getSingleton()
            .HomeService()
            .bigLoveApply(tid,imgSrc,title,content,province)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(observer)
    }

    /**
     * Takes the token as an argument instead of reading SpHelper, so the caller decides which
     * token is sent.
     */
    override fun classify(token: String, observer: Observer<ArrayList<BigLoveClassifyBean>>) {
        RetrofitManager.getSingleton()
            .HomeService()
            .bigLoveClassify(token)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(observer)
    }

    /**
     * Looks up the detail by id alone, with no token sent.
     */
    override fun bigLoveDetail(id: Int, observer: Observer<BigLoveDetailBean>) {
        RetrofitManager.getSingleton()
            .HomeService()
            .bigLoveDetail(id)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(observer)
    }

    /**
     * Puts id ahead of the same five fields that apply sends, and passes them to a separate
     * service method.
     */
    override fun applyAgain(
        id: Int,
        tid: Int,
        imgSrc: String,
        title: String,
        content: String,
        province: String,
        observer: Observer<Any>
    ) {
        RetrofitManager.getSingleton()
            .HomeService()
            .bigLoveApplyAgain(id,tid,imgSrc,title,content,province)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(observer)
    }

    /**
     * Goes through the business service rather than the home service used by the other calls, and
     * passes pid and level unchanged.
     */
    override fun district(pid: Int, level: Int, observer: Observer<ArrayList<DistrictBean>>) {
        RetrofitManager.getSingleton()
            .BusinessService()
            .getDistrict(pid,level)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(observer)
    }
}
