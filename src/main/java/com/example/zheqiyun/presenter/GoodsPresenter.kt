/*
 * Drives the goods screens: category lists, a paged goods list, SKU stock lookup, order
 * confirmation and a VIP goods list, each a call on GoodsModel with an Observer that updates the
 * view. goodsSkuStock and confirmOrder are chained for goodsType 2: the stock result feeds
 * straight into confirmOrder, and the loading dialog opened by the first request is left for the
 * second to close. List requests switch LoadSir layouts and end pull-to-refresh, single-item
 * requests use showLoading and hideLoading, and every subscription is handed to register.
 */
package com.example.zheqiyun.presenter

import com.example.zheqiyun.bean.ConfirmOrderBean
import com.example.zheqiyun.bean.GoodsBean
import com.example.zheqiyun.bean.GoodsSkuBean
import com.example.zheqiyun.bean.GoodsVipBean
import com.example.zheqiyun.bean.ServiceClassifyBean
import com.example.zheqiyun.callback.ErrorCallback
import com.example.zheqiyun.callback.LoadingCallback
import com.example.zheqiyun.callback.TimeoutCallback
import com.example.zheqiyun.contract.GoodsContract
import com.example.zheqiyun.model.GoodsModel
import com.example.zheqiyun.net.Error.ExceptionHandle.ResponseThrowable
import com.example.zheqiyun.net.Retrofit.Observer
import com.kingja.loadsir.callback.SuccessCallback

import io.reactivex.disposables.Disposable

import java.util.ArrayList

class GoodsPresenter(view: GoodsContract.View) : BasePresenter<GoodsContract.View>(view),GoodsContract.Presenter{

    /**
     * Public and mutable; each request reads it at call time.
     */
    var model: GoodsModel= GoodsModel()

    /**
     * No layout switch or loading is shown, and OnFail does nothing, so on such a failure the view
     * simply receives no categories.
     */
    override fun goodsClassify(goodsType: Int) {
        model.goodsClassify(goodsType,object : Observer<ArrayList<ServiceClassifyBean>>() {
            override fun OnSuccess(t: ArrayList<ServiceClassifyBean>?, message: String?) {
                t?.let { view.goodsClassifyBeans(it) }
            }

            override fun OnFail(e: ResponseThrowable?) {

            }

            override fun OnDisposable(d: Disposable) {
                register(d)
            }

            override fun OnCompleted() {

            }

            override fun OnFailMessage(message: String?, code: Int) {
                view.onMsg(message)
            }
        })
    }

    /**
     * Page size is fixed at 10. OnFail shows the timeout layout and ends refreshing; OnFailMessage
     * only switches to the error layout, without showing the message.
     */
    override fun goodsList(goodsName: String, goodsType: Int, cid: Int, page: Int, isShowLoading: Boolean) {
        model.goodsList(goodsName,goodsType,cid,page,10,object : Observer<ArrayList<GoodsBean>>() {
            override fun OnSuccess(t: ArrayList<GoodsBean>?, message: String?) {
                view.showCallback(SuccessCallback::class.java)
                t?.let{view.goodsList(t)}
            }

            override fun OnDisposable(d: Disposable) {
                register(d)
                if (isShowLoading)view.showCallback(LoadingCallback::class.java)
            }

            override fun OnCompleted() {
                view.finishRefresh()
            }

            override fun OnFail(e: ResponseThrowable?) {
                view.showCallback(TimeoutCallback::class.java)
                view.finishRefresh()
            }

            override fun OnFailMessage(message: String?, code: Int) {
                view.showCallback(ErrorCallback::class.java)
            }
        })
    }

    /**
     * goodsType decides what happens with the stock: 1 hands the SKU to the view, 2 immediately
     * confirms an order for quantity "1" using the returned stock_id, and any other value delivers
     * nothing.
     */
    override fun goodsSkuStock(goodsId: Int, skuListStr: String, goodsType: Int) {
        model.goodsSkuStock(goodsId,skuListStr,object : Observer<GoodsSkuBean>() {
            override fun OnSuccess(t: GoodsSkuBean?, message: String?) {

                when(goodsType){
                    1->{
                        if (t!=null)view.goodsSkuBean(t)
                    }
                    2->{
                        if (t!=null)confirmOrder(goodsType,goodsId, t.stock_id,"1")
                    }
                }

            }

            override fun OnFail(e: ResponseThrowable?) {
                view.hideLoading()
                view.onMsg(e?.errorStr)
            }

            override fun OnDisposable(d: Disposable) {
                register(d)
                view.showLoading()
            }

            override fun OnCompleted() {
                // For type 2 the dialog stays open because confirmOrder shows its own and closes
                // it in its OnCompleted or OnFail; only type 1 closes it here.
                if (goodsType==1) view.hideLoading()
            }

            override fun OnFailMessage(message: String?, code: Int) {
                view.onMsg(message)
            }
        })
    }

    /**
     * A goodsId of -1 stops here with a message and no request; stockId and num are passed on
     * without checks.
     */
    override fun confirmOrder(goodsType: Int, goodsId: Int, stockId: Int, num: String) {

        if (goodsId==-1){
            view.onMsg("规格选择失败")
            return
        }
        model.confirmOrder(goodsType,goodsId,stockId,num,object : Observer<ArrayList<ConfirmOrderBean>>() {
            override fun OnSuccess(t: ArrayList<ConfirmOrderBean>?, message: String?) {
                // goodsType is handed back with the result so the view can tell which flow
                // produced the confirmation data.
                t?.let { view.confirmOrderData(it,goodsType) }
            }

            override fun OnFail(e: ResponseThrowable?) {
                view.onMsg(e?.errorStr)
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
     * Asks for up to 100 items per page. Every layout switch is gated on isShowLoading, so a
     * silent refresh never replaces the page, while finishRefresh runs on completion and on OnFail
     * regardless; here rows are delivered before the success layout.
     */
    override fun goodsVipResultList(page: Int, isShowLoading: Boolean) {
        model.goodsVipResultList(page,100,object : Observer<ArrayList<GoodsVipBean>>() {
            override fun OnSuccess(t: ArrayList<GoodsVipBean>?, message: String?) {
                t?.let { view.goodsVipList(it) }
                if (isShowLoading)view.showCallback(SuccessCallback::class.java)
            }

            override fun OnDisposable(d: Disposable) {
                register(d)
                if (isShowLoading)view.showCallback(LoadingCallback::class.java)
            }

            override fun OnCompleted() {
                view.finishRefresh()
            }

            override fun OnFail(e: ResponseThrowable?) {
                if (isShowLoading)view.showCallback(TimeoutCallback::class.java)
                view.finishRefresh()
            }

            override fun OnFailMessage(message: String?, code: Int) {
                if (isShowLoading)view.showCallback(ErrorCallback::class.java)
            }
        })
    }
}
