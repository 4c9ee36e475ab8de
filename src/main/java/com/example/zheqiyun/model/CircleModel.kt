/*
 * Wraps the circle requests of CircleService: the list filtered by type, the user's own list, the
 * user's collection, collecting and deleting. Each call returns nothing, schedules its request on
 * the io scheduler, and delivers the result or error to the Observer on the main thread.
 */
package com.example.zheqiyun.model

import com.example.zheqiyun.bean.CircleBean
import com.example.zheqiyun.contract.CircleContract
import com.example.zheqiyun.net.Retrofit.Observer
import com.example.zheqiyun.net.Retrofit.RetrofitManager
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class CircleModel : CircleContract.Model {
    override fun circleList(page: Int, count: Int, type: Int, observer: Observer<ArrayList<CircleBean>>) {
        RetrofitManager.getSingleton().CircleService().circleList(page, count, type)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(observer)
    }

    override fun myCircleList(page: Int, count: Int, observer: Observer<ArrayList<CircleBean>>) {
        RetrofitManager.getSingleton().CircleService().myCircleList(page, count)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(observer)
    }

    /**
     * The service call is named myCollectList, unlike this method, so search for both names when
     * tracing it.
     */
    override fun myCollect(page: Int, count: Int, observer: Observer<ArrayList<CircleBean>>) {
        RetrofitManager.getSingleton().CircleService().myCollectList(page, count)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(observer)
    }

    /**
     * type 1 collects, 2 cancels the collection.
     */
    override fun collect(id: Int, type: Int, observer: Observer<Any>) {
        RetrofitManager.getSingleton().CircleService().collect(id, type)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(observer)
    }

    /**
     * Like collect, it answers with Any, so no changed item comes back to the Observer.
     */
    override fun del(id: Int, observer: Observer<Any>) {
        RetrofitManager.getSingleton().CircleService().del(id)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(observer)
    }
}
