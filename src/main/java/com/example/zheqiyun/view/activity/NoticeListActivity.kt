/*
 * Lists notices in a pull-to-refresh, load-more recycler, paging by a counter kept in this
 * activity. The first load marks notices read and requests page 0. A refresh resets the counter to
 * 0, and load-more increments it before asking the presenter. Every result returns through
 * noticeList, which passes the shared beans list, the adapter and the current page to
 * initLoadMoreList.
 */
package com.example.zheqiyun.view.activity

import android.content.Intent
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.Toolbar
import android.view.View

import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.example.zheqiyun.R
import com.example.zheqiyun.adapter.NoticeAdapter
import com.example.zheqiyun.bean.NoticeBean
import com.example.zheqiyun.contract.NoticeContract
import com.example.zheqiyun.presenter.NoticePresenter
import com.example.zheqiyun.util.CustomToolbarHelper
import com.example.zheqiyun.weight.CustomLoadMoreView
import kotlinx.android.synthetic.main.refresh_recycler.*

/**
 * 系统公告列表
 * **/
class NoticeListActivity : BaseTitleActivity<NoticeContract.Presenter>(), NoticeContract.View,
    BaseQuickAdapter.RequestLoadMoreListener {

    private lateinit var mAdapter: NoticeAdapter
    // Zero-based page index, shared by the refresh, load-more and reload requests and read again
    // when results arrive.
    private var page = 0
    // The backing list handed to the adapter, and passed with each result to initLoadMoreList.
    private var beans: ArrayList<NoticeBean> = arrayListOf()

    override fun initToolbar(toolbar: Toolbar?) {
        helper = CustomToolbarHelper(this, toolbar)
        helper.showToolBarLeftBack()
        helper.showToolBarTitle("浙企云管家")
    }

    override fun initPresenter(): NoticeContract.Presenter {
        presenter = NoticePresenter(this)
        return presenter
    }

    override fun init() {
        mAdapter = NoticeAdapter(beans)
        recycler.layoutManager = LinearLayoutManager(this)
        mAdapter.setOnLoadMoreListener(this, recycler)
        mAdapter.setLoadMoreView(CustomLoadMoreView())
        recycler.adapter = mAdapter
        mAdapter.setOnItemChildClickListener { adapter, view, position ->
            if (view.id == R.id.detail_ll) {
                // Only taps on detail_ll open the detail screen, passing that item's pic as the
                // "img" extra.
                startActivity(Intent(this, NoticeDetailActivity::class.java).putExtra("img",mAdapter.data[position].pic))
            }
        }
        refresh.setOnRefreshListener {
            // Reset before the request so the returning result is handled with page 0.
            page = 0
            presenter.noticeList(page, false)
        }
        // Notices are marked read first, and the initial list request uses flag true, unlike
        // refresh and load-more, which pass false.
        presenter.noticeRead()
        presenter.noticeList(page, true)
    }

    override fun showCallback(callback: Class<out com.kingja.loadsir.callback.Callback>) {
        loadService.showCallback(callback)
    }

    override fun requestLayout(): Int {
        return R.layout.refresh_recycler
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

    override fun finishRefresh() {
        refresh.finishRefresh()
    }

    override fun noticeList(listBean: ArrayList<NoticeBean>) {
        initLoadMoreList(listBean, beans, mAdapter, page)
    }

    override fun onLoadMoreRequested() {
        // Incremented before the request, because noticeList reads this same field when the result
        // comes back.
        page++
        presenter.noticeList(page, false)
    }

    override fun onNetReload(view: View?) {
        // Reloads whichever page is current, which is not necessarily 0.
        presenter.noticeList(page, true)
    }


}
