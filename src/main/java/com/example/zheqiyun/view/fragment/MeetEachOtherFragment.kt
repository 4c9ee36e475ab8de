/*
 * Drives a home-style screen: a presenter's home message fills an image banner, a horizontal
 * column list and, once, a delayed promotional dialog, while a tab pager hosts two child
 * fragments. Loading starts through the presenter from lazy load, network reload, pull-to-refresh
 * or an EventBus refresh event, and results come back through the view callbacks. The column list
 * and the pager share state only through the adapters built in ktInitView, which needs the
 * fragment list from initView to exist first. Each refresh reloads this screen's data and then
 * re-posts a refresh event carrying the current pager index so the visible child can react.
 */
package com.example.zheqiyun.view.fragment

import android.content.Intent
import android.support.v4.app.Fragment
import android.support.v7.widget.LinearLayoutManager
import android.view.View

import com.blankj.utilcode.util.SizeUtils
import com.blankj.utilcode.util.ToastUtils
import com.example.zheqiyun.R
import com.example.zheqiyun.adapter.BannerGlideImageLoader
import com.example.zheqiyun.adapter.CustomVpAdapter
import com.example.zheqiyun.adapter.HomeColumnAdapter
import com.example.zheqiyun.bean.HomeMsgBean
import com.example.zheqiyun.bean.IndustryBean
import com.example.zheqiyun.contract.HomeMsgContract
import com.example.zheqiyun.event.EventClass
import com.example.zheqiyun.presenter.HomeMsgPresenter
import com.example.zheqiyun.util.SpHelper
import com.example.zheqiyun.util.Utils
import com.example.zheqiyun.view.activity.ActivityActivity
import com.example.zheqiyun.view.activity.GoodsDetailActivity
import com.example.zheqiyun.view.activity.HomeSearchActivity
import com.example.zheqiyun.view.activity.WebActivity
import com.example.zheqiyun.weight.HomeDialog
import com.example.zheqiyun.weight.SimpleHorPaddingDecoration
import com.kingja.loadsir.callback.Callback
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.youth.banner.BannerConfig
import kotlinx.android.synthetic.main.fragment_meet_each_other.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class MeetEachOtherFragment : BaseFragment<HomeMsgContract.Presenter>(), HomeMsgContract.View {

    private lateinit var columnAdapter: HomeColumnAdapter
    /**
     * Filled in initView and handed to the pager adapter in initTab, so initView must run before
     * ktInitView or this lateinit property throws.
     */
    private lateinit var fragments: ArrayList<Fragment>
    /**
     * Same order as fragments: index 0 is the niche page, index 1 the activity page.
     */
    private val titles by lazy { arrayOf("商机", "活动") }
    private var columnList = arrayListOf<HomeMsgBean.ColumnBean>()
    /**
     * Cleared after the dialog is built, so later home messages in this instance do not schedule
     * it again.
     */
    var isShowDialog = true
    private var cityName = ""


    override fun setLayoutResourceId(): Any = R.layout.fragment_meet_each_other
    override fun initPresenter(): HomeMsgContract.Presenter {
        presenter = HomeMsgPresenter(this)

        return presenter
    }

    override fun initView() {
        fragments = arrayListOf()
        fragments.add(RecommendNicheFragment())
        fragments.add(RecommendActivityFragment())
    }

    @Subscribe
    fun refresh(event: EventClass.RefreshEvent) {
        // Only flag 100 reloads here; the event re-posted below carries the pager index (0 or 1),
        // so this handler ignores its own post and does not loop.
        if (event.flag == 100) {
            presenter.homeMsg(false)
            EventBus.getDefault().post(EventClass.RefreshEvent(bom_vp.currentItem))

        }
    }

    @Subscribe
    fun cityEvent(event: EventClass.CitySelectEvent) {
        cityName = event.city
    }

    override fun ktInitView() {
        EventBus.getDefault().register(this)

        //初始化tab
        initTab()
        //初始化栏目adapter
        initColumnAdapter()
        initOnClickListener()

        // Pull-to-refresh does the same two steps as a flag-100 event: reload with false, then
        // notify the current page by its index.
        refresh.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                presenter.homeMsg(false)
                EventBus.getDefault().post(EventClass.RefreshEvent(bom_vp.currentItem))
            }

        })
    }

    private fun initTab() {
        bom_vp.adapter = CustomVpAdapter(childFragmentManager, fragments, titles)
        bom_tab.setViewPager(bom_vp, titles)
        // Makes the first tab's title bold.
        bom_tab.getTitleView(0).paint.isFakeBoldText=true
    }


    private fun initOnClickListener() {
        search_tv.setOnClickListener(onClickListener)
        more_ll.setOnClickListener(onClickListener)

    }


    /**
     * 初始化栏目adapter
     */
    private fun initColumnAdapter() {
        columnAdapter = HomeColumnAdapter(columnList)
        val layoutManager = LinearLayoutManager(mActivity)
        layoutManager.orientation = LinearLayoutManager.HORIZONTAL
        recycler.layoutManager = layoutManager
        // Inserts horizontal padding between columns, converting 14 dp to pixels for the screen
        // density.
        recycler.addItemDecoration(SimpleHorPaddingDecoration(SizeUtils.dp2px(14f)))
        recycler.adapter = columnAdapter

        // Clicks do nothing for a logged-out user; otherwise the column's url opens in
        // WebActivity.
        columnAdapter.setOnItemClickListener { _, _, position ->
            if (Utils.isLogin(mActivity)) {
                // Columns with id 2 or 4 are gated on user identity: with identity 0 a notice
                // dialog shows instead, e.g. id 4 and identity 0 shows the notice, while id 3
                // opens directly.
                if (columnAdapter.data[position].id != 2 && columnAdapter.data[position].id != 4) {
                    val intent = Intent(mActivity, WebActivity::class.java)
                    intent.putExtra("path", columnAdapter.data[position].url)
                    startActivity(intent)
                } else {
                    if (SpHelper.getUserIdentity() == 0) {
                        Utils.showNoticeDialog(mActivity)
                    } else {
                        val intent = Intent(mActivity, WebActivity::class.java)
                        intent.putExtra("path", columnAdapter.data[position].url)
                        startActivity(intent)
                    }
                }

            }
        }
    }


    override fun onNetReload() {
        presenter.homeMsg(true)
    }

    /**
     * The lazy load and network reload both pass true, unlike the refresh paths, which pass false.
     */
    override fun onLazyLoad() {
        presenter.homeMsg(true)

    }

    override fun showLoading() {
    }

    override fun hideLoading() {
    }


    /**
     * Rebuilds the banner with the new pictures, replaces the column data and may schedule the
     * one-time dialog.
     */
    override fun homeMsg(homeMsgBean: HomeMsgBean) {
        banner.setBannerStyle(BannerConfig.NOT_INDICATOR)
                .setImages(homeMsgBean.pic)
                .setImageLoader(BannerGlideImageLoader())
                .setOnBannerListener { position ->
                    when (homeMsgBean.pic[position].type) {
                        // Type 2 opens a goods detail, passing the target converted to an Int as
                        // goodsId; picture types other than 2 and 3 ignore the click.
                        2 -> {
                            startActivity(Intent(mActivity, GoodsDetailActivity::class.java)
                                    .putExtra("goodsId", homeMsgBean.pic[position].target.toInt()))
                        }
                        // Type 3 opens the target as a path in WebActivity with isJsWeb set.
                        3 -> {
                            val intent = Intent(mActivity, WebActivity::class.java)
                            intent.putExtra("isJsWeb", true)
                            intent.putExtra("path", homeMsgBean.pic[position].target)
                            startActivity(intent)
                        }
                    }
                }
                .start()
        // Replaces the whole column list, so the click handler above reads positions from this new
        // data.
        columnAdapter.setNewData(homeMsgBean.column)


        if (isShowDialog) {
            // Waits 1500 ms before building the dialog; its image click follows the same type 2
            // and type 3 rules as the banner, using home_ads.
            banner.postDelayed({
                val dialog = HomeDialog(mActivity)
                dialog.setListener(object : HomeDialog.Listener {
                    override fun picStart() {
                        when (homeMsgBean.home_ads.type) {
                            2 -> {
                                startActivity(Intent(mActivity, GoodsDetailActivity::class.java)
                                        .putExtra("goodsId", homeMsgBean.home_ads.target.toInt()))
                            }
                            3 -> {
                                val intent = Intent(mActivity, WebActivity::class.java)
                                intent.putExtra("isJsWeb", true)
                                intent.putExtra("path", homeMsgBean.home_ads.target)
                                startActivity(intent)
                            }
                        }
                    }
                })
                dialog.setBgImg(homeMsgBean.home_ads.pic)
                isShowDialog = false
            }, 1500)
        }


    }

    /**
     * Hands the requested callback type to loadService.
     */
    override fun showCallback(callback: Class<out Callback>) {
        loadService.showCallback(callback)
    }

    override fun finishRefresh() {
        refresh.finishRefresh()
    }


    /**
     * One shared listener for the search box and the more link; search opens with an empty name
     * extra.
     */
    private val onClickListener = View.OnClickListener {
        when (it.id) {
            R.id.search_tv -> {
                val intent = Intent(mActivity, HomeSearchActivity::class.java)
                intent.putExtra("name", "")
                startActivity(intent)
            }
            R.id.more_ll -> {
                startActivity(Intent(mActivity, ActivityActivity::class.java))
            }
        }
    }

    /**
     * Passes the industry list straight to industry_ll; the flag argument is not used here.
     */
    override fun industryList(bean: ArrayList<IndustryBean>, flag: Boolean) {
        industry_ll.initData(bean)
    }

    override fun onMsg(message: String) {
        ToastUtils.showShort(message)
    }

}
