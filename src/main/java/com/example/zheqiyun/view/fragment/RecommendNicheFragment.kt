/*
 * Shows a paged list of recommended niche items in a RecyclerView. The presenter fetches each page
 * and reads its filters back through this view's getters, where only page and city ever change.
 * Load-more moves page forward, while the city-select and refresh events received through EventBus
 * reset it to 0. Each result goes, with the current page, to initLoadMoreList. ktInitView creates
 * the adapter and image viewer that the key listener and nicheList later use.
 */
package com.example.zheqiyun.view.fragment

import android.content.Intent
import android.support.v7.widget.LinearLayoutManager
import android.util.Log
import android.view.KeyEvent

import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.example.zheqiyun.R
import com.example.zheqiyun.adapter.ItemNicheListAdapter
import com.example.zheqiyun.bean.NicheListBean
import com.example.zheqiyun.contract.NicheListContract
import com.example.zheqiyun.event.EventClass
import com.example.zheqiyun.presenter.NicheListPresenter
import com.example.zheqiyun.util.Utils
import com.example.zheqiyun.view.activity.WebActivity
import com.example.zheqiyun.weight.CustomLoadMoreView
import com.example.zheqiyun.weight.SimpleLoader
import com.github.ielse.imagewatcher.ImageWatcherHelper
import com.kingja.loadsir.callback.Callback
import kotlinx.android.synthetic.main.layout_recycler.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class RecommendNicheFragment : BaseFragment<NicheListContract.Presenter>(),
    NicheListContract.View,
    BaseQuickAdapter.RequestLoadMoreListener {
    /**
     * Zero-based page; 0 marks a first page, which both the 杭州 fallback and initLoadMoreList
     * check.
     */
    private var page = 0
    private val listBean = ArrayList<NicheListBean>()
    private lateinit var mAdapter: ItemNicheListAdapter
    /**
     * Fixed filter values returned as they are by the getters below.
     */
    private val recommendState = 2
    private val parentIndustryId = -1
    private val industryId = -1
    /**
     * Starts empty and is changed only by a city-select event or the 杭州 fallback.
     */
    private var city = ""
    private val cityId = -1
    private val provinceId = -1
    private val nicheType = -1
    private val content = ""
    private lateinit var iwHelper: ImageWatcherHelper

    override fun onResume() {
        super.onResume()
        //这个就是全局监听返回键箭头处
        view?.isFocusableInTouchMode = true
        // The view must hold focus for its key listener to receive the back key.
        view?.requestFocus()
        // Only a back key-down is passed to the image viewer, and its result decides whether the
        // key is consumed. Every other key event, and a null event, returns false and goes on to
        // the activity.
        view?.setOnKeyListener { v, keyCode, event ->
            if (event != null) {
                if (event.action == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
                    iwHelper.handleBackPressed()
                } else false
            } else false
        }
    }


    override fun setLayoutResourceId(): Any? {
        return R.layout.layout_recycler
    }

    override fun initPresenter(): NicheListContract.Presenter {
        presenter = NicheListPresenter(this)
        return presenter
    }

    override fun ktInitView() {
        // Once registered, citySelect and refresh can trigger loads at any time.
        EventBus.getDefault().register(this)
        iwHelper = ImageWatcherHelper.with(mActivity, SimpleLoader())
        mAdapter = ItemNicheListAdapter(listBean, 1, iwHelper)
        recycler.layoutManager = LinearLayoutManager(mActivity)
        mAdapter.setOnLoadMoreListener(this, recycler)
        mAdapter.setLoadMoreView(CustomLoadMoreView())
        mAdapter.setEmptyView(R.layout.empty_view)
        recycler.adapter = mAdapter
        // Opens the detail page with the tapped item's id, but only when logged in; otherwise a
        // tap does nothing here.
        mAdapter.onItemClickListener =
            BaseQuickAdapter.OnItemClickListener { adapter, view, i ->
                if (Utils.isLogin(mActivity)) {
                    startActivity(
                        Intent(mActivity, WebActivity::class.java).putExtra(
                            "path",
                            "businessDetail"
                        ).putExtra("id", mAdapter.data[i].id)
                    )
                }
            }
    }


    /**
     * These View callbacks do nothing in this fragment.
     */
    override fun showLoading() {}

    override fun finishRefresh() {}

    override fun showCallback(callback: Class<out Callback>) {}

    override fun hideLoading() {
    }

    override fun content(): String {
        return content
    }

    override fun recommendState(): Int {
        return recommendState
    }

    override fun parentIndustryId(): Int {
        return parentIndustryId
    }

    override fun industryId(): Int {
        return industryId
    }

    override fun city(): String {
        return city
    }

    override fun cityId(): Int {
        return cityId
    }

    override fun provinceId(): Int {
        return provinceId
    }

    override fun nicheType(): Int {
        return nicheType
    }

    override fun page(): Int {
        return page
    }

    /**
     * An empty first page makes the fragment retry once with city set to 杭州. An empty later page,
     * or an empty 杭州, ends there.
     */
    override fun nicheList(listBean: ArrayList<NicheListBean>) {
        // Example: city "" with an empty page 0 sets city to 杭州 and reloads page 0. An empty 杭州
        // result fails the city check, so the retry cannot repeat. The empty list is still passed
        // on below.
        if (listBean.isEmpty() && page == 0 && city != "杭州") {
            city = "杭州"
            presenter.nicheList(false)
        }
        initLoadMoreList(listBean, this.listBean, mAdapter, page)
    }

    override fun onMsg(message: String) {
        ToastUtils.showShort(message)
    }

    override fun onLoadMoreRequested() {
        // Incremented before the request so page() reports the next page, e.g. 0 becomes 1 on the
        // first load-more.
        page += 1
        presenter.nicheList(false)
    }

    @Subscribe
    fun citySelect(event: EventClass.CitySelectEvent) {
        city = event.city
        // A new city starts again from the first page, which also re-enables the 杭州 fallback.
        page = 0
        presenter.nicheList(false)
        Log.e("tyx", "活动刷新城市")
    }

    @Subscribe
    fun refresh(event: EventClass.RefreshEvent) {
        // Only a refresh event with flag 0 reloads. It keeps the current city and starts again
        // from page 0.
        if (event.flag == 0) {
            page = 0
            presenter.nicheList(false)
        }
    }
}
