/*
 * Shows a paged, pull-to-refresh list of apply records for one id, asking the presenter for pages
 * of 10 with 1 as the second argument. The id arrives through the fragment arguments. ktInitView
 * wires the adapter and the refresh layout, then fires the first request. Replies come back
 * through applyList, which hands each page and the shared beans list to initLoadMoreList. The page
 * counter is shared by refresh, load-more and the reply handler, so each reply goes out with the
 * page last requested.
 */
package com.example.zheqiyun.view.fragment

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager

import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.example.zheqiyun.R
import com.example.zheqiyun.adapter.ApplyCompleteAdapter
import com.example.zheqiyun.bean.ApplyBean
import com.example.zheqiyun.contract.ApplyContract
import com.example.zheqiyun.presenter.ApplyPresenter
import com.example.zheqiyun.weight.CustomLoadMoreView
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import kotlinx.android.synthetic.main.refresh_recycler.view.*

class ApplyCompleteFragment() :BaseFragment<ApplyContract.Presenter>(),
    ApplyContract.View, BaseQuickAdapter.RequestLoadMoreListener {

    private var bid = 0
    private var page = 0
    private var beans = ArrayList<ApplyBean>()
    private lateinit var mAdapter: ApplyCompleteAdapter



    // Puts the id into the arguments bundle under "id" so initData can read it back from there.
    constructor(id:Int):this(){
        var  bundle = Bundle()
        bundle.putInt("id",id)
        arguments = bundle
    }

    override fun setLayoutResourceId() = R.layout.refresh_recycler

    override fun initPresenter(): ApplyContract.Presenter {
        presenter = ApplyPresenter(this)
        return presenter
    }

    override fun initData(arguments: Bundle?) {
        // With no arguments bid stays 0; an arguments bundle without "id" also gives 0.
        bid = arguments?.getInt("id") ?: bid
    }

    override fun ktInitView() {
        mAdapter = ApplyCompleteAdapter(beans)
        // mAdapter is lateinit, so applyList must not arrive before this method has run.
        view!!.recycler.layoutManager = LinearLayoutManager(mActivity)

        mAdapter.setOnLoadMoreListener(this,view!!.recycler)
        mAdapter.setLoadMoreView(CustomLoadMoreView())
        view!!.recycler.adapter = mAdapter

        view!!.refresh.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                page = 0
                presenter.applyList(bid,1,page,10)
            }
        })

        presenter.applyList(bid,1,page,10)
    }

    override fun applyCheckSuccess() {
        TODO("not implemented")
    }

    override fun applyList(beans: ArrayList<ApplyBean>) {
        initLoadMoreList(beans,this.beans,mAdapter,page)
    }

    override fun finishRefresh() {
        view!!.refresh.finishRefresh()
    }

    override fun onMsg(message: String?) {
        ToastUtils.showShort(message)
    }

    override fun onLoadMoreRequested() {
        // The pre-increment makes the first load-more ask for page 1, right after the initial page
        // 0.
        presenter.applyList(bid,1,++page,10)
    }

    override fun hideLoading() {
    }

    override fun showLoading() {
    }
}
