/*
 * Shows one scrolling list of government services, filtered by the classification ids and keyword
 * read from the intent, and loads it ten rows per page. init reads the extras, builds the adapter
 * over the shared beans list and makes the first request. Pull-to-refresh and load-more then ask
 * the presenter again with the same filters. Each answer comes back through serviceList, which
 * passes beans, mAdapter and page to initLoadMoreList. The other View callbacks are empty, and the
 * four id getters return -1.
 */
package com.example.zheqiyun.view.activity

import android.content.Intent
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.Toolbar
import android.text.TextUtils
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
import com.example.zheqiyun.weight.CustomLoadMoreView
import com.kingja.loadsir.callback.Callback
import kotlinx.android.synthetic.main.refresh_recycler.*

/**
 * Government services of one classification ("firstCid", "gid") or of a searched title
 * ("keyWord"); -1 leaves a classification unfiltered. A keyword that is not blank is saved to the
 * search history.
 */
class SearchGovernmentResultActivity : BaseTitleActivity<GovernmentServiceContract.Presenter>(), GovernmentServiceContract.View, BaseQuickAdapter.RequestLoadMoreListener {
    private var beans = arrayListOf<GovernmentServiceListBean>()
    private var firstCid = -1
    private var gid = -1
    private var keyWord = ""
    // Zero-based page index. Refresh sets it back to 0 and each load-more request adds one. The
    // same counter goes to initLoadMoreList with each result, so it must still match the page that
    // was requested when that result arrives.
    private var page = 0
    // Built only in init, so serviceList and onLoadMoreRequested must not run before init has.
    private lateinit var mAdapter: GovernmentServiceAdapter

    override fun initToolbar(toolbar: Toolbar) {
        helper = CustomToolbarHelper(this, toolbar)
        helper.showToolBarLeftBack()
    }

    override fun initPresenter(): GovernmentServiceContract.Presenter {
        presenter = GovernmentServicePresenter(this)
        return presenter
    }

    override fun requestLayout(): Int {
        return R.layout.refresh_recycler
    }

    override fun init() {
        // The defaults are the fields' own -1, so a missing extra keeps the unset value.
        firstCid = intent.getIntExtra("firstCid", firstCid)
        gid = intent.getIntExtra("gid", gid)
        // getStringExtra gives null when the extra is absent; the elvis keeps keyWord a non-null
        // empty string for isEmpty and for every serviceList call.
        keyWord = intent.getStringExtra("keyWord") ?: ""
        // A "title" extra wins; without one the toolbar shows the keyword, which may be empty.
        helper.showToolBarTitle(intent.getStringExtra("title") ?: keyWord)
        // Called on the concrete GovernmentServicePresenter type that initPresenter created, and
        // only when a keyword was passed.
        if (!TextUtils.isEmpty(keyWord)) (presenter as GovernmentServicePresenter).updateLocalHistory(keyWord)
        mAdapter = GovernmentServiceAdapter(beans)
        recycler.layoutManager = LinearLayoutManager(this)
        // Passing recycler binds the adapter's load-more trigger to this list, which then calls
        // onLoadMoreRequested.
        mAdapter.setOnLoadMoreListener(this, recycler)
        mAdapter.setLoadMoreView(CustomLoadMoreView())
        recycler.adapter = mAdapter
        mAdapter.setOnItemClickListener { _, _, position ->
            if (Utils.isLogin(this)) {
                // Runs only when Utils.isLogin is true; otherwise the tap does nothing here. The
                // id is read from mAdapter.data at the tapped position.
                startActivity(Intent(this, WebActivity::class.java).putExtra("path", "partyDetail").putExtra("id", mAdapter.data[position].id))
            }
        }
        refresh.setOnRefreshListener {
            page = 0
            // Refresh and load-more pass false as the last argument, and the first load in init
            // passes true.
            presenter.serviceList(firstCid, gid, keyWord, page, 10, false)
        }
        presenter.serviceList(firstCid, gid, keyWord, page, 10, true)
    }

    override fun onLoadMoreRequested() {
        // The page counter goes up before the request, so after the first page (0) the first
        // load-more asks for page 1.
        page += 1
        presenter.serviceList(firstCid, gid, keyWord, page, 10, false)
    }

    override fun serviceList(serviceList: ArrayList<GovernmentServiceListBean>, isAll: Boolean) {
        // Stops the refresh indicator for every answer, whether it came from the first load, a
        // refresh or a load-more; isAll is not used.
        refresh.finishRefresh()
        initLoadMoreList(serviceList, beans, mAdapter, page)
    }

    override fun showLoading() {
    }

    override fun hideLoading() {
    }

    override fun onMsg(message: String) {
        ToastUtils.showShort(message)
    }

    override fun finishRefresh() {
        refresh.finishRefresh()
    }

    override fun showCallback(callback: Class<out Callback>) {
        loadService.showCallback(callback)
    }

    override fun classifyList(classifyList: ArrayList<ServiceClassifyBean>, flag: Int) {
    }

    override fun classifyOneList(classifyOneList: ArrayList<ServiceClassifyBean>) {
    }

    override fun classifyTwoList(classifyTwoList: ArrayList<ServiceClassifyBean>) {
    }

    override fun districtList(districtList: ArrayList<DistrictBean>, pid: Int) {
    }

    override fun industryList(bean: ArrayList<IndustryBean>, flag: Boolean) {
    }

    override fun businessServiceList(serviceList: ArrayList<BusinessServiceBean>) {
    }

    // provinceId, cityId, areaId and industryId all return -1 here, the same value the unset
    // classification fields hold.
    override fun provinceId(): Int {
        return -1
    }

    override fun cityId(): Int {
        return -1
    }

    override fun areaId(): Int {
        return -1
    }

    override fun industryId(): Int {
        return -1
    }
}
