/*
 * Sends a business application number or a cancellation request through AddBusinessModel and
 * reports the outcome to a view that may be null. Every view call uses a safe call, so callbacks
 * that arrive once the view is null do nothing. The loading indicator appears once the
 * subscription is registered and is hidden on completion or failure.
 */
package com.example.zheqiyun.presenter

import com.example.zheqiyun.contract.AddBusinessContract
import com.example.zheqiyun.model.AddBusinessModel
import com.example.zheqiyun.net.Error.ExceptionHandle
import com.example.zheqiyun.net.Retrofit.Observer
import io.reactivex.disposables.Disposable

class AddBusinessPresenter(view:AddBusinessContract.View?): BasePresenter<AddBusinessContract.View>(view),AddBusinessContract.Presenter {

    var model = AddBusinessModel()

    /**
     * A transport failure here only hides the loading indicator and shows no message, unlike
     * businessApply.
     */
    override fun cancelApply() {
        model.cancelApply(object : Observer<Any>(){
            override fun OnSuccess(o: Any, message: String) {
                view?.cancelApplySucceed()
            }

            override fun OnFail(e: ExceptionHandle.ResponseThrowable) {
                view?.hideLoading()
            }

            override fun OnCompleted() {
                view?.hideLoading()
            }

            override fun OnFailMessage(message: String, code: Int) {
                view?.onMsg(message)
            }

            override fun OnDisposable(d: Disposable) {
                register(d)
                view?.showLoading()
            }

        })
    }

    /**
     * num is passed to the model unchanged; success calls businessApplySucceed with no data.
     */
    override fun businessApply(num: String) {
        model.businessApply(num,object : Observer<Any>() {
            override fun OnSuccess(t: Any?, message: String?) {
                view?.businessApplySucceed()
            }

            override fun OnFail(e: ExceptionHandle.ResponseThrowable?) {
                view?.onMsg(e?.errorStr)
                view?.hideLoading()
            }

            override fun OnCompleted() {
                view?.hideLoading()
            }

            override fun OnFailMessage(message: String?, code: Int) {
                view?.onMsg(message)
            }

            override fun OnDisposable(d: Disposable?) {
                register(d)
                view?.showLoading()
            }

        })
    }
}
