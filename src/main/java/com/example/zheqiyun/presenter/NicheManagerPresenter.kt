/*
 * Drives a screen that lists niche entries by type and acts on single entries, forwarding each
 * request to NicheManagerModel and reporting back through the view. nicheList switches full-page
 * LoadSir states and ends refreshes. apply and del use a lighter showLoading/hideLoading pair and
 * show server messages through onMsg. Both apply and del finish in applySuccess with the adapter
 * position the caller passed in, so the view updates one row without reloading the list. Every
 * subscription's Disposable is handed to the base presenter's register.
 */
package com.example.zheqiyun.presenter

import com.example.zheqiyun.bean.NicheListBean
import com.example.zheqiyun.callback.ErrorCallback
import com.example.zheqiyun.callback.LoadingCallback
import com.example.zheqiyun.callback.TimeoutCallback
import com.example.zheqiyun.contract.NicheManagerContract
import com.example.zheqiyun.model.NicheManagerModel
import com.example.zheqiyun.net.Error.ExceptionHandle.ResponseThrowable
import com.example.zheqiyun.net.Retrofit.Observer
import com.kingja.loadsir.callback.SuccessCallback
import io.reactivex.disposables.Disposable

class NicheManagerPresenter: BasePresenter<NicheManagerContract.View>, NicheManagerContract.Presenter {

    var model:NicheManagerModel = NicheManagerModel()

    constructor(view: NicheManagerContract.View) : super(view)

    override fun nicheList(type: Int, page: Int, count: Int,isShowLoading:Boolean) {
        model.nicheList(type, page,count,object:Observer<ArrayList<NicheListBean>>(){
            override fun OnSuccess(bean: ArrayList<NicheListBean>?, message: String?) {
                view.showCallback(SuccessCallback::class.java)
                bean?.apply {
                    view.nicheList(bean)
                }
            }

            override fun OnFail(error: ResponseThrowable?) {
                // Unlike the failure-message branch, an exception also shows its error text before
                // the timeout page appears.
                view.onMsg(error?.errorStr)
                view.showCallback(TimeoutCallback::class.java)
                view.finishRefresh()
            }

            override fun OnCompleted() {
                view.finishRefresh()
            }

            override fun OnFailMessage(message: String?, code: Int) {
                view.showCallback(ErrorCallback::class.java)
            }

            override fun OnDisposable(d: Disposable?) {
                register(d);
                if(isShowLoading){
                    view.showCallback(LoadingCallback::class.java)
                }
            }

        })
    }

    /**
     * position is never sent to the model; the closure only carries it so the view knows which row
     * to update on success.
     */
    override fun apply(id: Int,position: Int) {
        model.apply(id,object: Observer<Any>(){
            override fun OnSuccess(bean: Any?, message: String?) {
                view.applySuccess(position)
            }

            // hideLoading appears on both the exception and completion paths, so the indicator
            // closes whichever of them ends the request.
            override fun OnFail(error: ResponseThrowable?) {
                view.onMsg(error?.errorStr)
                view.hideLoading()
            }

            override fun OnCompleted() {
                view.hideLoading()
            }

            override fun OnFailMessage(message: String?, code: Int) {
                view.onMsg(message)
            }

            override fun OnDisposable(d: Disposable?) {
                register(d);
                view.showLoading()
            }

        })
    }

    override fun del(id: Int,position: Int) {
        model.del(id,object: Observer<Any>(){
            override fun OnSuccess(bean: Any?, message: String?) {
                // Deletion reports through applySuccess as well, so the view receives only the row
                // position and cannot tell from this callback which action succeeded.
                view.applySuccess(position)
            }

            override fun OnFail(error: ResponseThrowable?) {
                view.onMsg(error?.errorStr)
                view.hideLoading()
            }

            override fun OnCompleted() {
                view.hideLoading()
            }

            override fun OnFailMessage(message: String?, code: Int) {
                view.onMsg(message)
            }

            override fun OnDisposable(d: Disposable?) {
                register(d);
                view.showLoading()
            }

        })
    }

}
