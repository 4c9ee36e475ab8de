/*
 * Manages a paged cart: listing items, deleting them, changing quantities, showing the checked
 * total and confirming an order. Row actions pass a position that returns in delSuccess and
 * editSuccess, and editSuccess also echoes the new num. cartConfirmOrder sends the cart ids as one
 * string and returns ConfirmOrderBean entries. checkedPrice and allCheckState have no model
 * counterpart.
 */
package com.example.zheqiyun.contract

import com.example.zheqiyun.bean.CartBean
import com.example.zheqiyun.bean.ConfirmOrderBean
import com.example.zheqiyun.interfaces.IBaseModel
import com.example.zheqiyun.interfaces.IBaseView
import com.example.zheqiyun.net.Retrofit.Observer
import com.example.zheqiyun.presenter.IBasePresenter
import com.kingja.loadsir.callback.Callback

import java.util.ArrayList

interface CartContract {

    interface View : IBaseView {
        fun cartList(listBean: ArrayList<CartBean>)
        fun delSuccess(position: Int)
        fun editSuccess(position: Int, num: Int)
        fun finishRefresh()
        fun showCallback(callback: Class<out Callback>)
        fun confirmOrderSuccess(beans: ArrayList<ConfirmOrderBean>)
        fun checkedPrice(price: String)
        fun allCheckState(check: Boolean)
    }

    interface Model : IBaseModel {
        fun cartList(page: Int, pageCount: Int, observer: Observer<ArrayList<CartBean>>)
        fun cartDel(cartId: Int, observer: Observer<Any>)
        fun cartEdit(cartId: Int, num: Int, observer: Observer<Any>)
        fun cartConfirmOrder(cartIdStr: String, observer: Observer<ArrayList<ConfirmOrderBean>>)
    }

    interface Presenter : IBasePresenter {
        fun cartList(page: Int, isShowLoading: Boolean)
        fun cartDel(cartId: Int, position: Int)
        fun cartEdit(cartId: Int, num: Int, position: Int)
        fun cartConfirmOrder(cartIdStr: String)
    }

}
