/*
 * Shows a paged list of activities; the presenter reads the query parameters through getter
 * methods such as page() and city(). ktInitView builds the adapter over listBean and registers for
 * EventBus events. A city selection, or a refresh event with flag 1, resets page to 0 and asks
 * again, while reaching the list's end increments page first. Each result comes back in
 * activityList and is merged by initLoadMoreList.
 */
package com.example.zheqiyun.view.fragment

import android.content.Intent
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.Log
import android.view.View

import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.example.zheqiyun.R
import com.example.zheqiyun.adapter.ActivityListAdapter
import com.example.zheqiyun.bean.ActivityListBean
import com.example.zheqiyun.contract.ActivityListContract
import com.example.zheqiyun.event.EventClass
import com.example.zheqiyun.presenter.ActivityListPresenter
import com.example.zheqiyun.util.Utils
import com.example.zheqiyun.view.activity.WebActivity
import com.example.zheqiyun.weight.CustomLoadMoreView
import com.kingja.loadsir.callback.Callback

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class RecommendActivityFragment : BaseFragment<ActivityListContract.Presenter>(), ActivityListContract.View, BaseQuickAdapter.RequestLoadMoreListener {

    override fun setLayoutResourceId(): Any = R.layout.layout_recycler

    override fun initPresenter(): ActivityListContract.Presenter {
        presenter = ActivityListPresenter(this)
        return presenter
    }
    /**
     * Zero-based. onLoadMoreRequested increments it before requesting, so the second request asks
     * for page 1.
     */
    private var page = 0
    /**
     * Only page and city change in this class; the other values keep these initial values.
     */
    private var recommendState = 2
    private var parentIndustryId = -1
    private var industryId = -1
    private var city = ""
    private var cityId = -1
    private var provinceId = -1
    private var mediaType = -1
    private var name = ""
    override fun recommendState():Int = recommendState
    override fun parentIndustryId():Int = parentIndustryId
    override fun industryId():Int = industryId
    override fun city():String = city
    override fun cityId():Int = cityId
    override fun provinceId():Int = provinceId
    override fun mediaType():Int = mediaType
    override fun name():String = name
    override fun page():Int = page

    private lateinit var mAdapter: ActivityListAdapter
    private val listBean = ArrayList<ActivityListBean>()

    override fun ktInitView() {
        // Registers this instance so that citySelect and refresh receive events.
        EventBus.getDefault().register(this)
        mAdapter = ActivityListAdapter(listBean, 1)
        (view?.findViewById(R.id.recycler) as RecyclerView).apply {
            layoutManager = LinearLayoutManager(mActivity)
            mAdapter.setOnLoadMoreListener(this@RecommendActivityFragment, view?.findViewById(R.id.recycler))
            mAdapter.setLoadMoreView(CustomLoadMoreView())
            mAdapter.setEmptyView(R.layout.empty_view)
            adapter = mAdapter
            // Opens the detail page only for a logged-in user, passing the id of the tapped item
            // taken from the adapter's data.
            mAdapter.onItemClickListener = object : BaseQuickAdapter.OnItemClickListener {
                override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View, position: Int) {
                    if (Utils.isLogin(mActivity))
                        startActivity(Intent(mActivity, WebActivity::class.java).putExtra("path", "activityDetail").apply { putExtra("id", mAdapter.data[position].id) })
                }
            }
        }
    }

    override fun activityList(listBean: ArrayList<ActivityListBean>){
        //无数据时改查杭州
        if (listBean.isEmpty() && page == 0 && city != "杭州"){
            city="杭州"
            presenter.activityList(false)
        }
        initLoadMoreList(listBean, this.listBean, mAdapter, page)
    }

    override fun finishRefresh() {}
    override fun showLoading() {}
    override fun hideLoading() {}
    override fun onMsg(message: String?) { ToastUtils.showShort(message) }
    override fun showCallback(callback: Class<out Callback>) {}
    override fun onLoadMoreRequested() {
        page++
        presenter.activityList(false)
    }

    @Subscribe
    fun citySelect(event: EventClass.CitySelectEvent){
        city=event.city
        page=0
        // Unlike the refresh event, this request passes true to activityList.
        presenter.activityList(true)
        Log.e("tyx", "商机刷新城市")
    }
    @Subscribe
    fun refresh(event: EventClass.RefreshEvent){
        // Any other flag value is ignored.
        if (event.flag==1) {
            page=0
            presenter.activityList(false)
        }
    }
}
