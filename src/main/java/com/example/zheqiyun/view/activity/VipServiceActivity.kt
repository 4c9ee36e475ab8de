/*
 * Shows a paged, pull-to-refresh list of goods of type 2, fetched through GoodsPresenter, with the
 * results coming back through the GoodsContract.View callbacks. init sets up the adapter and
 * listeners, then sends the first request with isFirst = true. Refresh resets page to 0 and
 * load-more increments it; both send isFirst = false. Every page goes to initLoadMoreList together
 * with the shared beans list, the adapter and page. Row taps open the goods detail screen, and
 * child buttons act only when Utils.isLogin passes.
 */
package com.example.zheqiyun.view.activity

import android.content.Intent
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.Toolbar
import android.view.View

import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.example.zheqiyun.R
import com.example.zheqiyun.adapter.VipServiceAdapter
import com.example.zheqiyun.bean.ConfirmOrderBean
import com.example.zheqiyun.bean.GoodsBean
import com.example.zheqiyun.bean.GoodsSkuBean
import com.example.zheqiyun.bean.GoodsVipBean
import com.example.zheqiyun.bean.ServiceClassifyBean
import com.example.zheqiyun.contract.GoodsContract
import com.example.zheqiyun.presenter.GoodsPresenter
import com.example.zheqiyun.util.CustomToolbarHelper
import com.example.zheqiyun.util.Utils
import com.example.zheqiyun.weight.CustomLoadMoreView
import com.kingja.loadsir.callback.Callback
import com.meiqia.meiqiasdk.util.MQIntentBuilder
import kotlinx.android.synthetic.main.activity_vip_service.*

class VipServiceActivity : BaseTitleActivity<GoodsContract.Presenter>(), GoodsContract.View, BaseQuickAdapter.RequestLoadMoreListener {
    override fun goodsVipList(list: ArrayList<GoodsVipBean>) {
        TODO("not implemented")
    }

    override fun finishRefresh() {
        // Stops the pull-to-refresh indicator once the presenter reports that a request has
        // finished.
        refresh.finishRefresh()
    }

    override fun showCallback(callback: Class<out Callback>) {
        // Lets the presenter switch the loadService overlay to the given Callback screen.
        loadService.showCallback(callback)
    }

    override fun confirmOrderData(data: ArrayList<ConfirmOrderBean>, goodsType: Int) {
        // Forwards the order beans and goodsType to PayOrderActivity as the "beans" and "type"
        // extras.
        startActivity(Intent(this, PayOrderActivity::class.java).putExtra("type", goodsType).putExtra("beans", data))
    }

    override fun goodsClassifyBeans(beans: ArrayList<ServiceClassifyBean>) {
        TODO("not implemented")
    }

    override fun goodsSkuBean(skuBean: GoodsSkuBean) {
        TODO("not implemented")
    }

    override fun goodsList(goodsList: ArrayList<GoodsBean>) {
        // Passes the new page, the shared beans list, the adapter and the current page to
        // initLoadMoreList, which decides how the rows are added.
        initLoadMoreList(goodsList, beans, mAdapter, page)
    }

    override fun onNetReload(v: View?) {
        // A retry from the load-state screen repeats the current page with isFirst = true, the
        // same flag the initial load uses.
        presenter.goodsList("", 2, categoryId = 0, page = page, isFirst = true)
    }

    override fun onMsg(message: String?) {
        ToastUtils.showShort(message)
    }

    override fun showLoading() {
        showDialog("")
    }

    override fun hideLoading() {
        dialogDismiss()
    }

    override fun initPresenter(): GoodsContract.Presenter {
        // Stores the presenter in the inherited field as well as returning it, because init and
        // every listener call through presenter.
        presenter = GoodsPresenter(this)
        return presenter
    }

    // Assigned in init, and goodsList reads it, so results must not arrive before init runs.
    private lateinit var mAdapter: VipServiceAdapter
    // Backing list handed to both the adapter and initLoadMoreList.
    private val beans = ArrayList<GoodsBean>()

    // Zero-based page index: refresh sets it to 0 and each load-more adds 1, so after two
    // load-more calls the request asks for page 2.
    private var page = 0

    override fun initToolbar(toolbar: Toolbar) {
        helper = CustomToolbarHelper(this, toolbar)
        helper.showToolBarLeftBack()
        helper.showToolBarTitle("专享服务")
    }

    override fun requestLayout(): Int = R.layout.activity_vip_service

    override fun init() {
        service_tv.setOnClickListener {

            // Opens the MQIntentBuilder chat screen only when Utils.isLogin returns true.
            if (Utils.isLogin(this)) {
                startActivity(MQIntentBuilder(this).build())
            }
        }
        mAdapter = VipServiceAdapter(beans)
        recycler.layoutManager = LinearLayoutManager(this)
        // The load-more listener is bound to recycler before the adapter is attached to it.
        mAdapter.setOnLoadMoreListener(this, recycler)
        mAdapter.setLoadMoreView(CustomLoadMoreView())
        recycler.adapter = mAdapter
        mAdapter.setOnItemChildClickListener { adapter, view, position ->
            if (Utils.isLogin(this)) {
                when (view.id) {
                    R.id.add_tv -> {
                        // Requests SKU stock for the tapped row's id, using the same goods type 2
                        // as the list.
                        presenter.goodsSkuStock(mAdapter.data[position].id, "", 2)
                    }
                    R.id.advice_tv -> {
                        startActivity(MQIntentBuilder(this).build())
                    }
                }
            }

        }

        mAdapter.setOnItemClickListener { _, _, i ->
            startActivity(Intent(this, GoodsDetailActivity::class.java).putExtra("goodsId", mAdapter.data[i].id))
        }

        // Resetting page first makes a refresh reload from the first page.
        refresh.setOnRefreshListener {
            page = 0
            presenter.goodsList("", 2, categoryId = 0, page = page, isFirst = false)
        }

        presenter.goodsList("", 2, categoryId = 0, page = page, isFirst = true)
    }

    override fun onLoadMoreRequested() {
        // The page is incremented before the request, so the presenter receives the index of the
        // page to fetch.
        page++
        presenter.goodsList("", 2, categoryId = 0, page = page, isFirst = false)
    }
}
