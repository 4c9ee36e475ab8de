/*
 * Loads paged goods-management lists and changes a goods item's status, passing each request to
 * GoodsManagerModel with an Observer whose callbacks drive the view. getData picks between the two
 * list requests by a flag string. Both list requests follow one pattern: the LoadSir page switches
 * to loading when asked, to success before rows are delivered, to timeout on OnFail and to error
 * on OnFailMessage, with finishRefresh closing pull-to-refresh. The status change uses a loading
 * dialog through showLoading and hideLoading instead of page layouts, and each subscription is
 * handed to register from BasePresenter.
 */
package com.example.zheqiyun.presenter

import com.example.zheqiyun.bean.GoodsManagerBean
import com.example.zheqiyun.callback.ErrorCallback
import com.example.zheqiyun.callback.LoadingCallback
import com.example.zheqiyun.callback.TimeoutCallback
import com.example.zheqiyun.contract.GoodsManagerContract
import com.example.zheqiyun.model.GoodsManagerModel
import com.example.zheqiyun.net.Error.ExceptionHandle.ResponseThrowable
import com.example.zheqiyun.net.Retrofit.Observer
import com.kingja.loadsir.callback.SuccessCallback

import io.reactivex.disposables.Disposable

import java.util.ArrayList

class GoodsManagerPresenter(view: GoodsManagerContract.View) : BasePresenter<GoodsManagerContract.View>(view),GoodsManagerContract.Presenter{

    /**
     * One model instance serves every request this presenter makes.
     */
    private var model: GoodsManagerModel= GoodsManagerModel()

    /**
     * With isShowLoading false the current layout stays in place, so a background refresh or
     * next-page load does not flash the loading page; type, state, page and count reach the model
     * unchanged.
     */
    override fun goodsManagerList(type: Int, state: Int, page: Int, count: Int, isShowLoading: Boolean) {
        model.goodsManagerList(type, state, page, count, object : Observer<ArrayList<GoodsManagerBean>>() {
            override fun OnSuccess(t: ArrayList<GoodsManagerBean>?, message: String?) {
                // The success layout is shown even when the list is null, in which case no rows
                // reach the view.
                view.showCallback(SuccessCallback::class.java)
                t?.let { view.goodsManagerList(it) }
            }

            override fun OnDisposable(d: Disposable) {
                register(d)
                if (isShowLoading) view.showCallback(LoadingCallback::class.java)
            }
            override fun OnCompleted() {
                view.finishRefresh()
            }

            // OnFail shows the timeout layout and ends refreshing, while OnFailMessage shows the
            // error layout; both pass their text to onMsg.
            override fun OnFail(e: ResponseThrowable?) {
                view.onMsg(e?.errorStr)
                view.showCallback(TimeoutCallback::class.java)
                view.finishRefresh()
            }

            override fun OnFailMessage(message: String?, code: Int) {
                view.onMsg(message)
                view.showCallback(ErrorCallback::class.java)
            }
        })
    }

    /**
     * Same flow as goodsManagerList, but it calls a different model request and delivers rows to
     * view.myGoodsManagerList.
     */
    override fun myGoodsManagerList(type: Int, state: Int, page: Int, count: Int, isShowLoading: Boolean) {
        model.myGoodsManagerList(type, state, page, count, object : Observer<ArrayList<GoodsManagerBean>>() {
            override fun OnSuccess(t: ArrayList<GoodsManagerBean>?, message: String?) {
                view.showCallback(SuccessCallback::class.java)
                t?.let { view.myGoodsManagerList(it) }
            }

            override fun OnDisposable(d: Disposable) {
                register(d)
                if (isShowLoading) view.showCallback(LoadingCallback::class.java)
            }
            override fun OnCompleted() {
                view.finishRefresh()
            }

            override fun OnFail(e: ResponseThrowable?) {
                view.onMsg(e?.errorStr)
                view.showCallback(TimeoutCallback::class.java)
                view.finishRefresh()
            }

            override fun OnFailMessage(message: String?, code: Int) {
                view.onMsg(message)
                view.showCallback(ErrorCallback::class.java)
            }
        })
    }

    /**
     * The dialog opens in OnDisposable and is closed by OnCompleted or OnFail; success only
     * notifies the view through changeStatusSuccess.
     */
    override fun goodsStatusChange(id: Int, status: Int) {
        model.goodsStatus(id, status, object : Observer<Any>() {
            override fun OnSuccess(t: Any?, message: String?) {
                view.changeStatusSuccess()
            }

            override fun OnFail(e: ResponseThrowable?) {
                view.hideLoading()
            }

            override fun OnDisposable(d: Disposable) {
                register(d)
                view.showLoading()
            }

            override fun OnCompleted() {
                view.hideLoading()
            }

            override fun OnFailMessage(message: String?, code: Int) {
                view.onMsg(message)
            }
        })
    }

    /**
     * Any flag other than exactly "user" or "manager" makes no request and leaves the view
     * untouched.
     */
    override fun getData(flag: String, type: Int, state: Int, page: Int, count: Int, isShowLoading: Boolean) {
        when(flag){
            "user" -> {
                myGoodsManagerList(type, state, page, count, isShowLoading)
            }
            "manager" -> {
                goodsManagerList(type, state, page, count, isShowLoading)
            }
        }
    }
}
