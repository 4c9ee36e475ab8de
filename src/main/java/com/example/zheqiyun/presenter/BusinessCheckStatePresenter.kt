/*
 * Asks the model for a business's check state (with the user's token) or an authentication state
 * (without one) and reports each to the view. Each request shows the loading state on subscribe
 * and registers its subscription with the base presenter. Failures are shown as messages. The
 * caller's flag is not read here; it is handed back to the view with the result, so one view
 * callback can serve several callers.
 */
package com.example.zheqiyun.presenter

import com.example.zheqiyun.bean.BusinessCheckStateBean
import com.example.zheqiyun.contract.BusinessCheckStateContract
import com.example.zheqiyun.model.BusinessCheckStateModel
import com.example.zheqiyun.net.Error.ExceptionHandle
import com.example.zheqiyun.net.Retrofit.Observer
import com.example.zheqiyun.util.SpHelper

import io.reactivex.disposables.Disposable

class BusinessCheckStatePresenter(view: BusinessCheckStateContract.View) : BasePresenter<BusinessCheckStateContract.View>(view), BusinessCheckStateContract.Presenter {

    private var model: BusinessCheckStateModel = BusinessCheckStateModel()

    /**
     * A null result skips the view callback, and only the loading state ends.
     */
    override fun businessCheckState(flag: Int) {
        model.checkState(SpHelper.getToken(), object : Observer<BusinessCheckStateBean>() {
            override fun OnSuccess(t: BusinessCheckStateBean?, message: String?) {
                if (t != null) {
                    view.businessCheckState(t, flag)
                }
            }

            override fun OnFailMessage(message: String?, code: Int) {
                view.onMsg(message)
            }

            // The loading state is ended here as well as in OnCompleted.
            override fun OnFail(e: ExceptionHandle.ResponseThrowable?) {
                view.onMsg(e?.errorStr)
                view.hideLoading()
            }

            override fun OnCompleted() {
                view.hideLoading()
            }

            override fun OnDisposable(d: Disposable) {
                register(d)
                view.showLoading()
            }
        })
    }

    /**
     * The state comes back as a plain String, and null is ignored, as in businessCheckState.
     */
    override fun authenticationState(flag: Int) {
        model.authenticationState(object : Observer<String>() {
            override fun OnSuccess(t: String?, message: String?) {
                if (t != null) {
                    view.authenticationState(t, flag)
                }
            }

            override fun OnFailMessage(message: String?, code: Int) {
                view.onMsg(message)
            }

            override fun OnFail(e: ExceptionHandle.ResponseThrowable?) {
                view.onMsg(e?.errorStr)
                view.hideLoading()
            }

            override fun OnCompleted() {
                view.hideLoading()
            }

            override fun OnDisposable(d: Disposable) {
                register(d)
                view.showLoading()
            }
        })
    }
}
