/*
 * Shows a paged list of NicheListBean items in a RecyclerView, narrowed by three dropdown filter
 * windows for industry, province/city and type. Filter picks write into private fields, and the
 * presenter reads them back through the View getters when it builds a request. Pull-to-refresh and
 * any filter pick reset page to 0 and call nicheList(false). Load-more increments page first,
 * while lazy load and network reload call nicheList(true) without touching page. Each filter
 * window is created lazily by the first presenter callback that delivers its data, and later
 * callbacks only refill it. Taps on items and the type filter are gated on Utils.isLogin.
 */
package com.example.zheqiyun.view.fragment

import android.content.Intent
import android.support.v7.widget.LinearLayoutManager
import android.view.KeyEvent
import android.view.View
import android.widget.TextView

import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.example.zheqiyun.R
import com.example.zheqiyun.adapter.ItemNicheListAdapter
import com.example.zheqiyun.bean.DistrictBean
import com.example.zheqiyun.bean.IndustryBean
import com.example.zheqiyun.bean.NicheListBean
import com.example.zheqiyun.bean.NicheTypeBean
import com.example.zheqiyun.contract.NicheContract
import com.example.zheqiyun.presenter.NichePresenter
import com.example.zheqiyun.util.Utils
import com.example.zheqiyun.view.activity.WebActivity
import com.example.zheqiyun.weight.CityScreenWindow
import com.example.zheqiyun.weight.CustomLoadMoreView
import com.example.zheqiyun.weight.IndustryScreenWindow
import com.example.zheqiyun.weight.SimpleLoader
import com.example.zheqiyun.weight.TypeScreenWindow
import com.github.ielse.imagewatcher.ImageWatcherHelper
import com.kingja.loadsir.callback.Callback
import kotlinx.android.synthetic.main.item_activity.*

class NicheFragment : BaseFragment<NicheContract.Presenter>(), NicheContract.View, BaseQuickAdapter.RequestLoadMoreListener {

    // Zero-based page index that the presenter reads via page(). It is also handed to
    // initLoadMoreList together with the shared backing list.
    private var page: Int = 0
    private lateinit var industryScreenWindow: IndustryScreenWindow
    private lateinit var cityScreenWindow: CityScreenWindow
    private lateinit var typeWindow: TypeScreenWindow
    private lateinit var iwHelper: ImageWatcherHelper
    // Backing list owned by the fragment and given to the adapter. initLoadMoreList merges each
    // response into this same instance.
    private val listBean = arrayListOf<NicheListBean>()
    // -1 and the empty string serve as the unset defaults for every filter. recommendState and
    // name are never reassigned in this class, so their getters always return those defaults.
    private var recommendState: Int = -1
    private var parentIndustryId: Int = -1
    private var industryId: Int = -1
    private var city: String = ""
    private var cityId: Int = -1
    private var provinceId: Int = -1
    private var nicheType: Int = -1
    private var name = ""
    private lateinit var mAdapter: ItemNicheListAdapter

    override fun onResume() {
        super.onResume()
        view?.isFocusableInTouchMode = true
        view?.requestFocus()
        // The listener is set again on every resume, and the view must hold focus to receive keys.
        // On back ACTION_DOWN, the result of handleBackPressed is returned, so the press is
        // consumed only when the image watcher reports it handled it. Every other key event
        // returns false.
        view?.setOnKeyListener { v, keyCode, event ->
            if(event!=null) {
                if (event.action == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
                    //关闭ImageWatcher
                    iwHelper.handleBackPressed()
                } else {
                    false
                }
            }else{
                false
            }
        }
    }

    override fun setLayoutResourceId() = R.layout.item_activity

    override fun initPresenter(): NicheContract.Presenter {
        presenter = NichePresenter(this)
        return presenter
    }

    override fun ktInitView() {
        view!!.findViewById<TextView>(R.id.type_tv).text = "商机类型"
        initOnClickListener()
        iwHelper = ImageWatcherHelper.with(mActivity, SimpleLoader())
        // iwHelper must be built before the adapter, because the adapter receives it to open image
        // previews.
        mAdapter = ItemNicheListAdapter(listBean, 1, iwHelper)
        recycler.layoutManager = LinearLayoutManager(mActivity)
        mAdapter.setOnLoadMoreListener(this, recycler)
        mAdapter.setLoadMoreView(CustomLoadMoreView())
        mAdapter.setEmptyView(R.layout.empty_view)

        recycler.adapter = mAdapter
        // Opens WebActivity on the "businessDetail" path with the tapped item's id. It does this
        // only when Utils.isLogin returns true; otherwise the tap does nothing here.
        mAdapter.setOnItemClickListener { _, _, i ->
            if(Utils.isLogin(mActivity)){
                startActivity(Intent(mActivity, WebActivity::class.java)
                        .putExtra("path","businessDetail")
                        .putExtra("id",mAdapter.data[i].id))
            }
        }
        // Pull-to-refresh restarts from page 0 with the current filters kept.
        refresh.setOnRefreshListener {
            page = 0
            presenter.nicheList(false)
        }

    }

    private fun initOnClickListener() {
        industry_ll.setOnClickListener(onClickListener)
        city_ll.setOnClickListener(onClickListener)
        type_ll.setOnClickListener(onClickListener)
    }

    // Reopens an existing, hidden filter window; otherwise asks the presenter for the data, which creates it
    private val onClickListener = View.OnClickListener {
        // A tap while the window is already showing also takes the else branch. The presenter then
        // fetches again, and because the window already exists, the callback only calls setData on
        // it.
        when (it.id) {
            R.id.city_ll ->
                if (::cityScreenWindow.isInitialized && cityScreenWindow.isShowing.not()) {
                    cityScreenWindow.showAsDropDown(rl)
                    initScreenView(1)
                } else {
                    // The city request starts with pid -1 and level 1. The province drill-down
                    // later uses level 2.
                    presenter.district(-1, 1)
                }
            R.id.industry_ll ->
                if (::industryScreenWindow.isInitialized && industryScreenWindow.isShowing.not()) {
                    industryScreenWindow.showAsDropDown(rl)
                    initScreenView(0)
                } else {
                    presenter.getIndustryList(0)
                }
            // The type filter responds only for logged-in users and ignores the tap otherwise.
            R.id.type_ll ->
                if(Utils.isLogin(mActivity)){
                    if (::typeWindow.isInitialized && typeWindow.isShowing.not()) {
                        typeWindow.showAsDropDown(rl)
                        initScreenView(2)
                    } else {
                        presenter.nicheTypeList()
                    }
                }
        }
    }

    // These getters are the presenter's only view of the current filter state and paging position.
    override fun content() = name

    override fun recommendState() = recommendState

    override fun parentIndustryId() = parentIndustryId

    override fun industryId() = industryId

    override fun city() = city

    override fun cityId() = cityId

    override fun provinceId() = provinceId

    override fun nicheType() = nicheType

    override fun page() = page

    override fun showCallback(callback: Class<out Callback>) {
        loadService.showCallback(callback)
    }

    override fun nicheList(listBean: ArrayList<NicheListBean>) {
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

    override fun onMsg(message: String) {
        ToastUtils.showShort(message)
    }

    // On the first call, this builds the window, wires its listener and shows it. Later calls skip
    // creation and only push the new data and flag through setData. This is how the children
    // fetched by getIndustryList(pid) reach the open window.
    override fun industryList(bean: ArrayList<IndustryBean>, flag: Boolean) {
        if (!::industryScreenWindow.isInitialized) {
            industryScreenWindow = IndustryScreenWindow(mActivity, object : IndustryScreenWindow.Listener {
                override fun select(pid: Int, i: Int, parentIndustry: String, industry: String, isLeft: Boolean) {
                    if (isLeft) {
                        // Picking "全部行业" in the left column filters by parent only:
                        // parentIndustryId = pid and industryId = -1. Any other left pick just
                        // loads that parent's children without reloading the list.
                        if (parentIndustry == "全部行业") {
                            parentIndustryId = pid
                            industryId = -1
                            industry_tv.text = parentIndustry
                            page = 0
                            presenter.nicheList(false)
                        } else {
                            presenter.getIndustryList(pid)
                        }
                    } else {
                        parentIndustryId = pid
                        industryId = i
                        // A right-column pick stores both ids. When the child entry is "全部行业", the
                        // tab shows the parent's name instead, so the label never reads just
                        // "全部行业" for a specific parent.
                        industry_tv.text = if (industry == "全部行业") {
                            parentIndustry
                        } else {
                            industry
                        }
                        page = 0
                        presenter.nicheList(false)
                    }
                }

                // initScreenView(3) matches no branch, so closing the window leaves all three tabs
                // in the R.color.six color.
                override fun dismiss() {
                    initScreenView(3)
                }
            })
            industryScreenWindow.showAsDropDown(rl)
        }
        industryScreenWindow.setData(bean, flag)
    }

    // Same lazy create-then-setData pattern as the industry window. A pick stores typeId in
    // nicheType and reloads from page 0.
    override fun nicheTypeList(nicheTypeBean: ArrayList<NicheTypeBean>) {
        if (!::typeWindow.isInitialized) {
            typeWindow = TypeScreenWindow(mActivity, object : TypeScreenWindow.Listener {
                override fun select(typeId: Int, type: String) {
                    nicheType = typeId
                    type_tv.text = type
                    page = 0
                    presenter.nicheList(false)
                }

                override fun dismiss() {
                    initScreenView(3)
                }
            })
            typeWindow.showAsDropDown(rl)
        }
        typeWindow.setData(nicheTypeBean)
    }

    override fun districtList(districtBeans: ArrayList<DistrictBean>, pid: Int) {
        if (!::cityScreenWindow.isInitialized) {
            cityScreenWindow = CityScreenWindow(mActivity, object : CityScreenWindow.Listener {
                override fun select(cityStr: String, cid: Int, provinceStr: String, pid: Int, isLeft: Boolean) {
                    if (isLeft) {
                        // "全国" in the left column applies the window's ids and city string at
                        // once. Any other province requests its cities with district(pid, 2),
                        // whose result returns to districtList and refills the existing window.
                        if (provinceStr == "全国") {
                            provinceId = pid
                            cityId = cid
                            city = cityStr
                            city_tv.text = provinceStr
                            page = 0
                            presenter.nicheList(false)
                        } else {
                            presenter.district(pid, 2)
                        }
                    } else {
                        provinceId = pid
                        cityId = cid
                        city = cityStr
                        // For a "全省" pick, the tab shows the province name, while the city field
                        // still stores "全省".
                        city_tv.text = if (cityStr == "全省") {
                            provinceStr
                        } else {
                            cityStr
                        }
                        page = 0
                        presenter.nicheList(false)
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

    // All three tabs are first reset to R.color.six. Then 0 highlights industry, 1 city and 2 type
    // in main_blue. Any other value, such as 3, leaves none highlighted.
    private fun initScreenView(position: Int) {
        industry_tv.setTextColor(resources.getColor(R.color.six))
        city_tv.setTextColor(resources.getColor(R.color.six))
        type_tv.setTextColor(resources.getColor(R.color.six))
        when (position) {
            0 ->

                industry_tv.setTextColor(resources.getColor(R.color.main_blue))
            1 ->
                city_tv.setTextColor(resources.getColor(R.color.main_blue))
            2 ->
                type_tv.setTextColor(resources.getColor(R.color.main_blue))
        }
    }

    override fun onLoadMoreRequested() {
        // page is incremented before the request, so the presenter reads the next page through
        // page().
        page++
        presenter.nicheList(false)
    }

    // Lazy load and reload pass true, unlike the refresh, filter and load-more paths. They leave
    // page at whatever value it currently holds.
    override fun onLazyLoad() {
        presenter.nicheList(true)
    }

    override fun onNetReload() {
        presenter.nicheList(true)
    }
}
