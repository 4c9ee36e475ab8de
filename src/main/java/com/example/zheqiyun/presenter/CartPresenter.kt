/*
 * Drives the shopping cart screen: it loads pages of cart items, deletes entries, edits quantities
 * and requests an order confirmation through CartModel. It also keeps each item's check state and
 * the checked total in step with the adapter's list. Each network call passes an Observer. Its
 * OnDisposable hands the Disposable to register and shows a loading state, OnSuccess forwards the
 * result to the view, and the failure and completion hooks report errors and end the loading or
 * refresh. The check helpers work directly on mAdapter.data: they change isCheck, refresh the
 * adapter, then recompute the select-all flag and the price.
 */
package com.example.zheqiyun.presenter

import com.example.zheqiyun.adapter.CartAdapter
import com.example.zheqiyun.bean.CartBean
import com.example.zheqiyun.bean.ConfirmOrderBean
import com.example.zheqiyun.callback.ErrorCallback
import com.example.zheqiyun.callback.LoadingCallback
import com.example.zheqiyun.callback.TimeoutCallback
import com.example.zheqiyun.contract.CartContract
import com.example.zheqiyun.model.CartModel
import com.example.zheqiyun.net.Error.ExceptionHandle
import com.example.zheqiyun.net.Retrofit.Observer
import com.kingja.loadsir.callback.SuccessCallback

import io.reactivex.disposables.Disposable

import java.math.BigDecimal
import java.util.ArrayList

class CartPresenter(view: CartContract.View) : BasePresenter<CartContract.View>(view), CartContract.Presenter {
    var model: CartModel = CartModel()
    /**
     * Requests a page of ten items; isShowLoading only decides whether the full-screen loading
     * state appears when the call subscribes.
     */
    override fun cartList(page: Int,isShowLoading:Boolean) {
        model.cartList(page, 10, object : Observer<ArrayList<CartBean>>() {
            override fun OnSuccess(t: ArrayList<CartBean>?, message: String?) {
                // The success screen is shown even when the list is null, in which case the view
                // receives no list.
                view.showCallback(SuccessCallback::class.java)
                t?.let {
                    view.cartList(it)
                }
            }

            // A thrown failure shows the timeout screen and ends the refresh, while a
            // server-reported failure in OnFailMessage shows the error screen instead.
            override fun OnFail(e: ExceptionHandle.ResponseThrowable?) {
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
                register(d)
                if (isShowLoading)
                    view.showCallback(LoadingCallback::class.java)

            }

        })
    }

    /**
     * position is not sent to the server; it is handed back to delSuccess so the view knows which
     * row was removed.
     */
    override fun cartDel(cartId: Int,position:Int) {
        model.cartDel(cartId, object : Observer<Any>() {
            override fun OnSuccess(t: Any?, message: String?) {
                view.delSuccess(position)
            }

            override fun OnFail(e: ExceptionHandle.ResponseThrowable?) {
                view.hideLoading()
                view.onMsg(e?.errorStr)
            }


            override fun OnCompleted() {
                view.hideLoading()
            }


            override fun OnFailMessage(message: String?, code: Int) {
                view.onMsg(message)
            }

            override fun OnDisposable(d: Disposable?) {
                register(d)
                view.showLoading()
            }

        })
    }

    /**
     * num is the new quantity sent to the server, and it is passed with position to editSuccess
     * once the server accepts it.
     */
    override fun cartEdit(cartId: Int, num: Int,position: Int) {
        model.cartEdit(cartId, num, object : Observer<Any>() {
            override fun OnSuccess(t: Any?, message: String?) {
                view.editSuccess(position,num)
            }

            override fun OnFail(e: ExceptionHandle.ResponseThrowable?) {
                view.hideLoading()
                view.onMsg(e?.errorStr)
            }

            override fun OnCompleted() {
                view.hideLoading()
            }


            override fun OnFailMessage(message: String?, code: Int) {
                view.onMsg(message)
            }

            override fun OnDisposable(d: Disposable?) {
                register(d)
                view.showLoading()
            }

        })
    }

    /**
     * cartIdStr is a comma-separated id list such as the one getCheckIdStr builds.
     */
    override fun cartConfirmOrder(cartIdStr: String) {
        model.cartConfirmOrder(cartIdStr, object : Observer<ArrayList<ConfirmOrderBean>>() {
            override fun OnSuccess(t: ArrayList<ConfirmOrderBean>?, message: String?) {
                t?.let {
                    view.confirmOrderSuccess(it)
                }
            }

            override fun OnFail(e: ExceptionHandle.ResponseThrowable?) {
                view.hideLoading()
                view.onMsg(e?.errorStr)
            }

            override fun OnCompleted() {
                view.hideLoading()
            }


            override fun OnFailMessage(message: String?, code: Int) {
                view.onMsg(message)
            }

            override fun OnDisposable(d: Disposable?) {
                register(d)
                view.showLoading()
            }

        })
    }

    /**
     * position must be a valid index into mAdapter.data; toggling one item can change the
     * select-all state, so both that flag and the price are recomputed.
     */
    fun initCheck(mAdapter: CartAdapter, position: Int) {
        mAdapter.data[position].isCheck = !mAdapter.data[position].isCheck
        mAdapter.notifyDataSetChanged()
        hasAllCheck(mAdapter)
        price(mAdapter)
    }

    fun allCheck(mAdapter: CartAdapter, isCheck: Boolean) {
        mAdapter.data.forEach {
            it.isCheck = isCheck

        }
        mAdapter.notifyDataSetChanged()
        price(mAdapter)
    }

    fun hasAllCheck(mAdapter: CartAdapter) {
        // An empty cart leaves isAll true, so the view is told that everything is checked.
        var isAll = true
        mAdapter.data.forEach {
            if (!it.isCheck)
                isAll = false
        }
        view.allCheckState(isAll)
    }

    fun price(mAdapter: CartAdapter) {
        var price = 0.toDouble()
        mAdapter.data.forEach {
            if (it.isCheck)
                // Only checked items count; e.g. a checked item with price 2.5 and num 3 adds 7.5,
                // and an unchecked one adds nothing.
                price += (it.price).toDouble() * it.num.toDouble()
        }
        // BigDecimal takes the double sum's shortest decimal form, not its binary error; the value
        // is rounded half-up to two places, then back to Double, so 12.5 shows as "￥12.5".
        val bigDecimalPrice = BigDecimal.valueOf(price)
        view.checkedPrice("￥${bigDecimalPrice.setScale(2, BigDecimal.ROUND_HALF_UP).toDouble()}")
    }

    /**
     * 有没有选中的商品
     */
    fun hasSelect(mAdapter: CartAdapter): Boolean {
        var hasSelect = false
        mAdapter.data.forEach {
            if (it.isCheck)
                hasSelect = true
        }
        return hasSelect
    }

    /**
     * 获取选中购物车id拼接的字符串
     */
    fun getCheckIdStr(mAdapter: CartAdapter): String {
        var stringBuilder = StringBuilder()
        mAdapter.data.forEach {
            if (it.isCheck)
                stringBuilder.append(it.id.toString() + ",")
        }
        // Each id is followed by a comma and the last character is cut off, so ids 3 and 7 give
        // "3,7". At least one item must be checked, which hasSelect reports, because the cut
        // assumes a trailing comma.
        return stringBuilder.toString().substring(0, stringBuilder.toString().length - 1)
    }
}
