/*
 * Shows a paged list of activities filtered by industry, region and media type, and opens an
 * item's detail in a web page for a logged-in user. The filter values live in private fields, and
 * the presenter reads them back through the contract getters each time activityList is called.
 * Results return through activityList, districtList and industryList. Every selection that
 * requests the list first resets page to 0, while load-more increments it. The three drop-down
 * windows are built lazily, shown below rl, and initScreenView highlights the label of the open
 * one.
 */
package com.example.zheqiyun.view.fragment

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.example.zheqiyun.R
import com.example.zheqiyun.adapter.ActivityListAdapter
import com.example.zheqiyun.bean.ActivityListBean
import com.example.zheqiyun.bean.DistrictBean
import com.example.zheqiyun.bean.IndustryBean
import com.example.zheqiyun.bean.NicheTypeBean
import com.example.zheqiyun.contract.ActivityContract
import com.example.zheqiyun.presenter.ActivityPresenter
import com.example.zheqiyun.util.Utils
import com.example.zheqiyun.view.activity.WebActivity
import com.example.zheqiyun.weight.CityScreenWindow
import com.example.zheqiyun.weight.CustomLoadMoreView
import com.example.zheqiyun.weight.IndustryScreenWindow
import com.example.zheqiyun.weight.TypeScreenWindow
import com.kingja.loadsir.callback.Callback
import kotlinx.android.synthetic.main.item_activity.*

class ActivityFragment : BaseFragment<ActivityContract.Presenter>(), ActivityContract.View,
    BaseQuickAdapter.RequestLoadMoreListener {
    lateinit var typeWindow: TypeScreenWindow
    lateinit var cityScreenWindow: CityScreenWindow
    private lateinit var mAdapter: ActivityListAdapter//列表适配器
    // Nothing in this class changes it, so recommendState() always reports -1.
    private var recommendState = -1
    // Zero-based page number that the presenter reads through page(); refresh and filter changes
    // set it to 0 and load-more adds one before requesting.
    var page = 0
    private var parentIndustryId = -1
    private var industryId = -1
    private var city = ""
    private var cityId = -1
    private var provinceId = -1
    var mediaType = -1
    lateinit var industryScreenWindow: IndustryScreenWindow
    private var name = ""
    // The same instance goes to the adapter's constructor and to initLoadMoreList, which is handed
    // each newly loaded page.
    private var listBean: ArrayList<ActivityListBean> = ArrayList()

    override fun initData(arguments: Bundle?) {
        // getString yields null when there are no arguments or no "cityName" key, and the elvis
        // operator then keeps the current empty value.
        city = arguments?.getString("cityName") ?: city
    }

    override fun setLayoutResourceId(): Any {
        return R.layout.item_activity
    }

    override fun initPresenter(): ActivityContract.Presenter? {
        presenter = ActivityPresenter(this)
        return presenter
    }

    override fun ktInitView() {
        type_tv.text = "活动类型"

        initOnClickListener()
        mAdapter = ActivityListAdapter(listBean, 1)
        recycler.layoutManager = LinearLayoutManager(mActivity)
        // Binding to recycler makes the adapter call onLoadMoreRequested when the list's end is
        // reached.
        mAdapter.setOnLoadMoreListener(this, recycler)
        mAdapter.setLoadMoreView(CustomLoadMoreView())
        mAdapter.setEmptyView(R.layout.empty_view)
        recycler.adapter = mAdapter

        mAdapter.onItemClickListener = object :
            BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(
                adapter: BaseQuickAdapter<*, *>?,
                view: View?,
                position: Int
            ) {
                // Opens the detail page only when Utils.isLogin returns true, passing path
                // "activityDetail" and the id of the adapter item at the clicked position.
                if (Utils.isLogin(mActivity))
                    startActivity(
                        Intent(
                            mActivity,
                            WebActivity::class.java
                        ).putExtra("path", "activityDetail")
                            .putExtra("id", mAdapter.data[position].id)
                    )

            }
        }

        refresh.setOnRefreshListener {
            // Restarts from the first page; refresh, load-more and filter changes pass false,
            // while the lazy first load and network reload pass true.
            page = 0
            presenter.activityList(false)
        }

    }

    private fun initOnClickListener() {
        industry_ll.setOnClickListener(onClickListener)
        city_ll.setOnClickListener(onClickListener)
        type_ll.setOnClickListener(onClickListener)
    }

    private val onClickListener = View.OnClickListener {
        when (it.id) {
            R.id.industry_ll -> {
                // A built, hidden window is reopened with the data it already holds; if it was
                // never built or is showing, the top-level list (id 0) is requested and
                // industryList builds or updates the window.
                if (this::industryScreenWindow.isInitialized&&!industryScreenWindow.isShowing){
                    industryScreenWindow.showAsDropDown(rl)
                    initScreenView(0)
                }
                else presenter.getIndustryList(0)
            }
            R.id.city_ll ->{
                // Same pattern as the industry tab: reopen a hidden window, otherwise request
                // districts with -1 and 1 and let districtList handle the reply.
                if (this::cityScreenWindow.isInitialized&&!cityScreenWindow.isShowing){
                    cityScreenWindow.showAsDropDown(rl)
                    initScreenView(1)
                } else
                presenter.district(-1,1)
            }
            R.id.type_ll -> {
                // The type window is built once with two fixed options, ids 2 and 3, and is shown
                // on every click whether or not it is already open.
                if (!this::typeWindow.isInitialized) {
                    var typeBeans = ArrayList<NicheTypeBean>()
                    typeBeans.add(NicheTypeBean(2, "视频"))
                    typeBeans.add(NicheTypeBean(3, "直播"))
                    typeWindow = TypeScreenWindow(mActivity, object : TypeScreenWindow.Listener {
                        override fun select(typeId: Int, type: String) {
                            // The chosen id is what mediaType() returns on the next request.
                            mediaType = typeId
                            type_tv.text = type
                            page = 0
                            presenter.activityList(false)
                        }

                        override fun dismiss() {
                            // Passing 3 matches no branch in initScreenView, so all three labels
                            // return to the plain colour.
                            initScreenView(3)
                        }

                    })
                    typeWindow.setData(typeBeans)
                }
                typeWindow.showAsDropDown(rl)
                initScreenView(2)
            }
        }
    }


    // These getters are how the presenter reads the current page and filter state when it builds a
    // list request.
    override fun recommendState() = recommendState

    override fun parentIndustryId() = parentIndustryId

    override fun industryId() = industryId

    override fun city() = city

    override fun cityId() = cityId

    override fun provinceId() = provinceId

    override fun mediaType() = mediaType

    override fun name() = name

    override fun page() = page
    override fun showCallback(callback: Class<out Callback>) {
        loadService.showCallback(callback)
    }


    override fun activityList(listBean: ArrayList<ActivityListBean>) {
        // Hands the fetched items, the shared backing list, the adapter and the current page
        // number to the base-class helper.
        initLoadMoreList(listBean, this.listBean, mAdapter, page)

    }

    override fun finishRefresh() {
        refresh.finishRefresh()
    }

    override fun hideLoading() {
        dialogDismiss()
    }

    override fun showLoading() {
        showDialog("")
    }

    override fun onMsg(message: String?) {
        ToastUtils.showShort(message)
    }

    // The first reply creates the window and shows it; later replies, such as a province's cities,
    // only replace its data through setData.
    override fun districtList(districtBeans: ArrayList<DistrictBean>, pid: Int) {
        if (!this::cityScreenWindow.isInitialized) {
            cityScreenWindow = CityScreenWindow(mActivity, object : CityScreenWindow.Listener {
                override fun select(
                    cityStr: String,
                    cid: Int,
                    provinceStr: String,
                    pid: Int,
                    isLeft: Boolean
                ) {
                    // A left-column pick of "全国" applies at once; any other province requests its
                    // cities with district(pid, 2), and that reply lands back in districtList.
                    if (isLeft) {
                        if (provinceStr=="全国"){
                            provinceId = pid
                            cityId = cid
                            city = cityStr
                            city_tv.text = provinceStr
                            page = 0
                            presenter.activityList(false)
                        }else{
                            presenter.district(pid, 2)
                        }

                    } else {
                        cityId = cid
                        city = cityStr
                        provinceId = pid
                        // For the "全省" entry the label shows the province name instead of the
                        // entry text.
                        city_tv.text = if (cityStr == "全省") provinceStr else cityStr
                        page = 0
                        presenter.activityList(false)
                    }


                }

                override fun dismiss() {
                    initScreenView(3)
                }

            })
            cityScreenWindow.showAsDropDown(rl)
        }

        cityScreenWindow.setData(districtBeans, pid)
    }

    override fun industryList(bean: ArrayList<IndustryBean>, flag: Boolean) {
        // Built and shown only on the first reply; every reply, including the first, then goes to
        // setData together with flag.
        if (!this::industryScreenWindow.isInitialized){
            industryScreenWindow = IndustryScreenWindow(mActivity, object :IndustryScreenWindow.Listener{
                override fun select(
                    pid: Int,
                    i: Int,
                    parentIndustry: String,
                    industry: String,
                    isLeft: Boolean
                ) {
                    if (isLeft){
                        // "全部行业" on the left keeps pid as the parent and clears industryId to -1
                        // before requesting; any other parent loads its children with
                        // getIndustryList(pid).
                        if(parentIndustry=="全部行业"){
                            parentIndustryId = pid
                            industryId = -1
                            industry_tv.text = parentIndustry
                            page = 0
                            presenter.activityList(false)
                        }else{
                            presenter.getIndustryList(pid)
                        }
                    }else{
                        parentIndustryId = pid
                        industryId = i
                        // Picking "全部行业" on the right labels the tab with the parent's name.
                        industry_tv.text = if (industry == "全部行业") parentIndustry else industry
                        page = 0
                        presenter.activityList(false)
                    }
                }

                override fun dismiss() {
                    initScreenView(3)
                }

            })
            industryScreenWindow.showAsDropDown(rl)
        }
       industryScreenWindow.setData(bean,flag)
    }

    /**
     * position 0 行业
     * position 1 城市
     * position 2 媒体类型
     */
    fun initScreenView(position: Int) {
        // All three labels are reset first, so exactly one is highlighted for 0, 1 or 2; for
        // example initScreenView(1) turns only city_tv main_blue, and any other value leaves none
        // highlighted.
        industry_tv.setTextColor(resources.getColor(R.color.six))
        city_tv.setTextColor(resources.getColor(R.color.six))
        type_tv.setTextColor(resources.getColor(R.color.six))
        when(position){
            0-> industry_tv.setTextColor(resources.getColor(R.color.main_blue))
            1-> city_tv.setTextColor(resources.getColor(R.color.main_blue))
            2-> type_tv.setTextColor(resources.getColor(R.color.main_blue))
        }
    }


    override fun onLoadMoreRequested() {
        // Incremented before the request so the presenter reads the next page number through
        // page().
        page++
        presenter.activityList(false)
    }

    override fun onLazyLoad() {
        // This first load and onNetReload pass true and leave page as it is.
        presenter.activityList(true)
    }

    override fun onNetReload() {
        presenter.activityList(true)
    }

}
