/*
 * Fetches three values for a user screen through MyModel: a publish URL, a business review state
 * and an authentication state. All three requests follow one pattern. On subscribe they register
 * the Disposable and show a loading indicator, they hide it in OnFail and OnCompleted, and they
 * forward errorStr or the server message through onMsg. A non-null result goes to the view. The
 * first two requests send the token read from SpHelper. The flag given to the last two is not sent
 * to the model but is passed back with the result.
 */
package com.example.zheqiyun.presenter

import com.example.zheqiyun.bean.BusinessCheckStateBean
import com.example.zheqiyun.contract.MyContract
import com.example.zheqiyun.model.MyModel
import com.example.zheqiyun.net.Error.ExceptionHandle
import com.example.zheqiyun.net.Retrofit.Observer
import com.example.zheqiyun.util.SpHelper
import io.reactivex.disposables.Disposable

class MyPresenter(view: MyContract.View) : BasePresenter<MyContract.View>(view), MyContract.Presenter {
    private var model = MyModel()

    /**
     * The token is read from SpHelper at call time, so each call sends whatever token is stored at
     * that moment.
     */
    override fun publish() {
        /** 获取发布URL*/
        model.publishUrl(SpHelper.getToken(), object : Observer<String>() {
            override fun OnDisposable(d: Disposable) {
                register(d)
                view.showLoading()
            }

            override fun OnFail(e: ExceptionHandle.ResponseThrowable?) {
                view.onMsg(e?.errorStr)
                view.hideLoading()
            }

            override fun OnCompleted() {
                view.hideLoading()
            }

            override fun OnFailMessage(message: String?, code: Int) {
                view.onMsg(message)
            }

            override fun OnSuccess(t: String?, message: String?) {
                t?.let {
                    view.publishUrl(it)
                }
            }
        })
    }

    /**
     * flag is not sent to the model; it is passed back unchanged with the result to the view's
     * businessCheckState.
     */
    override fun businessCheckState(flag: Int) {
        /** 获取审核状态*/
        model.checkState(SpHelper.getToken(), object : Observer<BusinessCheckStateBean>() {
            override fun OnDisposable(d: Disposable) {
                register(d)
                view.showLoading()
            }

            override fun OnFail(e: ExceptionHandle.ResponseThrowable?) {
                view.onMsg(e?.errorStr)
                view.hideLoading()
            }

            override fun OnCompleted() {
                view.hideLoading()
            }

            override fun OnFailMessage(message: String?, code: Int) {
                view.onMsg(message)
            }

            override fun OnSuccess(t: BusinessCheckStateBean?, message: String?) {
                t?.let {
                    view.businessCheckState(it, flag)
                }
            }
        })
    }

    override fun authenticationState(flag: Int) {
        // Unlike the other two requests, no token is passed to the model here.
        model.authenticationState(object : Observer<String>() {
            override fun OnDisposable(d: Disposable) {
                register(d)
                view.showLoading()
            }

            override fun OnFail(e: ExceptionHandle.ResponseThrowable?) {
                view.onMsg(e?.errorStr)
                view.hideLoading()
            }

            override fun OnCompleted() {
                view.hideLoading()
            }

            override fun OnFailMessage(message: String?, code: Int) {
                view.onMsg(message)
            }

            override fun OnSuccess(t: String?, message: String?) {
                // A null state string is dropped without any call to the view's
                // authenticationState.
                t?.let {
                    view.authenticationState(it, flag)
                }
            }
        })
    }

}
