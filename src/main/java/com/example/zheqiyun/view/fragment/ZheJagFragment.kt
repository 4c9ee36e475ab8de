/*
 * Shows a horizontal strip of member results with a header card, above a two-column grid of goods
 * that pages in more items and is filtered by category tabs. On lazy load, pull-to-refresh or
 * network reload, it asks the presenter for the member results and the category list. When the
 * categories arrive, it builds the tabs, selects the first one and requests goods for that
 * category. Each goods reply reaches goodsList, which passes it on with the current page. The
 * page, vipPage and cid fields are shared by these callbacks, so each one must be set before the
 * request that depends on it.
 */
package com.example.zheqiyun.view.fragment

import android.content.Intent
import android.support.v4.app.ActivityOptionsCompat
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.LinearLayoutManager
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout

import com.androidkun.xtablayout.XTabLayout
import com.blankj.utilcode.util.SizeUtils
import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.example.zheqiyun.R
import com.example.zheqiyun.adapter.GoodsAdapter
import com.example.zheqiyun.adapter.HomeVipAdapter
import com.example.zheqiyun.bean.ConfirmOrderBean
import com.example.zheqiyun.bean.GoodsBean
import com.example.zheqiyun.bean.GoodsSkuBean
import com.example.zheqiyun.bean.GoodsVipBean
import com.example.zheqiyun.bean.ServiceClassifyBean
import com.example.zheqiyun.contract.GoodsContract
import com.example.zheqiyun.presenter.GoodsPresenter
import com.example.zheqiyun.util.Utils
import com.example.zheqiyun.view.activity.CartActivity
import com.example.zheqiyun.view.activity.GoodsDetailActivity
import com.example.zheqiyun.view.activity.SearchGoodsActivity
import com.example.zheqiyun.view.activity.VipResultActivity
import com.example.zheqiyun.view.activity.VipServiceActivity
import com.example.zheqiyun.view.activity.WebActivity
import com.example.zheqiyun.weight.CustomLoadMoreView
import com.example.zheqiyun.weight.SimpleGridPaddingDecoration
import com.example.zheqiyun.weight.SimpleHorPaddingDecoration
import com.kingja.loadsir.callback.Callback
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import kotlinx.android.synthetic.main.fragment_zhe_jag.*

import java.util.ArrayList

class ZheJagFragment : BaseFragment<GoodsContract.Presenter>(), GoodsContract.View, BaseQuickAdapter.RequestLoadMoreListener {

    /**
     * Passed to mAdapter as its first data; after that, the code reads and clears the goods
     * through mAdapter.data.
     */
    private val goodsBeans = ArrayList<GoodsBean>()


    /**
     * Goods page for the current cid: set to 0 on refresh and on a tab change, and raised by one
     * for each load-more request.
     */
    private var page = 0

    private lateinit var mAdapter: GoodsAdapter

    //会员专区
    private val vipBeans: ArrayList<GoodsVipBean> = ArrayList()
    private lateinit var vipAdapter: HomeVipAdapter
    /**
     * Page sent with each member-results request; it is set back to 0 on refresh.
     */
    private var vipPage = 0

    /**
     * Category id of the selected tab, sent with every goods request; it stays 0 until the first
     * category reply arrives.
     */
    private var cid = 0

    override fun setLayoutResourceId(): Any = R.layout.fragment_zhe_jag

    /**
     * Stores the presenter in the inherited field as well as returning it, because the callbacks
     * below call it through presenter.
     */
    override fun initPresenter(): GoodsContract.Presenter {
        presenter = GoodsPresenter(this)
        return presenter
    }

    override fun ktInitView() {
        initOnClickListener()

        initAdapter()

        // The member list is cleared here because goodsVipList only appends. The goods grid is not
        // cleared here: the category reply rebuilds the tabs and requests goods again with page
        // already set back to 0.
        refresh.setOnRefreshListener(object : OnRefreshListener{
            override fun onRefresh(refreshLayout: RefreshLayout) {
                page = 0
                vipPage = 0

                vipBeans.clear()
                vipAdapter.notifyDataSetChanged()
                presenter.goodsVipResultList(vipPage, false)
                presenter.goodsClassify(1)
            }
        })

    }

    private fun initAdapter() {
        //会员专区
        vipAdapter = HomeVipAdapter(vipBeans)
        val manager = LinearLayoutManager(mActivity)
        manager.orientation = LinearLayoutManager.HORIZONTAL
        vip_recycler.layoutManager = manager
        vip_recycler.addItemDecoration(SimpleHorPaddingDecoration(SizeUtils.dp2px(8f)))
        vip_recycler.adapter = vipAdapter

        // The header's clickable area shares onClickListener, so it opens VipServiceActivity just
        // as look_vip_rl does.
        val vipHead = LayoutInflater.from(mActivity).inflate(R.layout.layout_vip_head, null)
        vipHead.findViewById<RelativeLayout>(R.id.vip_head_rl).setOnClickListener(onClickListener)
        vipAdapter.addHeaderView(vipHead, 0,0)
        vipAdapter.onItemClickListener = object : BaseQuickAdapter.OnItemClickListener{
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                // Opens the web page with path "resultsDetail" and the clicked item's id only when
                // Utils.isLogin passes.
                if (Utils.isLogin(mActivity)) {
                    val intent = Intent(mActivity, WebActivity::class.java)
                    intent.putExtra("path", "resultsDetail")
                    intent.putExtra("id", vipAdapter.data[position].id)
                    startActivity(intent)
                }
            }
        }
        vipAdapter.bindToRecyclerView(vip_recycler)

        //集合
        mAdapter = GoodsAdapter(goodsBeans)
        // Two-column grid with 6dp spacing; reaching the end of the list calls onLoadMoreRequested
        // through the listener registered below.
        recycler.layoutManager = GridLayoutManager(mActivity, 2)
        recycler.addItemDecoration(SimpleGridPaddingDecoration(SizeUtils.dp2px(6f)))
        mAdapter.setOnLoadMoreListener(this, recycler)
        mAdapter.setLoadMoreView(CustomLoadMoreView())
        recycler.adapter = mAdapter
        mAdapter.onItemClickListener = object : BaseQuickAdapter.OnItemClickListener{
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                startActivity(Intent(mActivity, GoodsDetailActivity::class.java)
                    .putExtra("goodsId", mAdapter.data[position].id))
            }
        }
    }


    private fun initOnClickListener() {
        search_rl.setOnClickListener(onClickListener)
        float_iv.setOnClickListener(onClickListener)
        look_vip_rl.setOnClickListener(onClickListener)
        more_iv.setOnClickListener(onClickListener)
    }

    private val onClickListener = object : View.OnClickListener{
        override fun onClick(v: View?) {
            // look_vip_rl and the header's vip_head_rl share one branch; an id not listed here
            // does nothing.
            when(v!!.id) {
                R.id.float_iv -> {
                    // The cart opens only when Utils.isLogin passes.
                    if (Utils.isLogin(mActivity)) {
                        startActivity(Intent(mActivity, CartActivity::class.java))
                    }
                }
                R.id.look_vip_rl, R.id.vip_head_rl -> {
                    startActivity(Intent(mActivity, VipServiceActivity::class.java))
                }
                R.id.more_iv -> {
                    startActivity(Intent(mActivity, VipResultActivity::class.java))
                }
                R.id.search_rl -> {
                    val intent = Intent(mActivity, SearchGoodsActivity::class.java)
                    // Shared-element transition: search_rl is animated into the element with the
                    // transition name "searchEdit" in the search screen.
                    val compat = ActivityOptionsCompat.makeSceneTransitionAnimation(mActivity,
                        search_rl, "searchEdit").toBundle()
                    startActivity(intent, compat)
                }
            }
        }
    }

    override fun goodsList(goodsList: ArrayList<GoodsBean>) {
        // Hands over the current page, so page must still match the request that produced this
        // list.
        initLoadMoreList(goodsList, goodsBeans, mAdapter, page)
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

    /**
     * Only appends; an empty reply leaves the strip unchanged.
     */
    override fun goodsVipList(list: ArrayList<GoodsVipBean>) {
        if (list.isNotEmpty()) {
            vipAdapter.addData(list)
        }
    }

    /**
     * For example, with categories whose ids are 5 and 9: cid becomes 5, two tabs are built, the
     * first is selected, and goods for cid 5 are requested at the current page. The listener is
     * attached only after select(), so this first selection does not also start onTabSelected and
     * send a second request.
     */
    override fun goodsClassifyBeans(beans: ArrayList<ServiceClassifyBean>) {
        if (beans.isNotEmpty()) {
            cid = beans[0].id
            tab.removeAllTabs()
            for (i in beans.indices) {
                tab.addTab(tab.newTab().setText(beans[i].classify_name))
            }
            tab.getTabAt(0)?.select()
            presenter.goodsList("", 1, cid, page, true)

            // Attached again on every category reply; each listener captures that reply's beans,
            // so a tab's position indexes into it.
            tab.setOnTabSelectedListener(object : XTabLayout.OnTabSelectedListener{
                override fun onTabReselected(tab: XTabLayout.Tab?) {
                }

                override fun onTabUnselected(tab: XTabLayout.Tab?) {

                }

                // For example, selecting the second tab sets cid to 9 and page to 0, clears the
                // shown goods and requests that category from its first page.
                override fun onTabSelected(tab: XTabLayout.Tab?) {
                    cid = beans[tab!!.position].id
                    page = 0
                    mAdapter.data.clear()
                    mAdapter.notifyDataSetChanged()
                    presenter.goodsList("", 1, cid, page, true)
                }

            })
        }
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

    /**
     * The page is raised before the request, so when page is 2 the request asks for page 3, and
     * goodsList then passes 3 with the reply.
     */
    override fun onLoadMoreRequested() {
        page++
        presenter.goodsList("", 1, cid, page, false)
    }

    /**
     * Sends the same requests as a refresh but leaves page unchanged.
     */
    override fun onNetReload() {
        // Cleared as on a refresh, since goodsVipList only appends.
        vipBeans.clear()
        vipAdapter.notifyDataSetChanged()
        presenter.goodsVipResultList(vipPage, false)
        presenter.goodsClassify(1)
    }

    /**
     * The first load sends only the member-results and category requests; the goods request
     * follows from the category reply.
     */
    override fun onLazyLoad() {
        presenter.goodsVipResultList(vipPage, false)
        presenter.goodsClassify(1)
    }
}
