/*
 * Shows the government services of one classification, with a tab per sub-classification and paged
 * loading. init reads the title and "gid" from the intent, builds the adapter and asks the
 * presenter for the classifications. classifyList rebuilds the tabs and loads page 0 of the first
 * one. Selecting a tab resets paging and loads that tab, while load-more advances page for the
 * current tab. page, position and classifyBeans are the state shared by the tab listener,
 * load-more and serviceList, so they must stay in step with the selected tab.
 */
package com.example.zheqiyun.view.activity

import android.content.Intent
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.Toolbar
import android.view.View
import com.androidkun.xtablayout.XTabLayout
import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.example.zheqiyun.R
import com.example.zheqiyun.adapter.GovernmentServiceAdapter
import com.example.zheqiyun.bean.BusinessServiceBean
import com.example.zheqiyun.bean.DistrictBean
import com.example.zheqiyun.bean.GovernmentServiceListBean
import com.example.zheqiyun.bean.IndustryBean
import com.example.zheqiyun.bean.ServiceClassifyBean
import com.example.zheqiyun.contract.GovernmentServiceContract
import com.example.zheqiyun.presenter.GovernmentServicePresenter
import com.example.zheqiyun.util.CustomToolbarHelper
import com.example.zheqiyun.util.Utils
import com.kingja.loadsir.callback.Callback
import kotlinx.android.synthetic.main.activity_government_classify.*

class GovernmentClassifyActivity : BaseTitleActivity<GovernmentServiceContract.Presenter>(), GovernmentServiceContract.View, BaseQuickAdapter.RequestLoadMoreListener {
    // The list the adapter is built on; serviceList hands it to initLoadMoreList with each new
    // page.
    private var beans = arrayListOf<GovernmentServiceListBean>()
    private var title = ""
    // Stays 0 when the intent carries no "gid" extra.
    private var classifyId = 0
    private var classifyBeans = arrayListOf<ServiceClassifyBean>()
    // Index of the last requested page: reset to 0 by tab changes, raised by load-more.
    private var page = 0
    // Index of the selected tab in classifyBeans, used by load-more to pick the classification id.
    private var position = 0
    private lateinit var mAdapter: GovernmentServiceAdapter
    override fun initToolbar(toolbar: Toolbar) {
        helper = CustomToolbarHelper(this, toolbar)
        helper.showToolBarLeftBack()
        helper.showToolBarRightImage(object : View.OnClickListener {
            override fun onClick(v: View?) {
                startActivity(Intent(this@GovernmentClassifyActivity, SearchGovernmentActivity::class.java))
            }
        }, R.drawable.search_black_img)
    }

    override fun initPresenter(): GovernmentServiceContract.Presenter {
        presenter = GovernmentServicePresenter(this)
        return presenter
    }

    override fun requestLayout(): Int {
        return R.layout.activity_government_classify
    }

    override fun init() {
        title = intent.getStringExtra("title")
        classifyId = intent.getIntExtra("gid", classifyId)
        helper.showToolBarTitle(title)
        initAdapter()
        // The reply arrives in classifyList, which builds the tabs and starts the first service
        // request.
        presenter.classify(classifyId, -1, true)
    }

    private fun initAdapter() {
        mAdapter = GovernmentServiceAdapter(beans)
        recycler.layoutManager = LinearLayoutManager(this)
        // Binds load-more to the recycler so that scrolling to the end calls onLoadMoreRequested.
        mAdapter.setOnLoadMoreListener(this, recycler)
        recycler.adapter = mAdapter
        mAdapter.setOnItemClickListener { _, _, position ->
            if (Utils.isLogin(this@GovernmentClassifyActivity)) {
                val intent = Intent(this@GovernmentClassifyActivity, WebActivity::class.java)
                intent.putExtra("path", "partyDetail")
                // Reads from the adapter's current data so the id matches the row shown at that
                // position.
                val bean = mAdapter.data[position]
                intent.putExtra("id", bean.id)
                startActivity(intent)
            }
        }
    }

    override fun onLoadMoreRequested() {
        // The page is raised before the request: after the first load of page 0, the first
        // load-more asks for page 1 with 10 items.
        page += 1
        // Uses the selected tab's classification, so further pages belong to the tab the user is
        // on.
        val bean = classifyBeans[position]
        presenter.serviceList(-1, bean.id, "", page, 10, false)
    }

    override fun showLoading() {
        TODO("not implemented")
    }

    override fun hideLoading() {
        TODO("not implemented")
    }

    override fun onMsg(message: String) {
        ToastUtils.showShort(message)
    }

    override fun finishRefresh() {

    }

    override fun classifyOneList(beans: ArrayList<ServiceClassifyBean>) {
        TODO("not implemented")
    }

    override fun classifyTwoList(beans: ArrayList<ServiceClassifyBean>) {
        TODO("not implemented")
    }

    override fun classifyList(beans: ArrayList<ServiceClassifyBean>, index: Int) {
        classifyBeans = beans
        val titles = arrayOfNulls<String>(beans.size)
        // Old tabs are removed first so that a repeated call does not add duplicates.
        tab.removeAllTabs()
        for (i in 0 until beans.size) {
            titles[i] = beans[i].classify_name
            tab.addTab(tab.newTab().setText(beans[i].classify_name))
        }
        // The listener below is attached after this selection, so this selection is not handled by
        // it; the first tab's request is made directly instead.
        tab.getTabAt(0)?.select()
        page = 0
        position = 0
        // Expects at least one classification, since the first one is loaded straight away.
        val bean = beans[0]
        presenter.serviceList(-1, bean.id, "", page, 10, true)
        tab.setOnTabSelectedListener(object : XTabLayout.OnTabSelectedListener {
            override fun onTabSelected(selectedTab: XTabLayout.Tab?) {
                page = 0
                // Stores the tab index so onLoadMoreRequested pages through the same
                // classification.
                position = selectedTab!!.position
                val bean = beans[selectedTab.position]
                // Passes a literal 0, matching the page reset above, with the flag set to true as
                // for a first load.
                presenter.serviceList(-1, bean.id, "", 0, 10, true)
            }

            override fun onTabReselected(reselectedTab: XTabLayout.Tab?) {

            }

            override fun onTabUnselected(unselectedTab: XTabLayout.Tab?) {

            }

        })
    }

    override fun districtList(districtBeans: ArrayList<DistrictBean>, pid: Int) {
        TODO("not implemented")
    }

    override fun industryList(bean: ArrayList<IndustryBean>, flag: Boolean) {
        TODO("not implemented")
    }

    override fun businessServiceList(beans: ArrayList<BusinessServiceBean>) {
        TODO("not implemented")
    }

    override fun serviceList(beans: ArrayList<GovernmentServiceListBean>, flag: Boolean) {
        // The parameter shadows the field, so this.beans is the shared list; the flag is not
        // passed on, and page tells initLoadMoreList which page these items belong to.
        initLoadMoreList(beans, this.beans, mAdapter, page)
    }

    override fun showCallback(callback: Class<out Callback>) {
        // Passes the requested state callback straight to loadService.
        loadService.showCallback(callback)
    }

    // Like provinceId, industryId and areaId, returns -1, the same value passed as the first
    // argument to serviceList on this screen.
    override fun cityId(): Int {
        return -1
    }

    override fun provinceId(): Int {
        return -1
    }

    override fun industryId(): Int {
        return -1
    }

    override fun areaId(): Int {
        return -1
    }
}
