/*
 * Lists business shops (生意铺) matching a search keyword, with pull-to-refresh, paging, an empty
 * view and an image watcher. The presenter's nicheList takes only a flag, while the search state
 * lives in this activity's fields and is exposed through View getters such as content() and
 * page(). init reads the keyword into content and requests the first page. Results return through
 * nicheList, which forwards them to initLoadMoreList with the shared list, the adapter and the
 * current page.
 */
package com.example.zheqiyun.view.activity

import android.content.Intent
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.Toolbar
import android.view.View
import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.example.zheqiyun.R
import com.example.zheqiyun.adapter.ItemNicheListAdapter
import com.example.zheqiyun.bean.DistrictBean
import com.example.zheqiyun.bean.IndustryBean
import com.example.zheqiyun.bean.NicheListBean
import com.example.zheqiyun.bean.NicheTypeBean
import com.example.zheqiyun.contract.NicheContract
import com.example.zheqiyun.presenter.NichePresenter
import com.example.zheqiyun.util.CustomToolbarHelper
import com.example.zheqiyun.util.Utils
import com.example.zheqiyun.weight.CustomLoadMoreView
import com.example.zheqiyun.weight.SimpleLoader
import com.github.ielse.imagewatcher.ImageWatcherHelper
import com.kingja.loadsir.callback.Callback
import kotlinx.android.synthetic.main.refresh_recycler.*

/**
 * 搜索生意铺
 */
class SearchNicheResultActivity : BaseTitleActivity<NicheContract.Presenter>(), NicheContract.View, BaseQuickAdapter.RequestLoadMoreListener {

    // Created in init before the adapter, which receives it; onBackPressed also consults it.
    private lateinit var iwHelper: ImageWatcherHelper
    private lateinit var  mAdapter:ItemNicheListAdapter
    private var page:Int = 0
    private var listBean= ArrayList<NicheListBean>()
    // This field and the filter fields below keep their -1 or empty defaults, since nothing in
    // this class assigns them; only content and page change.
    private var recommendState = -1
    private var parentIndustryId = -1//上级行业ID
    private var industryId = -1//：筛选行业ID
    private var city = ""//当前各地区的市级名称
    private var cityId = -1//当前各地区的市级ID
    private var provinceId = -1//当前各地区的省级ID
    private var nicheType = -1//:筛选生意铺类别

    // Filled from the keyWord intent extra in init and returned by content().
    private var content = ""//搜索关键字

    override fun requestLayout(): Int {
        return R.layout.refresh_recycler
    }

    override fun initToolbar(toolbar: Toolbar) {
        helper = CustomToolbarHelper(this,toolbar)
        helper.showToolBarLeftBack()
        helper.showToolBarTitle("搜索结果")
    }

    override fun initPresenter(): NicheContract.Presenter {
        presenter = NichePresenter(this)
        return presenter
    }

    override fun init() {
        //点击图片的效果
        iwHelper = ImageWatcherHelper.with(this, SimpleLoader())
        content = intent.getStringExtra("keyWord")
        // Built over listBean, the same list object later passed to initLoadMoreList.
        mAdapter = ItemNicheListAdapter(listBean,1,iwHelper)
        recycler.layoutManager = LinearLayoutManager(this)
        mAdapter.setOnLoadMoreListener(this,recycler)
        mAdapter.setLoadMoreView(CustomLoadMoreView())
        // The adapter shows this view when its data list is empty, for example when a keyword has
        // no matches.
        mAdapter.setEmptyView(R.layout.empty_view)
        recycler.adapter = mAdapter
        mAdapter.onItemClickListener = object : BaseQuickAdapter.OnItemClickListener{
            override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>?, view: View?, position: Int) {
                // Opens the detail only when Utils.isLogin returns true; otherwise this handler
                // does nothing further.
                if (Utils.isLogin(this@SearchNicheResultActivity)){
                    // WebActivity receives path businessDetail and the tapped item's id.
                    startActivity(Intent(this@SearchNicheResultActivity,WebActivity::class.java).putExtra("path","businessDetail").putExtra("id", mAdapter.data[position].id))
                }
            }

        }
        refresh.setOnRefreshListener {
            // Resetting page before the request means page() reports 0 for the refresh.
            page = 0
            presenter.nicheList(false)
        }


        // The first request passes true; refresh and load-more pass false.
        presenter.nicheList(true)
    }

    override fun nicheTypeList(nicheTypeBean: ArrayList<NicheTypeBean>) {
        TODO("not implemented")
    }

    override fun districtList(districtBeans: ArrayList<DistrictBean>, pid: Int) {
        TODO("not implemented")
    }

    override fun industryList(bean: ArrayList<IndustryBean>, flag: Boolean) {
        TODO("not implemented")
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

    // Reflects the latest increment or reset, so page has to change before nicheList is requested.
    override fun page(): Int {
        return page
    }

    override fun showCallback(callback: Class<out Callback>) {
        loadService.showCallback(callback)
    }

    // The parameter shadows the field: listBean is the new batch and this.listBean is the
    // adapter's backing list.
    override fun nicheList(listBean: ArrayList<NicheListBean>) {
        //多功能列表处理
        initLoadMoreList(listBean, this.listBean, this.mAdapter, page)
    }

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

    override fun onLoadMoreRequested() {
        // Increment first so page() already gives the next page, for example 1 after the initial
        // page 0.
        page++
        presenter.nicheList(false)
    }

    override fun onBackPressed() {
        // When the image watcher reports it handled the back press, the activity stays open;
        // otherwise default back handling runs.
        if (iwHelper.handleBackPressed()) return
        super.onBackPressed()
    }

}
