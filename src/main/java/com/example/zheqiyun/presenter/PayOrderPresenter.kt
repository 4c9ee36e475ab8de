/*
 * Drives the order checkout screen. It fetches postage for an address, submits an order built
 * either from cart ids or from a single goods item, requests payment data for an order id, and
 * pages the address list. Each request hands PayOrderModel an anonymous Observer that registers
 * its Disposable with BasePresenter and routes results to the view. The submit and pay calls show
 * loading on subscribe and hide it in OnCompleted or OnFail, while the address list drives the
 * LoadSir page state instead.
 */
package com.example.zheqiyun.presenter

import com.example.zheqiyun.adapter.PayOrderAdapter
import com.example.zheqiyun.bean.AddressBean
import com.example.zheqiyun.bean.PostageBean
import com.example.zheqiyun.bean.WeChatBean
import com.example.zheqiyun.callback.ErrorCallback
import com.example.zheqiyun.callback.LoadingCallback
import com.example.zheqiyun.callback.TimeoutCallback
import com.example.zheqiyun.contract.PayOrderContract
import com.example.zheqiyun.model.PayOrderModel
import com.example.zheqiyun.net.Error.ExceptionHandle
import com.example.zheqiyun.net.Retrofit.Observer
import com.kingja.loadsir.callback.SuccessCallback

import io.reactivex.disposables.Disposable

class PayOrderPresenter(view: PayOrderContract.View) : BasePresenter<PayOrderContract.View>(view), PayOrderContract.Presenter {
    /**
     * A single model instance serves every request this presenter makes.
     */
    var model: PayOrderModel = PayOrderModel()
    /**
     * Postage is fetched without any loading indicator, and a null body is ignored; both failure
     * callbacks only show a message.
     */
    override fun orderPostage(addressId: Int) {
        model.orderPostage(addressId, object : Observer<PostageBean>() {
            override fun OnSuccess(t: PostageBean?, message: String?) {
                t?.let {
                    view.postage(t)
                }
            }
            override fun OnFail(e: ExceptionHandle.ResponseThrowable?) {
                view.onMsg(e?.errorStr)
            }

            override fun OnFailMessage(message: String?, code: Int) {
                view.onMsg(message)
            }

            override fun OnDisposable(d: Disposable) {
                super@PayOrderPresenter.register(d)
            }

            override fun OnCompleted() {

            }
        })
    }

    /**
     * payState is not sent to the model; it comes back unchanged, together with the returned
     * string, in referOrderSuccess.
     */
    override fun cartReferOrder(cartIdStr: String, addressId: Int, payState: Int) {
        model.cartReferOrder(cartIdStr, addressId, object : Observer<String>() {
            override fun OnSuccess(t: String?, message: String?) {
                t?.let {
                    view.referOrderSuccess(t, payState)
                }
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

            override fun OnDisposable(d: Disposable) {
                super@PayOrderPresenter.register(d)
                // Loading is shown on subscribe and hidden in OnCompleted, or in OnFail, as in
                // referOrder.
                view.showLoading()
            }
        })
    }

    /**
     * Single-item purchase: goodsId, stockId and num describe what is bought, and payState again
     * bypasses the model and comes back with the result.
     */
    override fun referOrder(goodsId: Int, stockId: Int, num: Int, addressId: Int, payState: Int) {
        model.referOrder(goodsId, stockId, num, addressId, object : Observer<String>() {
            override fun OnSuccess(t: String?, message: String?) {
                t?.let {
                    view.referOrderSuccess(t, payState)
                }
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

            override fun OnDisposable(d: Disposable) {
                super@PayOrderPresenter.register(d)
                view.showLoading()
            }
        })
    }

    /**
     * Requests payment data for order oid; only a non-null WeChatBean reaches view.weChatBean.
     */
    override fun weChatPay(oid: Int) {
        model.weChatPay(oid, object : Observer<WeChatBean>() {
            override fun OnSuccess(t: WeChatBean?, message: String?) {
               t?.let {
                   view.weChatBean(t)
               }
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

            override fun OnDisposable(d: Disposable) {
                super@PayOrderPresenter.register(d)
                view.showLoading()
            }
        })
    }

    /**
     * Same loading flow as weChatPay, but the payment data arrives as a plain String handed to
     * view.aliPayBean.
     */
    override fun aliPay(oid: Int) {
        model.aliPay(oid, object : Observer<String>() {
            override fun OnSuccess(t: String?, message: String?) {
                t?.let {
                    view.aliPayBean(t)
                }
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

            override fun OnDisposable(d: Disposable) {
                super@PayOrderPresenter.register(d)
                view.showLoading()
            }
        })
    }

    /**
     * Page size is fixed at 10. The page state moves to Loading on subscribe, then to Success,
     * Timeout or Error depending on which callback runs.
     */
    override fun getAddressList(isShowLoading: Boolean, page: Int) {
        model.addressList(page, 10, object : Observer<List<AddressBean>>() {
            override fun OnSuccess(t: List<AddressBean>?, message: String?) {
                t?.let {
                    view.addressList(t)
                }
                // Success is shown even when the list is null, so a null response still leaves the
                // loading page.
                view.showCallback(SuccessCallback::class.java)
            }

            override fun OnFail(e: ExceptionHandle.ResponseThrowable?) {
                view.onMsg(e?.errorStr)
                // OnFail maps to the Timeout page, while OnFailMessage below maps to the Error
                // page; both also show the message.
                view.showCallback(TimeoutCallback::class.java)
            }

            override fun OnCompleted() {
            }

            override fun OnFailMessage(message: String?, code: Int) {
                view.onMsg(message)
                view.showCallback(ErrorCallback::class.java)
            }

            override fun OnDisposable(d: Disposable) {
                super@PayOrderPresenter.register(d)
                view.showCallback(LoadingCallback::class.java)
            }
        })
    }


    /** Joins the ids of all adapter items with commas, dropping the trailing comma. */
    fun getCheckIdStr(mAdapter: PayOrderAdapter): String {
        val builder = StringBuilder()
        for (bean in mAdapter.data) {
            builder.append("${bean.id},")
        }
        // For ids 3 and 7 the builder holds "3,7," and cutting the last character gives "3,7". At
        // least one item is needed: with none, the end index is -1 and substring throws.
        return builder.toString().substring(0,builder.toString().length - 1)
    }
}
