/*
 * Fetches one page of circle articles, passing page and count unchanged to the circle service. The
 * request runs on the io scheduler and the result is delivered on the main thread.
 */
package com.example.zheqiyun.model

import com.example.zheqiyun.bean.CircleArticleBean
import com.example.zheqiyun.contract.CircleArticleContract
import com.example.zheqiyun.net.Retrofit.Observer
import com.example.zheqiyun.net.Retrofit.RetrofitManager

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class CircleArticleModel:CircleArticleContract.Model {
    override fun circleArticleList(page: Int, count: Int, observer: Observer<ArrayList<CircleArticleBean>>) {
        RetrofitManager.getSingleton()
            .CircleService()
            .articleList(page,count)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(observer)
    }
}
