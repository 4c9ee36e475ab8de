/*
 * Displays the shopping cart as a paged list with pull-to-refresh and load-more. Every deletion,
 * quantity change, check toggle and checkout is sent to the presenter, and the results come back
 * through the view callbacks. The page counter is shared: refresh resets it to 0, load-more
 * increments it before requesting, and cartList hands the current page to initLoadMoreList
 * together with beans and the adapter. Deletions and quantity edits change the adapter only after
 * the presenter reports success, and then the presenter recomputes the total price. Checkout sends
 * the presenter's checked-id string and opens the payment screen with the order lines it returns.
 */
package com.example.zheqiyun.view.activity

import android.content.Intent
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.Toolbar
import android.view.View

import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.example.zheqiyun.R
import com.example.zheqiyun.adapter.CartAdapter
import com.example.zheqiyun.bean.CartBean
import com.example.zheqiyun.bean.ConfirmOrderBean
import com.example.zheqiyun.contract.CartContract
import com.example.zheqiyun.presenter.CartPresenter
import com.example.zheqiyun.util.CustomToolbarHelper
import com.example.zheqiyun.weight.CustomLoadMoreView
import com.example.zheqiyun.weight.SimplePaddingDecoration
import com.kingja.loadsir.callback.Callback
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import kotlinx.android.synthetic.main.activity_cart.*

class CartActivity : BaseTitleActivity<CartContract.Presenter>(), CartContract.View,
        BaseQuickAdapter.RequestLoadMoreListener {

    private lateinit var mAdapter: CartAdapter
    // Zero-based index of the page last requested. Refresh, load-more and network reload all share
    // it, so it must be reset or advanced before the request that uses it.
    private var page = 0
    // Backing list handed to the adapter and passed, together with page, to initLoadMoreList when
    // results arrive.
    private val beans = ArrayList<CartBean>()

    override fun initToolbar(toolbar: Toolbar) {
        helper = CustomToolbarHelper(this, toolbar)
        helper.showToolBarLeftBack()
        helper.showToolBarTitle("购物车")
    }

    override fun initPresenter(): CartContract.Presenter {
        presenter = CartPresenter(this)
        return presenter
    }

    override fun init() {
        initAdapter()
        initOnClickListener()
        refresh.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                // Refresh restarts at page 0 and passes false, unlike the initial load in init,
                // which passes true.
                page = 0
                presenter.cartList(page, false)
            }
        })
        presenter.cartList(page, true)
    }

    private fun initAdapter() {
        mAdapter = CartAdapter(beans)
        recycler.layoutManager = LinearLayoutManager(this)
        recycler.addItemDecoration(SimplePaddingDecoration(this))
        mAdapter.setOnLoadMoreListener(this, recycler)
        mAdapter.setLoadMoreView(CustomLoadMoreView())
        mAdapter.setEmptyView(R.layout.empty_view)
        recycler.adapter = mAdapter
        mAdapter.setOnItemChildClickListener(object : BaseQuickAdapter.OnItemChildClickListener {
            override fun onItemChildClick(
                    adapter: BaseQuickAdapter<*, BaseViewHolder>?,
                    view: View?,
                    position: Int
            ) {
                // Clicks inside a row are dispatched by view id. Quantity requests carry the new
                // value, and the row itself changes only later, in editSuccess.
                when (view!!.id) {
                    R.id.del_tv -> {
                        presenter.cartDel(mAdapter.data[position].id, position)
                    }
                    R.id.reduce_iv -> {
                        // The minus button never requests less than 1. At num 1 the tap is
                        // ignored; at num 3 it requests 2. Removing an item goes through del_tv.
                        if (mAdapter.data[position].num > 1) {
                            val num = mAdapter.data[position].num
                            presenter.cartEdit(mAdapter.data[position].id, num - 1, position)
                        }
                    }
                    R.id.add_iv -> {
                        val num = mAdapter.data[position].num
                        presenter.cartEdit(mAdapter.data[position].id, num + 1, position)
                    }
                    R.id.checkbox -> {
                        (presenter as CartPresenter).initCheck(mAdapter, position)
                    }
                }
            }
        })
        mAdapter.setEditListener(object : CartAdapter.EditListener {
            override fun ed_action_done(num: Int, position: Int) {
                // Skips the request when the typed quantity equals the stored one, for example
                // typing 2 over 2.
                if (mAdapter.data[position].num == num) return
                presenter.cartEdit(mAdapter.data[position].id, num, position)
            }

            override fun ed_close() {
                // Rebinds every row from the current data when the editor closes.
                mAdapter.notifyDataSetChanged()
            }

        })
    }

    private fun initOnClickListener() {
        all_check_box.setOnClickListener(onClickListener)
        pay_tv.setOnClickListener(onClickListener)

    }

    // Checkout proceeds only when the presenter finds a checked item; otherwise a toast asks the
    // user to choose goods.
    private val onClickListener = View.OnClickListener { v: View? ->
        when (v!!.id) {
            R.id.pay_tv -> if ((presenter as CartPresenter).hasSelect(mAdapter)) {
                presenter.cartConfirmOrder((presenter as CartPresenter).getCheckIdStr(mAdapter))
            } else {
                ToastUtils.showShort("请选择商品")
            }
            // Passes the checkbox's state after the click to allCheck.
            R.id.all_check_box -> {
                (presenter as CartPresenter).allCheck(mAdapter, all_check_box.isChecked)
            }
        }
    }

    override fun requestLayout(): Int = R.layout.activity_cart

    override fun showCallback(callback: Class<out Callback>) {
        loadService.showCallback(callback)
    }

    override fun cartList(listBean: ArrayList<CartBean>) {
        // Reads page here, so it must still hold the page that was requested when this result
        // arrives.
        initLoadMoreList(listBean, beans, mAdapter, page)
    }


    override fun finishRefresh() {
        refresh.finishRefresh()
    }

    override fun delSuccess(position: Int) {
        // Drops the row the presenter confirmed as deleted, then the total is recomputed from the
        // rows that remain.
        mAdapter.remove(position)
        (presenter as CartPresenter).price(mAdapter)
    }

    override fun editSuccess(position: Int, num: Int) {
        // Applies the confirmed quantity locally instead of reloading the list, then recomputes
        // the total.
        mAdapter.data[position].num = num
        mAdapter.notifyDataSetChanged()
        (presenter as CartPresenter).price(mAdapter)
    }

    override fun allCheckState(check: Boolean) {
        all_check_box.isChecked = check
    }

    override fun checkedPrice(price: String) {
        total_price_tv.text = price
    }

    override fun confirmOrderSuccess(beans: ArrayList<ConfirmOrderBean>) {
        // Here beans is the parameter holding the returned order lines, not the cart list field.
        // It is sent as the extra "beans" alongside type 3.
        val intent = Intent(this, PayOrderActivity::class.java)
        intent.putExtra("type", 3)
        intent.putExtra("beans", beans)
        startActivity(intent)
    }

    override fun hideLoading() {
        dialogDismiss()
    }

    override fun showLoading() {
        showDialog("")
    }

    override fun onMsg(message: String?) {
        ToastUtils.showShort(message)
    }

    override fun onLoadMoreRequested() {
        // Advances before requesting, so the first load-more asks for page 1 after an initial page
        // 0.
        page++
        presenter.cartList(page, false)
    }

    override fun onNetReload(view: View?) {
        // Retries the current page with true, the same flag the initial load uses.
        presenter.cartList(page, true)
    }
}
