/*
 * Shows a paged, pull-to-refresh list of apply records for one id, requesting pages of 10 with 0
 * as the second argument. Each row has two buttons that send the row to applyCheck. The id arrives
 * through the fragment arguments, and ktInitView builds the adapter, the click and refresh
 * listeners and the first request. Replies return through applyList, and a successful check comes
 * back through applyCheckSuccess, which restarts the list at page 0. showLoading and hideLoading
 * open and close the base dialog, and page is the one counter shared by refresh, load-more, checks
 * and replies.
 */
package com.example.zheqiyun.view.fragment

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.View

import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.example.zheqiyun.R
import com.example.zheqiyun.adapter.ApplyWaitAdapter
import com.example.zheqiyun.bean.ApplyBean
import com.example.zheqiyun.contract.ApplyContract
import com.example.zheqiyun.presenter.ApplyPresenter
import com.example.zheqiyun.weight.CustomLoadMoreView
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import kotlinx.android.synthetic.main.refresh_recycler.view.*

class ApplyWaitFragment() :BaseFragment<ApplyContract.Presenter>(),
    ApplyContract.View, BaseQuickAdapter.RequestLoadMoreListener {

    private var bid = 0
    private var page = 0
    private var beans = ArrayList<ApplyBean>()
    private lateinit var mAdapter: ApplyWaitAdapter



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
        // A missing bundle leaves bid at 0, and a missing "id" key also reads as 0.
        bid = arguments?.getInt("id") ?: bid
    }

    override fun ktInitView() {
        // mAdapter is lateinit, so the reply and click callbacks below rely on this method having
        // run first.
        mAdapter = ApplyWaitAdapter(beans)
        view!!.recycler.layoutManager = LinearLayoutManager(mActivity)

        mAdapter.setOnLoadMoreListener(this,view!!.recycler)
        mAdapter.setLoadMoreView(CustomLoadMoreView())
        view!!.recycler.adapter = mAdapter
        // The listener's view parameter is the tapped child and shadows the fragment's view, so
        // view.id tells which button was hit.
        mAdapter.setOnItemChildClickListener(object :BaseQuickAdapter.OnItemChildClickListener{
            override fun onItemChildClick(
                adapter: BaseQuickAdapter<Any, BaseViewHolder>,
                view: View,
                position: Int
            ) {
                // Both buttons send the row's own id.
                when(view.id){
                    R.id.pass_tv->{
                        // pass_tv sends 1 and refuse_tv sends 2 as the second argument, together
                        // with the same bid used for the list.
                        presenter.applyCheck(bid,1,mAdapter.data[position].id)
                    }
                    R.id.refuse_tv->{
                        presenter.applyCheck(bid,2,mAdapter.data[position].id)
                    }
                }
            }

        })

        view!!.refresh.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                // Resetting page before the request keeps later load-mores counting on from 0
                // again.
                page = 0
                presenter.applyList(bid,0,page,10)
            }
        })

        presenter.applyList(bid,0,page,10)
    }

    // After a check, the list is reloaded from page 0, so the reply replaces it rather than
    // appending the current page again.
    override fun applyCheckSuccess() {
        page = 0
        presenter.applyList(bid,0,page,10)
    }

    override fun applyList(beans: ArrayList<ApplyBean>) {
        // The current page goes along with the reply; it is 0 after a refresh or a check and rises
        // by one with each load-more.
        initLoadMoreList(beans,this.beans,mAdapter,page)

    }

    override fun finishRefresh() {
        view!!.refresh.finishRefresh()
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
        // The pre-increment means the first load-more asks for page 1, after the initial page 0.
        presenter.applyList(bid,0,++page,10)
    }
}
