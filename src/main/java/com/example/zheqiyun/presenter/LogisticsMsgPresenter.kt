/*
 * Loads the logistics details for one order id and maps each outcome to a page state on the view.
 * The Observer callbacks choose the success, timeout and error pages, and the subscription is
 * passed to register when it starts.
 */
package com.example.zheqiyun.presenter

import com.example.zheqiyun.bean.LogisticsMsgBean
import com.example.zheqiyun.callback.ErrorCallback
import com.example.zheqiyun.callback.LoadingCallback
import com.example.zheqiyun.callback.TimeoutCallback
import com.example.zheqiyun.contract.LogisticsMsgContract
import com.example.zheqiyun.model.LogisticsMsgModel
import com.example.zheqiyun.net.Error.ExceptionHandle
import com.example.zheqiyun.net.Retrofit.Observer
import com.kingja.loadsir.callback.SuccessCallback
import io.reactivex.disposables.Disposable

class LogisticsMsgPresenter(view: LogisticsMsgContract.View) : BasePresenter<LogisticsMsgContract.View>(view),
    LogisticsMsgContract.Presenter {

    private var model = LogisticsMsgModel()

    /**
     * isShowLoading only decides whether the loading page replaces the content while the request
     * runs.
     */
    override fun logisticsMsg(oid: Int, isShowLoading: Boolean) {
        model.logisticsMsg(oid, object : Observer<LogisticsMsgBean>() {
            override fun OnSuccess(t: LogisticsMsgBean?, message: String?) {
                view.showCallback(SuccessCallback::class.java)
                t?.let {
                    view.logisticsBean(t)
                }
            }

            override fun OnCompleted() {
                // The refresh is ended both here and in OnFail, but not in OnFailMessage.
                view.finishRefresh()
            }

            override fun OnFail(e: ExceptionHandle.ResponseThrowable?) {
                view.showCallback(TimeoutCallback::class.java)
                view.finishRefresh()
            }

            override fun OnFailMessage(message: String?, code: Int) {
                // Code 0 shows the server message without changing the page, and any other code
                // switches to the error page.
                when(code){
                    0->{
                        view.onMsg(message)
                    }

                    else->{
                        view.showCallback(ErrorCallback::class.java)
                    }
                }
            }

            override fun OnDisposable(d: Disposable) {
                register(d)

                if (isShowLoading){
                    view.showCallback(LoadingCallback::class.java)
                }
            }

        })
    }

}
