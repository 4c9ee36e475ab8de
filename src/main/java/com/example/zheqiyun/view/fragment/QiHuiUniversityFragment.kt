/*
 * Builds the university tab screen from four blocks: a banner, a horizontal activity row, an
 * interview list and a horizontal museum row under classification tabs. The presenter is created
 * in initPresenter and answers through the View callbacks below. Activities and interviews are
 * replaced whole on each reply, but museum pages are appended. Because page and cid are shared by
 * refresh, tab changes and scroll-to-load, the museum classifications must arrive before any
 * museum page is asked for. Rows, the more link and the interview link open pages only while
 * Utils.isLogin is true.
 */
package com.example.zheqiyun.view.fragment

import android.content.Intent
import android.support.v7.widget.LinearLayoutManager
import android.view.View

import com.androidkun.xtablayout.XTabLayout
import com.blankj.utilcode.util.ToastUtils
import com.example.zheqiyun.R
import com.example.zheqiyun.adapter.BannerGlideImageLoader
import com.example.zheqiyun.adapter.UniversityActivityAdapter
import com.example.zheqiyun.adapter.UniversityMuseumAdapter
import com.example.zheqiyun.adapter.UniversityPeopleAdapter
import com.example.zheqiyun.bean.ExclusiveInterviewBean
import com.example.zheqiyun.bean.MuseumBean
import com.example.zheqiyun.bean.ServiceClassifyBean
import com.example.zheqiyun.bean.UniversityActivityBean
import com.example.zheqiyun.bean.UniversityBannerBean
import com.example.zheqiyun.contract.QiHuiUniversityContract
import com.example.zheqiyun.presenter.QiHuiUniversityPresenter
import com.example.zheqiyun.util.Utils
import com.example.zheqiyun.view.activity.GoodsDetailActivity
import com.example.zheqiyun.view.activity.WebActivity
import com.example.zheqiyun.weight.OnLoadMoreListener
import com.example.zheqiyun.weight.SimpleDividerDecoration
import com.example.zheqiyun.weight.UniversityServiceWindow
import com.kingja.loadsir.callback.Callback
import com.meiqia.meiqiasdk.util.MQIntentBuilder
import com.youth.banner.BannerConfig
import kotlinx.android.synthetic.main.fragment_qi_hui_university.*

class QiHuiUniversityFragment : BaseFragment<QiHuiUniversityContract.Presenter>(), QiHuiUniversityContract.View {

    override fun setLayoutResourceId(): Any = R.layout.fragment_qi_hui_university

    // The presenter is stored in the inherited field as well as returned, because every later call
    // goes through that field.
    override fun initPresenter(): QiHuiUniversityContract.Presenter {
        presenter = QiHuiUniversityPresenter(this)
        return presenter
    }

    // These are assigned only in initAdapter, which ktInitView runs first, so any callback that
    // arrives before then would throw on access.
    private lateinit var activityAdapter: UniversityActivityAdapter
    private lateinit var peopleAdapter: UniversityPeopleAdapter
    private lateinit var museumAdapter: UniversityMuseumAdapter

    private val activityBeans = arrayListOf<UniversityActivityBean>()
    private val peopleBeans = arrayListOf<ExclusiveInterviewBean>()
    private val museumBeans = arrayListOf<MuseumBean>()

    // This is the museum page index. It is reset to 0 on refresh and on each tab change, and
    // pre-incremented on load-more, so the first scroll after a reset asks for page 1.
    private var page = 0
    // This is the selected museum classification id. It stays 0 until the first non-empty
    // classification reply sets it to the first entry's id.
    private var cid = 0
    // The city is sent with every activity request and is not changed in this class.
    private var city = ""

    // The adapters must exist before the click and refresh listeners can refer to them, so
    // initAdapter runs first.
    override fun ktInitView() {
        initAdapter()

        initOnClickListener()

        refresh.setOnRefreshListener {
            page = 0
            // This repeats the activity request from onLazyLoad, differing only in the last
            // argument, false.
            presenter.activityList(0, city, 0, false)
            // The museum list is cleared here and the adapter told at once, so an empty reply
            // leaves no rows whose backing data is gone.
            museumAdapter.data.clear()
            museumAdapter.notifyDataSetChanged()
            // Reloading the classifications rebuilds the tabs, puts cid back to the first
            // classification and then fetches page 0.
            presenter.museumClassifyList()
        }
    }

    private fun initOnClickListener() {
        activity_more_ll.setOnClickListener(onClickListener)
        people_ll.setOnClickListener(onClickListener)
        float_iv.setOnClickListener(onClickListener)
    }

    private fun initAdapter() {
        activityAdapter = UniversityActivityAdapter(activityBeans)
        activity_recycler.layoutManager = LinearLayoutManager(mActivity).apply {
            orientation = LinearLayoutManager.HORIZONTAL
        }
        // Binding ties the adapter to its RecyclerView. The adapter is also set directly, so the
        // list shows it either way.
        activityAdapter.bindToRecyclerView(activity_recycler)
        activity_recycler.adapter = activityAdapter
        // Position indexes adapter.data, not activityBeans, so a click reads from whatever list
        // the adapter holds after setNewData.
        activityAdapter.setOnItemClickListener { _, _, position ->
            if (Utils.isLogin(mActivity)) {
                startActivity(Intent(mActivity, WebActivity::class.java).apply {
                    putExtra("path", "universityDetail")
                    putExtra("id", activityAdapter.data[position].id)
                })
            }
        }

        peopleAdapter = UniversityPeopleAdapter(peopleBeans)
        people_recycler.layoutManager = LinearLayoutManager(mActivity)
        people_recycler.addItemDecoration(SimpleDividerDecoration(mActivity))
        peopleAdapter.bindToRecyclerView(people_recycler)
        people_recycler.adapter = peopleAdapter
        peopleAdapter.setOnItemClickListener { _, _, position ->
            if (Utils.isLogin(mActivity)) {
                startActivity(Intent(mActivity, WebActivity::class.java).apply {
                    putExtra("path", "personInterview")
                    putExtra("id", peopleAdapter.data[position].id)
                })
            }
        }

        museumAdapter = UniversityMuseumAdapter(museumBeans)
        museum_recycler.layoutManager = LinearLayoutManager(mActivity).apply {
            orientation = LinearLayoutManager.HORIZONTAL
        }
        museumAdapter.bindToRecyclerView(museum_recycler)
        museum_recycler.adapter = museumAdapter
        museumAdapter.setOnItemClickListener { _, _, position ->
            if (Utils.isLogin(mActivity)) {
                startActivity(Intent(mActivity, WebActivity::class.java).apply {
                    putExtra("path", "museumAdmin")
                    putExtra("id", museumAdapter.data[position].id)
                })
            }
        }
        // Each time the row reports its end, the next page of the current classification is
        // requested and later appended by museumList.
        museum_recycler.setOnScrollListener(object : OnLoadMoreListener() {
            override fun onLoadMore() {
                presenter.museumList(cid, ++page)
            }
        })
    }

    override fun showCallback(callback: Class<out Callback>) {
        loadService.showCallback(callback)
    }

    // setNewData replaces the whole activity row with the latest reply.
    override fun activityList(activityBeans: ArrayList<UniversityActivityBean>) {
        activityAdapter.setNewData(activityBeans)
    }

    override fun exclusiveInterview(exclusiveInterviewBean: ArrayList<ExclusiveInterviewBean>) {
        peopleAdapter.setNewData(exclusiveInterviewBean)
    }

    // Each banner picture's type picks what a tap does: 2 opens goods detail, 3 opens a
    // script-enabled web page at the target, and any other type does nothing.
    override fun bannerData(bannerBean: UniversityBannerBean) {
        banner
                .setBannerStyle(BannerConfig.NOT_INDICATOR)
                .setImages(bannerBean.university_pic)
                .setImageLoader(BannerGlideImageLoader())
                .setOnBannerListener { position ->
                    when (bannerBean.university_pic[position].type) {
                        // For goods, target is turned into an Int to serve as the goods id.
                        2 -> startActivity(Intent(mActivity, GoodsDetailActivity::class.java)
                                .putExtra("goodsId", bannerBean.university_pic[position].target.toInt()))

                        3 -> startActivity(Intent(mActivity, WebActivity::class.java).apply {
                            putExtra("isJsWeb", true)
                            putExtra("path", bannerBean.university_pic[position].target)
                        })
                    }
                }.start()
    }

    override fun museumClassifyList(classifyBean: ArrayList<ServiceClassifyBean>) {
        // On an empty reply the old tabs, cid and museum rows are left as they are.
        if (classifyBean.isNotEmpty()) {
            cid = classifyBean[0].id
            // The listener is detached while tabs are rebuilt and tab 0 is selected. Otherwise
            // that selection would clear the list and request page 0 a second time, along with the
            // request on the next lines.
            museum_tab.setOnTabSelectedListener(null)
            museum_tab.removeAllTabs()
            for (i in 0 until classifyBean.size) {
                museum_tab.addTab(museum_tab.newTab().setText(classifyBean[i].classify_name))
            }
            museum_tab.getTabAt(0)?.select()
            // Page is 0 here on both first load and refresh, so this fetches the first page of the
            // first classification.
            presenter.museumList(cid, page)
            museum_tab.setOnTabSelectedListener(object : XTabLayout.OnTabSelectedListener {
                override fun onTabReselected(tab: XTabLayout.Tab?) {
                }

                override fun onTabUnselected(tab: XTabLayout.Tab?) {
                }

                override fun onTabSelected(tab: XTabLayout.Tab?) {
                    // The tab position indexes the classification list captured with this reply,
                    // which holds because the tabs were built in that same order.
                    cid = classifyBean[tab!!.position].id
                    page = 0
                    // Clearing before the request keeps rows of the old classification from mixing
                    // with the new pages that addData appends.
                    museumAdapter.data.clear()
                    museumAdapter.notifyDataSetChanged()
                    presenter.museumList(cid, page)
                }
            })
        }
    }

    // Pages are appended, so an empty page, such as one past the end, leaves the rows unchanged.
    override fun museumList(museumBean: ArrayList<MuseumBean>) {
        if (museumBean.isNotEmpty()) {
            museumAdapter.addData(museumBean)
        }
    }

    // This ends the pull-to-refresh spinner started by the refresh listener.
    override fun finishRefresh() {
        refresh.finishRefresh()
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

    // One listener serves three views and switches on the clicked view's id.
    private val onClickListener = View.OnClickListener { v ->
        when (v!!.id) {
            R.id.activity_more_ll -> {
                if (Utils.isLogin(mActivity)) {
                    startActivity(Intent(mActivity, WebActivity::class.java).apply { putExtra("path", "universityAdmin") })
                }
            }

            // The window offers two choices. Either one, while logged in, opens the chat screen
            // built by MQIntentBuilder.
            R.id.float_iv -> {
                UniversityServiceWindow(mActivity, object : UniversityServiceWindow.Listener {
                    override fun select(flag: Int) {
                        if (Utils.isLogin(mActivity)) {
                            when (flag) {
                                0 -> {
                                    startActivity(MQIntentBuilder(mActivity).build())
                                }

                                1 -> {
                                    startActivity(MQIntentBuilder(mActivity).build())
                                }
                            }
                        }
                    }
                }).showAsDropDown(float_iv)
            }

            R.id.people_ll -> {
                if (Utils.isLogin(mActivity)) {
                    startActivity(Intent(mActivity, WebActivity::class.java).apply { putExtra("path", "interviewList") })
                }
            }
        }
    }

    // The first visible load fetches activities and then the classifications, and those in turn
    // trigger the first museum page.
    override fun onLazyLoad() {
        presenter.activityList(0, city, 0, true)
        presenter.museumClassifyList()
    }

    // After a network failure, the same two requests as onLazyLoad are sent again once the base
    // class has handled its reload.
    override fun onNetReload() {
        super.onNetReload()
        presenter.activityList(0, city, 0, true)
        presenter.museumClassifyList()
    }
}
