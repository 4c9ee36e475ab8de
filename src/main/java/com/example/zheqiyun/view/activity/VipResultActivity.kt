/*
 * Shows a paged, pull-to-refresh list of VIP results loaded through
 * GoodsPresenter.goodsVipResultList, and opens a tapped item in WebActivity. The page field is the
 * shared state: refresh resets it to 0, load-more increments it, and a network reload retries the
 * current page. Each response is handed, with the current page, to the base-class initLoadMoreList
 * together with beans and the adapter. The flag passed to goodsVipResultList is true only for the
 * first load and for a network reload.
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
import com.example.zheqiyun.adapter.VipResultAdapter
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
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import kotlinx.android.synthetic.main.refresh_recycler.*

class VipResultActivity : BaseTitleActivity<GoodsContract.Presenter>(), GoodsContract.View ,
    BaseQuickAdapter.RequestLoadMoreListener{

    // Created in init before the first request, so callbacks can use it.
    private lateinit var mAdapter: VipResultAdapter
    // Zero-based page index, where 0 is the first page.
    private var page:Int = 0
    // Given to the adapter at creation and passed to initLoadMoreList with each response.
    private var beans = ArrayList<GoodsVipBean>()

    override fun initToolbar(toolbar: Toolbar) {
        helper = CustomToolbarHelper(this@VipResultActivity,toolbar)
        helper.showToolBarLeftBack()
        helper.showToolBarTitle("专享成果")
    }

    override fun requestLayout(): Int = R.layout.refresh_recycler

    override fun initPresenter(): GoodsContract.Presenter = GoodsPresenter(this).also { presenter = it }

    override fun init() {
        mAdapter = VipResultAdapter(beans)
        recycler.layoutManager = LinearLayoutManager(this)
        // Ties load-more to the recycler; onLoadMoreRequested fires when the list end is reached.
        mAdapter.setOnLoadMoreListener(this, recycler)
        mAdapter.setLoadMoreView(CustomLoadMoreView())
        recycler.adapter = mAdapter

        mAdapter.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener{
            override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>?, view: View?, position: Int) {
                // The detail page opens only when Utils.isLogin returns true; otherwise the tap
                // does nothing here.
                if (Utils.isLogin(this@VipResultActivity)){
                    val intent = Intent(this@VipResultActivity,WebActivity::class.java)
                    intent.putExtra("path","resultsDetail")
                    // Reads the id from the adapter's own data at the tapped position.
                    intent.putExtra("id",mAdapter.data[position].id)
                    startActivity(intent)
                }
            }
        })
        refresh.setOnRefreshListener(object : OnRefreshListener{
            override fun onRefresh(refreshLayout: RefreshLayout) {
                // Resets to the first page so later load-more requests continue from page 1.
                page =0
                presenter.goodsVipResultList(page,false)
            }
        })
        presenter.goodsVipResultList(page,true)
    }

    override fun goodsSkuBean(skuBean: GoodsSkuBean) {
        TODO("not implemented")
    }

    override fun confirmOrderData(data: ArrayList<ConfirmOrderBean>, goodsType: Int) {
        TODO("not implemented")
    }

    override fun goodsClassifyBeans(beans: ArrayList<ServiceClassifyBean>) {
        TODO("not implemented")
    }

    override fun showCallback(callback: Class<out Callback>) {
        // Switches the page state through the base-class loadService.
        loadService.showCallback(callback)
    }

    override fun finishRefresh() {
        refresh.finishRefresh()
    }

    override fun goodsVipList(list: ArrayList<GoodsVipBean>) {
        // Passes the current page along with the backing list and adapter.
        initLoadMoreList(list,beans,mAdapter,page)
    }

    override fun hideLoading() {
        TODO("not implemented")
    }

    override fun showLoading() {
        TODO("not implemented")
    }

    override fun onMsg(message: String?) {
        ToastUtils.showShort(message)
    }

    override fun onLoadMoreRequested() {
        // The page is incremented before the request: after page 0 the next scroll asks for page
        // 1, then page 2.
        page++
        presenter.goodsVipResultList(page,false)
    }

    override fun onNetReload(v: View?) {
        // Retries the same page after a network error screen.
        presenter.goodsVipResultList(page,true)
    }

    override fun goodsList(goodsList: ArrayList<GoodsBean>) {
    }

}
