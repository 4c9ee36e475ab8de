/*
 * Shows a paged list of activities of one type, requested from the presenter ten at a time. The
 * page counter is shared state. Resume, pull to refresh, delete and apply set it back to 0, and
 * load more raises it by one. The presenter answers through activityList, which merges the rows
 * into listBean together with the current page, and through finishRefresh and showCallback. Row
 * buttons send apply or delete requests, and a tap on a row opens the detail page in WebActivity.
 */
package com.example.zheqiyun.view.fragment

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.View

import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.example.zheqiyun.R
import com.example.zheqiyun.adapter.ActivityListAdapter
import com.example.zheqiyun.bean.ActivityListBean
import com.example.zheqiyun.contract.ActivityManagerContract
import com.example.zheqiyun.presenter.ActivityManagerPresenter
import com.example.zheqiyun.view.activity.WebActivity
import com.example.zheqiyun.weight.CustomLoadMoreView
import com.kingja.loadsir.callback.Callback
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import kotlinx.android.synthetic.main.refresh_recycler.*

class ItemActivityManagerFragment : BaseFragment<ActivityManagerContract.Presenter>(), ActivityManagerContract.View, BaseQuickAdapter.RequestLoadMoreListener {

    // Activity category from the "type" argument; the adapter also receives it when it is built,
    // so it must be set before ktInitView runs.
    private var type = 0

    // Zero-based index of the page last requested; it is passed to initLoadMoreList with each
    // response.
    private var page = 0

    // The same list instance is given to the adapter and to initLoadMoreList, so rows merged into
    // it are the rows the adapter shows.
    private var listBean = ArrayList<ActivityListBean>()
    private lateinit var mAdapter: ActivityListAdapter

    override fun initData(arguments: Bundle?) {
        // A missing bundle keeps the default 0.
        type = arguments?.getInt("type") ?: type
    }

    override fun setLayoutResourceId(): Any {
        return R.layout.refresh_recycler
    }

    override fun initPresenter(): ActivityManagerContract.Presenter {
        presenter = ActivityManagerPresenter(this)
        return presenter
    }

    override fun ktInitView() {
        mAdapter = ActivityListAdapter(listBean, type)
        recycler.layoutManager = LinearLayoutManager(mActivity)
        mAdapter.setLoadMoreView(CustomLoadMoreView())
        mAdapter.setOnLoadMoreListener(this, recycler)
        recycler.adapter = mAdapter
        mAdapter.setOnItemChildClickListener(object : BaseQuickAdapter.OnItemChildClickListener {
            override fun onItemChildClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View, position: Int) {
                when (view.id) {
                    // Apply is sent only when recommend_state is neither 1 nor 2; tapping the
                    // button in those two states does nothing.
                    R.id.apply_tv -> if (mAdapter.data[position].recommend_state != 1 && mAdapter.data[position].recommend_state != 2) {
                        //申请
                        presenter.apply(mAdapter.data[position].id, position)
                    }
                    R.id.del_tv -> presenter.del(mAdapter.data[position].id, position)

                }

            }

        })
        mAdapter.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View, position: Int) {
                //活动详情
                val intent = Intent(mActivity, WebActivity::class.java).putExtra("path", "activityDetail")
                // The detail page is picked by the "path" extra, and the row id tells it which
                // activity to show.
                startActivity(intent.putExtra("id", mAdapter.data[position].id))
            }
        })
        refresh.setOnRefreshListener(object : OnRefreshListener{
            override fun onRefresh(refreshLayout: RefreshLayout) {
                page = 0
                // Refresh passes false as the last argument, as load more and the reloads after
                // delete or apply do; onResume and onNetReload pass true.
                presenter.activityList(type, page, 10, false)
            }
        })
    }

    override fun showCallback(callback: Class<out Callback>) {
        loadService.showCallback(callback)
    }

    override fun onResume() {
        super.onResume()
        // The list is reloaded from page 0 on every resume, so returning from the detail screen
        // replaces it instead of appending the current page again.
        page = 0
        presenter.activityList(type, page, 10, true)
    }

    override fun onNetReload() {
        // Retries the current page without resetting it; if loading page 2 failed, page 2 is
        // requested again.
        presenter.activityList(type, page, 10, true)
    }

    override fun finishRefresh() {
        refresh.finishRefresh()
    }

    override fun activityList(listBean: ArrayList<ActivityListBean>) {
        initLoadMoreList(listBean, this.listBean, mAdapter, page)
    }

    override fun onLoadMoreRequested() {
        // Incremented before the request, so after the first load (page 0) the first load more
        // asks for page 1.
        page++
        presenter.activityList(type, page, 10, false)
    }

    override fun delSuccess(position: Int) {
        // After a delete or apply, the list is fetched again from page 0 instead of removing or
        // updating the row at position.
        page = 0
        presenter.activityList(type, page, 10, false)
    }

    override fun applySuccess(position: Int) {
        // Same full reload from page 0 as after a delete.
        page = 0
        presenter.activityList(type, page, 10, false)
    }

    override fun hideLoading() {
        dialogDismiss()
    }

    override fun showLoading() {
        // Shows the loading dialog with an empty message; hideLoading closes it.
        showDialog("")
    }

    override fun onMsg(message: String?) {
        ToastUtils.showShort(message)
    }
}
