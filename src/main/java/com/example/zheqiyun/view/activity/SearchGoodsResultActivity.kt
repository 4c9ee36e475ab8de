/*
 * Shows goods matching a search keyword in a two-column grid with pull-to-refresh and paging. init
 * reads the keyword from the launching intent, builds the adapter over goodsBeans and asks
 * GoodsPresenter for page 0. Results come back through goodsList, which hands them to
 * initLoadMoreList together with the same list and adapter. page is the only paging state: refresh
 * resets it to 0 and load-more increments it before each request. Tapping a cell opens
 * GoodsDetailActivity with that item's id.
 */
package com.example.zheqiyun.view.activity

import android.content.Intent
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.Toolbar
import android.view.View
import com.blankj.utilcode.util.SizeUtils
import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.example.zheqiyun.R
import com.example.zheqiyun.adapter.GoodsAdapter
import com.example.zheqiyun.bean.ConfirmOrderBean
import com.example.zheqiyun.bean.GoodsBean
import com.example.zheqiyun.bean.GoodsSkuBean
import com.example.zheqiyun.bean.GoodsVipBean
import com.example.zheqiyun.bean.ServiceClassifyBean
import com.example.zheqiyun.contract.GoodsContract
import com.example.zheqiyun.presenter.GoodsPresenter
import com.example.zheqiyun.util.CustomToolbarHelper
import com.example.zheqiyun.weight.CustomLoadMoreView
import com.example.zheqiyun.weight.SimpleGridPaddingDecoration
import com.kingja.loadsir.callback.Callback
import kotlinx.android.synthetic.main.refresh_recycler.*

class SearchGoodsResultActivity : BaseTitleActivity<GoodsContract.Presenter>(), GoodsContract.View, BaseQuickAdapter.RequestLoadMoreListener {

    private lateinit var mAdapter: GoodsAdapter
    // Zero-based index of the page most recently requested; 0 is the first page.
    private var page: Int = 0
    // The same list object is passed to the GoodsAdapter constructor and to initLoadMoreList.
    private var goodsBeans = arrayListOf<GoodsBean>()
    private var keyWord: String = ""

    override fun requestLayout(): Int {
        return R.layout.refresh_recycler
    }

    override fun initToolbar(toolbar: Toolbar) {
        helper = CustomToolbarHelper(this, toolbar)
        helper.showToolBarLeftBack()
        helper.showToolBarTitle("搜索结果")
    }

    override fun initPresenter(): GoodsContract.Presenter {
        presenter = GoodsPresenter(this)
        return presenter
    }

    override fun init() {
        keyWord = intent.getStringExtra("keyWord")
        mAdapter = GoodsAdapter(goodsBeans)
        recycler.layoutManager = GridLayoutManager(this, 2)
        // 6 dp of padding, converted to pixels for the current screen density.
        recycler.addItemDecoration(SimpleGridPaddingDecoration(SizeUtils.dp2px(6f)))
        mAdapter.setOnLoadMoreListener(this, recycler)
        mAdapter.setLoadMoreView(CustomLoadMoreView())
        recycler.adapter = mAdapter
        mAdapter.onItemClickListener = object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>?, view: View?, position: Int) {
                // Reads the id from the adapter's data at the tapped position and passes it as the
                // goodsId extra.
                startActivity(Intent(this@SearchGoodsResultActivity,GoodsDetailActivity::class.java).putExtra("goodsId",
                        mAdapter.data[position].id))
            }

        }
        refresh.setOnRefreshListener {
            // Resetting page first makes the refresh fetch the first page again.
            page = 0
            // The last argument is false here and in load-more, and true only for the first
            // request in init.
            presenter.goodsList(keyWord, 1, 0, page, false)
        }
        presenter.goodsList(keyWord, 1, 0, page, true)
    }

    // Passes the current page along with the batch; because load-more bumps page before
    // requesting, this is the page the newest request asked for.
    override fun goodsList(goodsList: ArrayList<GoodsBean>) {
        //多功能列表处理
        initLoadMoreList(goodsList, this.goodsBeans, this.mAdapter, page)
    }

    override fun goodsSkuBean(skuBean: GoodsSkuBean) {
        TODO("not implemented")
    }

    override fun confirmOrderData(data: ArrayList<ConfirmOrderBean>, goodsType: Int) {
        TODO("not implemented")
    }

    override fun showCallback(callback: Class<out Callback>) {
        loadService.showCallback(callback)
    }

    override fun finishRefresh() {
        refresh.finishRefresh()
    }

    override fun goodsVipList(list: ArrayList<GoodsVipBean>) {
        TODO("not implemented")
    }

    override fun goodsClassifyBeans(beans: ArrayList<ServiceClassifyBean>) {
        TODO("not implemented")
    }

    override fun hideLoading() {
        TODO("not implemented")
    }

    override fun showLoading() {
        TODO("not implemented")
    }

    override fun onMsg(message: String) {
        ToastUtils.showShort(message)
    }

    override fun onLoadMoreRequested() {
        // Increment before requesting: with page 0 loaded, the first load-more asks for page 1.
        page++
        presenter.goodsList(keyWord, 1, 0, page, false)
    }

}
