/*
 * Searches businesses by typed keyword and by industry, region, city and team filters, and shows
 * the results as a paged list. Filter choices live in fields that the presenter reads back through
 * the getter overrides whenever `businessList` is requested, and results return through
 * `businessList` to be merged into the adapter. Each filter popup is built lazily the first time
 * the presenter delivers its data, then only re-shown on later clicks. Every filter change or new
 * search resets `page` to 0 before reloading. Team choices also arrive as EventBus events, so
 * registration in `ktInitView` must precede them.
 */
package com.example.zheqiyun.view.fragment

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import com.blankj.utilcode.util.ToastUtils
import com.example.zheqiyun.R
import com.example.zheqiyun.adapter.SearchBusinessAdapter
import com.example.zheqiyun.bean.BusinessListBean
import com.example.zheqiyun.bean.BusinessTeamBean
import com.example.zheqiyun.bean.DistrictBean
import com.example.zheqiyun.bean.IndustryBean
import com.example.zheqiyun.contract.SearchBusinessContract
import com.example.zheqiyun.event.EventClass
import com.example.zheqiyun.presenter.SearchBusinessPresenter
import com.example.zheqiyun.util.SpHelper
import com.example.zheqiyun.util.Utils
import com.example.zheqiyun.view.activity.BusinessTeamActivity
import com.example.zheqiyun.view.activity.WebActivity
import com.example.zheqiyun.weight.AreaScreenWindow
import com.example.zheqiyun.weight.BusinessTeamDialog
import com.example.zheqiyun.weight.IndustryScreenWindow
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * 企业搜索
 */
class SearchBusinessFragment : BaseFragment<SearchBusinessContract.Presenter>(), SearchBusinessContract.View {

    /**
     * The filter ids start at -1 before any selection and are passed to the presenter unchanged by
     * the getters below.
     */
    private var industryId = -1
    private var provinceId = -1
    private var areaId = -1
    private var cityId = -1
    private var teamId = -1
    /**
     * Zero-based page index: load-more increments it, and every new search or filter change resets
     * it to 0.
     */
    private var page = 0
    private lateinit var mAdapter: SearchBusinessAdapter
    private var cityName = ""
    /**
     * Backing list shared with the adapter and passed to `initLoadMoreList` as the merge target.
     */
    private var list = ArrayList<BusinessListBean>()
    /**
     * Industry label passed in by the caller and shown on the industry tab; the search keyword is
     * read separately from the edit field in `name()`.
     */
    private var name = ""
    private lateinit var areaWindow: AreaScreenWindow
    private lateinit var industryScreenWindow: IndustryScreenWindow
    private lateinit var typeWindow: BusinessTeamDialog

    override fun initPresenter(): SearchBusinessContract.Presenter {
        presenter = SearchBusinessPresenter(this)
        return presenter
    }


    override fun setLayoutResourceId(): Any = R.layout.activity_search_business


    override fun initData(bundle: Bundle?) {
        bundle?.run {
            // `Bundle.getInt` returns 0 for a missing key, so a bundle without "iid" sets
            // industryId to 0 rather than keeping -1.
            industryId = getInt("iid")
        }
        // The elvis operator keeps the current value when there is no bundle or no "name" entry.
        name = bundle?.getString("name") ?: name
    }

    override fun ktInitView() {
        // Registration is needed before `businessTeamEvent` can receive team selections.
        EventBus.getDefault().register(this)
        cityName = SpHelper.getCityName()
        // City label comes from stored preferences, with a placeholder when none is saved; the
        // same stored value is sent through `cityName()` until a region is picked.
        requireView().findViewById<TextView>(R.id.city_tv).text = if (TextUtils.isEmpty(cityName)) "选择城市" else cityName
        if (!TextUtils.isEmpty(name)) requireView().findViewById<TextView>(R.id.industry_tv).text = name
        initAdapter()
        watchSearch()
        initOnClickListener()
        // History is hidden and results are shown at once, because the list loads immediately on
        // open.
        requireView().findViewById<LinearLayout>(R.id.history_ll).visibility = View.GONE
        requireView().findViewById<LinearLayout>(R.id.result_ll).visibility = View.VISIBLE

        //init list
        presenter.businessList(true)
    }

    private fun initAdapter() {
        mAdapter = SearchBusinessAdapter(list)
        requireView().findViewById<RecyclerView>(R.id.recycler).layoutManager = LinearLayoutManager(mActivity)
        // Load-more bumps the page before requesting with `false`; after the first load at page 0,
        // the first scroll to the end asks for page 1.
        mAdapter.setOnLoadMoreListener({
            page++
            presenter.businessList(false)
        }, requireView().findViewById<RecyclerView>(R.id.recycler))
        requireView().findViewById<RecyclerView>(R.id.recycler).adapter = mAdapter
        // Item taps open the web page only for logged-in users, passing the "busCollection" path
        // and the tapped item's id from the adapter's data.
        mAdapter.setOnItemClickListener { _, _, i ->
            if (Utils.isLogin(mActivity)) {
                startActivity(Intent(mActivity, WebActivity::class.java).apply {
                    putExtra("path", "busCollection")
                    putExtra("id", mAdapter.data[i].id)
                })
            }
        }
    }

    private fun initOnClickListener() {
        requireView().findViewById<LinearLayout>(R.id.industry_ll).setOnClickListener(onClickListener)
        requireView().findViewById<LinearLayout>(R.id.area_ll).setOnClickListener(onClickListener)
        requireView().findViewById<LinearLayout>(R.id.city_ll).setOnClickListener(onClickListener)
        requireView().findViewById<LinearLayout>(R.id.team_ll).setOnClickListener(onClickListener)
    }


    private fun watchSearch() {
        // Only the IME search action is handled and consumed with `true`; other actions return
        // `false` so default handling continues.
        requireView().findViewById<EditText>(R.id.edit).setOnEditorActionListener { tv, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                val imm = requireView().findViewById<EditText>(R.id.edit).context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.hideSoftInputFromWindow(mActivity.currentFocus!!.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
                val mInputMethodManager = tv.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                if (mInputMethodManager.isActive) {
                    mInputMethodManager.hideSoftInputFromWindow(tv.applicationWindowToken, 0)
                }
                // A new keyword search restarts from the first page.
                page = 0
                presenter.businessList(true)
                true
            } else false
        }
    }

    override fun businessList(list: ArrayList<BusinessListBean>) {
        // Hands the fetched page, the backing list, the adapter and the current page number to the
        // base helper that merges them.
        initLoadMoreList(list, this.list, mAdapter, page)
    }

    /**
     * EventBus subscriber for team selections: it stores the id, updates the label and reloads
     * from page 0.
     */
    @Subscribe
    fun businessTeamEvent(event: EventClass.BusinessTeamEvent) {
        teamId = event.id
        requireView().findViewById<TextView>(R.id.team_tv).text = event.name
        page = 0
        presenter.businessList(true)
    }

    override fun businessTeamList(teamBean: ArrayList<BusinessTeamBean>) {
        // On the first delivery the dialog is created and shown under R.id.ll; later deliveries
        // only refresh its data.
        if (!this::typeWindow.isInitialized) {
            typeWindow = BusinessTeamDialog(mActivity, object : BusinessTeamDialog.Listener {
                override fun select(typeId: Int, type: String) {
                    teamId = typeId
                    requireView().findViewById<TextView>(R.id.team_tv).text = type
                    page = 0
                    presenter.businessList(true)
                }

                override fun dismiss() {
                    // Position 4 matches no branch in `initScreenView`, so closing a popup resets
                    // all four tab labels to the normal color.
                    initScreenView(4)
                }

            })
            typeWindow.showAsDropDown(requireView().findViewById(R.id.ll))
        }
        typeWindow.setData(teamBean)
    }

    override fun districtList(districtBeans: ArrayList<DistrictBean>, level: Int) {
        // The area window is built once and shared by the area and city tabs; later calls,
        // including drill-down levels, only replace its data.
        if (!this::areaWindow.isInitialized) {
            areaWindow = AreaScreenWindow(mActivity, object : AreaScreenWindow.Listener {
                override fun selectParent(aid: Int, pid: Int, level: Int, aStr: String, pStr: String) {
                    // Choosing the "全国" or "全区" entry applies the filter immediately and clears
                    // the city id and city name; any other choice fetches the next district level,
                    // keyed by aid at level 1 and by pid otherwise.
                    if (aStr == "全国" || pStr == "全区") {
                        areaId = aid
                        provinceId = pid
                        cityId = -1
                        cityName = ""
                        page = 0
                        presenter.businessList(true)
                        requireView().findViewById<TextView>(R.id.area_tv).text = aStr
                        requireView().findViewById<TextView>(R.id.city_tv).text = pStr
                    } else presenter.district(if (level == 1) aid else pid, level)
                }

                override fun selectCity(cityStr: String, cid: Int, areaStr: String, aid: Int, pid: Int, pStr: String) {
                    // For the "全省" entry the city tab shows the province name instead.
                    requireView().findViewById<TextView>(R.id.city_tv).text = if (cityStr == "全省") pStr else cityStr
                    requireView().findViewById<TextView>(R.id.area_tv).text = areaStr
                    provinceId = pid
                    cityId = cid
                    areaId = aid
                    // Clearing cityName stops the stored city name from being sent once an
                    // explicit region is chosen.
                    cityName = ""
                    page = 0
                    presenter.businessList(true)
                }

                override fun dismiss() {
                    initScreenView(4)
                }
            })
            areaWindow.showAsDropDown(requireView().findViewById(R.id.ll))
        }
        areaWindow.setData(districtBeans, level)
    }

    override fun industryList(bean: ArrayList<IndustryBean>, flag: Boolean) {
        // The industry window is created and shown on the first delivery only; `flag` is passed
        // through to `setData` untouched.
        if (!this::industryScreenWindow.isInitialized) {
            industryScreenWindow = IndustryScreenWindow(mActivity, object : IndustryScreenWindow.Listener {
                override fun select(pid: Int, i: Int, parentIndustry: String, industry: String, isLeft: Boolean) {
                    // In the left (parent) column, "全部行业" applies the parent id directly; any
                    // other parent loads its children through `getIndustryList(pid)`.
                    if (isLeft) {
                        if (parentIndustry == "全部行业") {
                            industryId = pid
                            requireView().findViewById<TextView>(R.id.industry_tv).text = parentIndustry
                            page = 0
                            presenter.businessList(true)
                        } else presenter.getIndustryList(pid)
                    } else {
                        // In the right column, "全部行业" filters by the parent id and shows the
                        // parent label; otherwise the child id `i` and its name are used.
                        industryId = if (industry == "全部行业") pid else i
                        requireView().findViewById<TextView>(R.id.industry_tv).text = if (industry == "全部行业") parentIndustry else industry
                        page = 0
                        presenter.businessList(true)
                    }
                }

                override fun dismiss() {
                    initScreenView(4)
                }
            })
            industryScreenWindow.showAsDropDown(requireView().findViewById(R.id.ll))
        }
        industryScreenWindow.setData(bean, flag)
    }


    /**
     * Resets all four tab labels to the normal color, then highlights index 0–3 (industry, area,
     * city, team); any other index leaves none highlighted.
     */
    private fun initScreenView(position: Int) {
        requireView().findViewById<TextView>(R.id.industry_tv).setTextColor(resources.getColor(R.color.six))
        requireView().findViewById<TextView>(R.id.area_tv).setTextColor(resources.getColor(R.color.six))
        requireView().findViewById<TextView>(R.id.city_tv).setTextColor(resources.getColor(R.color.six))
        requireView().findViewById<TextView>(R.id.team_tv).setTextColor(resources.getColor(R.color.six))
        when (position) {
            0 -> requireView().findViewById<TextView>(R.id.industry_tv).setTextColor(resources.getColor(R.color.main_blue))
            1 -> requireView().findViewById<TextView>(R.id.area_tv).setTextColor(resources.getColor(R.color.main_blue))
            2 -> requireView().findViewById<TextView>(R.id.city_tv).setTextColor(resources.getColor(R.color.main_blue))
            3 -> requireView().findViewById<TextView>(R.id.team_tv).setTextColor(resources.getColor(R.color.main_blue))
        }
    }

    /**
     * Tab clicks re-show an existing hidden window and highlight its tab. When no window exists
     * yet, or it is already showing, they ask the presenter for top-level data, which creates the
     * window or refreshes it.
     */
    private val onClickListener = View.OnClickListener {
        when (it.id) {
            R.id.industry_ll -> {
                if (this::industryScreenWindow.isInitialized && !industryScreenWindow.isShowing) {
                    industryScreenWindow.showAsDropDown(requireView().findViewById(R.id.ll))
                    initScreenView(0)
                } else presenter.getIndustryList(0)
            }

            R.id.area_ll -> {
                if (this::areaWindow.isInitialized && !areaWindow.isShowing) {
                    areaWindow.showAsDropDown(requireView().findViewById(R.id.ll))
                    initScreenView(1)
                } else presenter.district(-1, 0)
            }

            R.id.city_ll -> {
                // The city tab reuses the area window and differs from the area tab only in the
                // highlighted index.
                if (this::areaWindow.isInitialized && !areaWindow.isShowing) {
                    areaWindow.showAsDropDown(requireView().findViewById(R.id.ll))
                    initScreenView(2)
                } else presenter.district(-1, 0)
            }

            // The team tab opens the team screen only for logged-in users.
            R.id.team_ll -> if (Utils.isLogin(mActivity)) mActivity.startActivity(Intent(mActivity, BusinessTeamActivity::class.java))
        }
    }

    //presenter
    override fun page(): Int =  page
    /**
     * Fixed page size of 10 sent with every request.
     */
    override fun count(): Int = 10
    /**
     * The keyword is read live and trimmed each time the presenter asks, so it always matches the
     * current field text.
     */
    override fun name(): String = requireView().findViewById<EditText>(R.id.edit).text.toString().trim()
    override fun industryId(): Int = industryId
    override fun provinceId(): Int = provinceId
    override fun areaId(): Int = areaId
    override fun cityId(): Int = cityId
    override fun teamId(): Int  = teamId
    override fun cityName(): String = cityName

    override fun hideLoading() {
        dialogDismiss()
    }

    override fun showLoading() {
        showDialog("")
    }

    override fun onMsg(message: String) {
        ToastUtils.showShort(message)
    }
}
