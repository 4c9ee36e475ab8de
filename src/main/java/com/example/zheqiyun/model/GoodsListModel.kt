package com.example.zheqiyun.model

import com.example.zheqiyun.bean.GoodsListBean
import com.example.zheqiyun.bean.QnTokenBean
import com.example.zheqiyun.contract.GoodsListContract
import com.example.zheqiyun.net.Retrofit.Observer
import com.example.zheqiyun.net.Retrofit.RetrofitManager
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * The chamber's home page: businessMsg comes from BusinessMsgModel, the goods list and the back
 * image edit are added here.
 */
class GoodsListModel : BusinessMsgModel(), GoodsListContract.Model {
    /**
     * The list request runs on the io scheduler and the observer is called on the main thread.
     */
    override fun goodsList(id: Int, type: Int, page: Int, count: Int, observer: Observer<ArrayList<GoodsListBean>>) {
        RetrofitManager.getSingleton().BusinessService().goodsList(id, type, page, count)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(observer)
    }

    /**
     * The token is passed in by the caller rather than read here from the session.
     */
    override fun getQnToken(token: String, observer: Observer<QnTokenBean>) {
        RetrofitManager.getSingleton().HomeService().getQnToken(token)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(observer)
    }

    /**
     * Only the back image changes, through the two-field overload of business_edit.
     */
    override fun businessEdit(backImg: String, id: Int, observer: Observer<Any>) {
        RetrofitManager.getSingleton().BusinessService().businessEdit(backImg, id)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(observer)
    }
}
