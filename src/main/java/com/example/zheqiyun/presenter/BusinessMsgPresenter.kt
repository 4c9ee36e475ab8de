/*
 * Loads one business's profile by id and mirrors the request's life cycle onto the view's page
 * state. The loading state is shown once the subscription is registered, and the success state is
 * shown before the data. An exception leads to the timeout state, and a failure the server reports
 * leads to the error state. No message text reaches the view.
 */
package com.example.zheqiyun.presenter

import com.example.zheqiyun.bean.BusinessMsgBean
import com.example.zheqiyun.callback.ErrorCallback
import com.example.zheqiyun.callback.LoadingCallback
import com.example.zheqiyun.callback.TimeoutCallback
import com.example.zheqiyun.contract.BusinessMsgContract
import com.example.zheqiyun.model.BusinessMsgModel
import com.example.zheqiyun.net.Error.ExceptionHandle
import com.example.zheqiyun.net.Retrofit.Observer
import com.kingja.loadsir.callback.SuccessCallback

import io.reactivex.disposables.Disposable

class BusinessMsgPresenter(view: BusinessMsgContract.View) : BasePresenter<BusinessMsgContract.View>(view), BusinessMsgContract.Presenter {
    private var model: BusinessMsgModel = BusinessMsgModel()

    override fun businessMsg(id: Int, isShowLoading: Boolean) {
        model.businessMsg(id, object : Observer<BusinessMsgBean>() {
            override fun OnSuccess(t: BusinessMsgBean?, message: String?) {
                // The success state is set even when the body is null, in which case the view
                // receives no data.
                view.showCallback(SuccessCallback::class.java)
                t?.let { view.businessMsg(it) }
            }

            override fun OnFail(e: ExceptionHandle.ResponseThrowable?) {
                view.showCallback(TimeoutCallback::class.java)
            }

            override fun OnCompleted() {
            }

            override fun OnFailMessage(message: String?, code: Int) {
                view.showCallback(ErrorCallback::class.java)
            }

            override fun OnDisposable(d: Disposable) {
                register(d)
                view.showCallback(LoadingCallback::class.java)
            }

        })
    }
}
