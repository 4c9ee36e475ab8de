/*
 * Handles order screens by passing an order id, or a state and page, to MyOrderModel with an
 * inline Observer for each request. The requests cover listing, closing, deleting, detail, receipt
 * and fetching WeChat or Alipay payment data. orderList and orderDetail switch whole-page LoadSir
 * states through showCallback. The one-shot actions show a blocking loading indicator on subscribe
 * and hide it in both OnFail and OnCompleted. Every OnDisposable registers its Disposable with the
 * base presenter first, and results go back to the view through a dedicated callback for each
 * request.
 */
package com.example.zheqiyun.presenter

import com.example.zheqiyun.bean.OrderDetailBean
import com.example.zheqiyun.bean.OrderListBean
import com.example.zheqiyun.bean.WeChatBean
import com.example.zheqiyun.callback.ErrorCallback
import com.example.zheqiyun.callback.LoadingCallback
import com.example.zheqiyun.callback.TimeoutCallback
import com.example.zheqiyun.contract.MyOrderContract
import com.example.zheqiyun.model.MyOrderModel
import com.example.zheqiyun.net.Error.ExceptionHandle
import com.example.zheqiyun.net.Retrofit.Observer
import com.kingja.loadsir.callback.SuccessCallback
import io.reactivex.disposables.Disposable
import java.util.ArrayList

class MyOrderPresenter(view: MyOrderContract.View) : BasePresenter<MyOrderContract.View>(view), MyOrderContract.Presenter {
    /**
     * Every request in this presenter goes through this one model instance. It is public and a
     * var, so other code can replace it.
     */
    var model = MyOrderModel()

    /**
     * state and page go to the model unchanged. isShowLoading only controls the loading page at
     * subscribe time, so a refresh can skip it.
     */
    override fun orderList(state: Int, page: Int, isShowLoading: Boolean) {
        model.orderList(state, page, object : Observer<ArrayList<OrderListBean>>() {
            override fun OnDisposable(d: Disposable) {
                register(d)
                if (isShowLoading) view.showCallback(LoadingCallback::class.java)
            }

            override fun OnFail(e: ExceptionHandle.ResponseThrowable?) {
                view.showCallback(TimeoutCallback::class.java)
                // finishRefresh is called here as well as in OnCompleted, so the view's refresh is
                // stopped on the transport-failure path too.
                view.finishRefresh()
            }

            override fun OnCompleted() {
                view.finishRefresh()
            }

            override fun OnFailMessage(message: String?, code: Int) {
                view.showCallback(ErrorCallback::class.java)
                view.onMsg(message)
            }

            // A null list still sets the success page but sends nothing to the view.
            override fun OnSuccess(t: ArrayList<OrderListBean>?, message: String?) {
                view.showCallback(SuccessCallback::class.java)
                t?.let {
                    view.orderList(it)
                }
            }
        })
    }

    override fun orderClose(oid: Int) {
        model.orderClose(oid, object : Observer<Any>() {
            override fun OnDisposable(d: Disposable) {
                register(d)
                view.showLoading()
            }

            override fun OnFail(e: ExceptionHandle.ResponseThrowable?) {
                // The exception's message is shown here, while the two payment calls show errorStr
                // instead.
                view.onMsg(e?.message)
                view.hideLoading()
            }

            override fun OnCompleted() {
                view.hideLoading()
            }

            override fun OnFailMessage(message: String?, code: Int) {
                view.onMsg(message)
            }

            override fun OnSuccess(t: Any?, message: String?) {
                view.orderCloseSuccess()
            }
        })
    }

    /**
     * position is not sent to the model. It is kept in the closure and passed back unchanged to
     * orderDelSuccess, so the view can match the result to the item at that position.
     */
    override fun orderDel(oid: Int, position: Int) {
        model.orderDel(oid, object : Observer<Any>() {
            override fun OnDisposable(d: Disposable) {
                register(d)
                view.showLoading()
            }

            override fun OnFail(e: ExceptionHandle.ResponseThrowable?) {
                view.onMsg(e?.message)
                view.hideLoading()
            }

            override fun OnCompleted() {
                view.hideLoading()
            }

            override fun OnFailMessage(message: String?, code: Int) {
                view.onMsg(message)
            }

            override fun OnSuccess(t: Any?, message: String?) {
                view.orderDelSuccess(position)
            }
        })
    }

    override fun orderDetail(oid: Int) {
        model.orderDetail(oid, object : Observer<OrderDetailBean>() {
            override fun OnDisposable(d: Disposable) {
                register(d)
                // The loading page is always shown here because, unlike orderList, this request
                // has no flag to suppress it.
                view.showCallback(LoadingCallback::class.java)
            }

            override fun OnFail(e: ExceptionHandle.ResponseThrowable?) {
                view.showCallback(TimeoutCallback::class.java)
            }

            // There is nothing to undo on completion because no blocking indicator was shown; the
            // other callbacks set the page state.
            override fun OnCompleted() {
            }

            override fun OnFailMessage(message: String?, code: Int) {
                // The server's message text is dropped on this path; only the error page is shown.
                view.showCallback(ErrorCallback::class.java)
            }

            override fun OnSuccess(t: OrderDetailBean?, message: String?) {
                t?.let {
                    view.orderDetail(it)
                }
                // The detail is sent before the success page is shown, the reverse of orderList's
                // order. A null detail still results in the success page.
                view.showCallback(SuccessCallback::class.java)
            }

        })
    }

    override fun weChatPay(oid: Int) {
        model.weChatPay(oid, object : Observer<WeChatBean>() {
            override fun OnDisposable(d: Disposable) {
                register(d)
                view.showLoading()
            }

            override fun OnFail(e: ExceptionHandle.ResponseThrowable?) {
                // errorStr is the text shown for transport failures in both payment requests.
                view.onMsg(e?.errorStr)
                view.hideLoading()
            }

            override fun OnCompleted() {
                view.hideLoading()
            }

            override fun OnFailMessage(message: String?, code: Int) {
                view.onMsg(message)
            }

            override fun OnSuccess(t: WeChatBean?, message: String?) {
                // The payment data is only forwarded when it is non-null; nothing else is done
                // with it here.
                t?.let {
                    view.weChatBean(it)
                }
            }
        })
    }

    /**
     * Same flow as weChatPay, except that the model returns the Alipay data as a String, which is
     * forwarded through aliPayBean.
     */
    override fun aliPay(oid: Int) {
        model.aliPay(oid, object : Observer<String>() {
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
                    view.aliPayBean(it)
                }
            }
        })
    }

    /**
     * Uses the same blocking-indicator flow as orderClose and orderDel and reports success through
     * orderReceiverSuccess.
     */
    override fun orderReceiver(oid: Int) {
        model.orderReceiver(oid, object : Observer<Any>() {
            override fun OnDisposable(d: Disposable) {
                register(d)
                view.showLoading()
            }

            override fun OnFail(e: ExceptionHandle.ResponseThrowable?) {
                view.onMsg(e?.message)
                view.hideLoading()
            }

            override fun OnCompleted() {
                view.hideLoading()
            }

            override fun OnFailMessage(message: String?, code: Int) {
                view.onMsg(message)
            }

            override fun OnSuccess(t: Any?, message: String?) {
                view.orderReceiverSuccess()
            }
        })
    }


}
