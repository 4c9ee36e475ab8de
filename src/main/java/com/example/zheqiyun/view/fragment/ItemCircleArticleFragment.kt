/*
 * Shows a paged, pull-to-refresh list of circle articles, and tapping an article opens its detail
 * screen. The presenter fetches each page and calls back circleArticleList, which merges the
 * results into the list that backs the adapter. The page field is the cursor: refresh, load-more
 * and network reload each change it before asking the presenter for data. The views are looked up
 * in ktInitView, so it must run before any refresh or load-more callback arrives.
 */
package com.example.zheqiyun.view.fragment

import android.content.Intent
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.example.zheqiyun.R
import com.example.zheqiyun.adapter.CircleArticleAdapter
import com.example.zheqiyun.bean.CircleArticleBean
import com.example.zheqiyun.contract.CircleArticleContract
import com.example.zheqiyun.presenter.CircleArticlePresenter
import com.example.zheqiyun.view.activity.CircleArticleDetailActivity
import com.kingja.loadsir.callback.Callback
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

/**
 * 功能描述: 圈子里的文章
 */
class ItemCircleArticleFragment: BaseFragment<CircleArticleContract.Presenter>(),CircleArticleContract.View,BaseQuickAdapter.RequestLoadMoreListener {
    private lateinit var mAdapter: CircleArticleAdapter
    /**
     * Zero-based page index. Refresh and reload reset it to 0, and load-more increments it before
     * the request, so after two load-more calls it is 2.
     */
    private var page: Int=0
    /**
     * The adapter is built on this same list object, so filling the list changes what the adapter
     * shows.
     */
    private val list= ArrayList<CircleArticleBean>()
    override fun setLayoutResourceId():Any = R.layout.refresh_recycler

    override fun ktInitView() {
        mAdapter=CircleArticleAdapter(list)
        requireView().findViewById<RecyclerView>(R.id.recycler).layoutManager=LinearLayoutManager(mActivity)
        mAdapter.run {
            setOnLoadMoreListener(this@ItemCircleArticleFragment,requireView().findViewById(R.id.recycler))
        }
        requireView().findViewById<RecyclerView>(R.id.recycler).adapter=mAdapter
        // Opens the detail screen with the tapped item's id in the "id" extra.
        mAdapter.setOnItemClickListener { adapter, view, position ->
            startActivity(Intent(mActivity,CircleArticleDetailActivity::class.java).putExtra("id",mAdapter.data[position].id))
        }
        requireView().findViewById<SmartRefreshLayout>(R.id.refresh).run {
            setOnRefreshListener(object : OnRefreshListener {
                override fun onRefresh(refreshLayout: RefreshLayout) {
                    page=0
                    presenter.circleArticleList(page,false)
                }

            })

        }
    }

    override fun initPresenter() :CircleArticleContract.Presenter{
        presenter=CircleArticlePresenter(this)
        return presenter
    }

    override fun showCallback(callback: Class<out Callback>) {
       loadService.showCallback(callback)
    }

    override fun finishRefresh() {
        requireView().findViewById<SmartRefreshLayout>(R.id.refresh).finishRefresh()
    }

    override fun circleArticleList(list: ArrayList<CircleArticleBean>) {
       // Hands the new items, the backing list, the adapter and the page that was requested to the
       // shared load-more helper.
       initLoadMoreList(list,this.list,mAdapter,page)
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
        page++
        presenter.circleArticleList(page,false)
    }

    override fun onLazyLoad() {
        // The last argument is true only here and in onNetReload; refresh and load-more pass
        // false.
        presenter.circleArticleList(page,true)
    }

    override fun onNetReload() {
        page=0
        presenter.circleArticleList(page,true)
    }

}
