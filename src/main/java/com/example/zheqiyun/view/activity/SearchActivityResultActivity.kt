/*
 * Lists activities matching a search keyword passed in the "keyWord" extra, with pull-to-refresh
 * and paged load-more. The presenter reads its query through the View getters: name() gives the
 * keyword, page() the current page, and the other filter getters return -1 or an empty string.
 * Results come back through activityList and are handed, with the shared listBean and mAdapter, to
 * initLoadMoreList.
 */
package com.example.zheqiyun.view.activity

import android.content.Intent
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.Toolbar

import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.example.zheqiyun.R
import com.example.zheqiyun.adapter.ActivityListAdapter
import com.example.zheqiyun.bean.ActivityListBean
import com.example.zheqiyun.bean.DistrictBean
import com.example.zheqiyun.bean.IndustryBean
import com.example.zheqiyun.contract.ActivityContract
import com.example.zheqiyun.presenter.ActivityPresenter
import com.example.zheqiyun.util.CustomToolbarHelper
import com.example.zheqiyun.util.Utils
import com.example.zheqiyun.weight.CustomLoadMoreView
import com.kingja.loadsir.callback.Callback
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

import kotlinx.android.synthetic.main.refresh_recycler.*

import java.util.ArrayList

class SearchActivityResultActivity : BaseTitleActivity<ActivityContract.Presenter>(), ActivityContract.View, BaseQuickAdapter.RequestLoadMoreListener {

    private lateinit var mAdapter: ActivityListAdapter
    private var listBean = arrayListOf<ActivityListBean>()
    /**
     * Zero-based page index: a refresh sets it back to 0, and each load-more adds 1 before
     * requesting, so two scrolls to the end and then a pull give 1, 2, then 0.
     */
    private var page = 0
    /**
     * The filter values here are fixed for this screen; only name and page vary between requests.
     */
    override fun recommendState(): Int {
        return -1

    }

    override fun parentIndustryId(): Int {
        return -1

    }

    override fun industryId(): Int {
        return -1

    }

    override fun city(): String {
        return ""

    }

    override fun cityId(): Int {
        return -1
    }

    override fun provinceId(): Int {
        return -1
    }

    override fun mediaType(): Int {
        return -1

    }

    private var name = ""

    override fun name(): String {
        return name

    }

    override fun page(): Int {
        return page
    }

    override fun initToolbar(toolbar: Toolbar?) {
        helper = CustomToolbarHelper(this, toolbar)
        helper.showToolBarLeftBack()
        helper.showToolBarTitle("搜索结果")
    }

    override fun requestLayout(): Int {
        return R.layout.refresh_recycler
    }

    /**
     * Forwards the LoadSir callback class chosen by the presenter to loadService.
     */
    override fun showCallback(callback: Class<out Callback>) {
        loadService.showCallback(callback)
    }

    override fun initPresenter(): ActivityContract.Presenter {
        presenter = ActivityPresenter(this)
        return presenter

    }

    override fun init() {
        // The keyword is read once here and reused by every later request, including refresh and
        // load-more.
        name = intent.getStringExtra("keyWord")

        mAdapter = ActivityListAdapter(listBean, 1)
        recycler.layoutManager = LinearLayoutManager(this)
        mAdapter.setOnLoadMoreListener(this, recycler)
        mAdapter.setLoadMoreView(CustomLoadMoreView())
        mAdapter.setEmptyView(R.layout.empty_view)
        recycler.adapter = mAdapter
        // Taps open the detail page in WebActivity with the item's id, but only when Utils.isLogin
        // returns true.
        mAdapter.setOnItemClickListener { _, _, position ->
            if (Utils.isLogin(this@SearchActivityResultActivity)) {
                startActivity(
                        Intent(this@SearchActivityResultActivity, WebActivity::class.java)
                                .putExtra("path", "activityDetail")
                                .putExtra("id", mAdapter.data[position]!!.id)
                )
            }
        }
        refresh.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                page = 0
                presenter.activityList(false)
            }
        })
        // The first request passes true, while refresh and load-more pass false.
        presenter.activityList(true)
    }


    override fun activityList(listBean: ArrayList<ActivityListBean>) {
        // Passes the new results, the adapter's backing list, the adapter and the current page
        // number to initLoadMoreList.
        initLoadMoreList(listBean, this.listBean, mAdapter, page)
    }

    /**
     * Stops the pull-to-refresh indicator when the presenter reports that the request is done.
     */
    override fun finishRefresh() {
        refresh.finishRefresh()
    }

    override fun districtList(districtBeans: ArrayList<DistrictBean>, pid: Int) {
        TODO("not implemented")
    }

    override fun industryList(bean: ArrayList<IndustryBean>, flag: Boolean) {
        TODO("not implemented")
    }

    override fun hideLoading() {
        dialogDismiss()
    }

    override fun showLoading() {
        showDialog("")
    }

    override fun onMsg(message: String) {
        ToastUtils.showShort(message)

    }

    /**
     * Called by the adapter when the list is scrolled to its end.
     */
    override fun onLoadMoreRequested() {

        page++
        presenter.activityList(false)
    }
}
