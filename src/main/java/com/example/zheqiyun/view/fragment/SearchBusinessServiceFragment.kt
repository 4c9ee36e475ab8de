/*
 * Shows a paged list of business-service entries that can be narrowed by industry, area or city,
 * union and typed search text. The fragment keeps every query value in its own fields and returns
 * them through the contract getters (page, count, ids, search text) so the presenter can read them
 * when it builds a request. The industry and area windows are created the first time the presenter
 * sends their data, and later deliveries only refill them. The union choice comes back from
 * BusinessTeamActivity as an EventBus event. Every new search or filter choice resets page to 0
 * before requesting again, and load-more first increments it.
 */
package com.example.zheqiyun.view.fragment

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager

import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.example.zheqiyun.R
import com.example.zheqiyun.adapter.BusinessServiceAdapter
import com.example.zheqiyun.bean.BusinessServiceBean
import com.example.zheqiyun.bean.BusinessTeamBean
import com.example.zheqiyun.bean.DistrictBean
import com.example.zheqiyun.bean.IndustryBean
import com.example.zheqiyun.contract.SearchBusinessServiceContract
import com.example.zheqiyun.event.EventClass
import com.example.zheqiyun.presenter.SearchBusinessServicePresenter
import com.example.zheqiyun.util.Utils
import com.example.zheqiyun.view.activity.BusinessTeamActivity
import com.example.zheqiyun.view.activity.WebActivity
import com.example.zheqiyun.weight.AreaScreenWindow
import com.example.zheqiyun.weight.BusinessTeamDialog
import com.example.zheqiyun.weight.IndustryScreenWindow
import kotlinx.android.synthetic.main.activity_search_business.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class SearchBusinessServiceFragment : BaseFragment<SearchBusinessServiceContract.Presenter>(), SearchBusinessServiceContract.View,
    BaseQuickAdapter.RequestLoadMoreListener {
    /**
     * Created in districtList and shared by both the area tab and the city tab.
     */
    private lateinit var areaWindow: AreaScreenWindow
    private lateinit var businessAdapter: BusinessServiceAdapter
    private lateinit var industryScreenWindow: IndustryScreenWindow
    /**
     * Created in businessTeamList, which is the only place this window is shown.
     */
    private lateinit var typeWindow: BusinessTeamDialog

    /**
     * 页码
     */
    private var page = 0

    /**
     * 行业类型id
     */
    private var industryId = -1

    /**
     * 父级行业类型id
     */
    private var parentIndustryId = -1

    /**
     * 区域id
     */
    private var areaId = -1

    /**
     * 城市id
     */
    private var cityId = -1

    /**
     * 省id
     */
    private var provinceId = -1

    /**
     * 工会id
     */
    private var teamId = -1

    /**
     * 商服列表
     */
    private var businessBeans = ArrayList<BusinessServiceBean>()

    /**
     * Stores the new presenter in the inherited field as well as returning it, so presenter calls
     * made later in this class use this same instance.
     */
    override fun initPresenter(): SearchBusinessServiceContract.Presenter {
        presenter = SearchBusinessServicePresenter(this)
        return presenter
    }

    override fun setLayoutResourceId(): Any? {
        return R.layout.activity_search_business
    }

    /**
     * Must run before any list result or event arrives, because it builds the adapter that
     * businessServiceList writes into and registers the subscriber that businessTeamEvent needs.
     */
    override fun ktInitView() {
        EventBus.getDefault().register(this)
        initAdapter()
        initOnClickListener()
        //搜索内容
        watchSearch()

        history_ll.visibility = View.GONE
        result_ll.visibility = View.VISIBLE
        // The first request goes out with page 0 and every id still at -1.
        presenter.businessServiceList()
    }

    private fun initAdapter() {
        // The adapter wraps businessBeans, the same list that businessServiceList later passes to
        // initLoadMoreList, so both work on one backing list.
        businessAdapter = BusinessServiceAdapter(businessBeans)
        recycler.layoutManager = LinearLayoutManager(mActivity)
        // Binding the listener to the recycler makes the adapter call onLoadMoreRequested when the
        // user scrolls to the end of the list.
        businessAdapter.setOnLoadMoreListener(this, recycler)
        recycler.adapter = businessAdapter
        businessAdapter.setOnItemClickListener { _, _, position ->
            if (Utils.isLogin(mActivity)) {
                val intent = Intent(mActivity, WebActivity::class.java)
                intent.putExtra("path", "preferential")
                // The item's id is what WebActivity opens under path "preferential". Taps are
                // ignored unless the user is logged in.
                intent.putExtra("id", businessAdapter.data[position].id)
                startActivity(intent)
            }
        }
    }

    private fun initOnClickListener() {
        industry_ll.setOnClickListener(onClickListener)
        area_ll.setOnClickListener(onClickListener)
        city_ll.setOnClickListener(onClickListener)
        team_ll.setOnClickListener(onClickListener)
    }

    //搜索内容
    private fun watchSearch() {
        // Only the IME search action is handled and consumed by returning true; any other action
        // returns false and is left to the default handling.
        edit.setOnEditorActionListener { v, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                val imm = edit.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                // The keyboard is hidden twice: first through the activity's focused window, then
                // through the editor's application window token, and the second time only when the
                // input method manager reports it is active.
                imm.hideSoftInputFromWindow(mActivity
                    .currentFocus.windowToken,
                    InputMethodManager.HIDE_NOT_ALWAYS)
                val inputMethodManager: InputMethodManager? = v.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                if (inputMethodManager?.isActive == true) {
                    inputMethodManager.hideSoftInputFromWindow(v.applicationWindowToken, 0)
                }
                // The page goes back to 0 so the new results replace the old list.
                page = 0
                presenter.businessServiceList()
                true
            } else {
                false
            }
        }
    }

    /**
     * 筛选栏点击事件
     */
    @SuppressLint("SetTextI18n")
    private val onClickListener = View.OnClickListener {
        when (it.id) {
            // If the window already exists and is hidden, it is reopened and the tab is
            // highlighted. Otherwise, on the first tap or while the window is open, top-level
            // industries are requested with parent 0, and industryList creates the window or
            // refills it.
            R.id.industry_ll -> if (this::industryScreenWindow.isInitialized && !industryScreenWindow.isShowing) {
                industryScreenWindow.showAsDropDown(ll)
                initScreenView(0)
            } else {
                presenter.getIndustryList(0)
            }

            // The area and city tabs open the same areaWindow and request the same district(-1, 0)
            // list; they differ only in which tab label is highlighted.
            R.id.area_ll -> if (this::areaWindow.isInitialized && !areaWindow.isShowing) {
                areaWindow.showAsDropDown(ll)
                initScreenView(1)
            } else {
                presenter.district(-1, 0)
            }

            R.id.city_ll -> if (this::areaWindow.isInitialized && !areaWindow.isShowing) {
                areaWindow.showAsDropDown(ll)
                initScreenView(2)
            } else {
                presenter.district(-1, 0)
            }

            // This tab does not use typeWindow. The union picked in BusinessTeamActivity comes
            // back through businessTeamEvent.
            R.id.team_ll -> {
                mActivity.startActivity(Intent(mActivity, BusinessTeamActivity::class.java))
            }
        }
    }

    /**
     * 更新筛选栏样式 0：行业 1：区域 2：城市 3：工会，其它值全部恢复默认颜色
     * @param position Int
     */
    private fun initScreenView(position: Int) {
        // All four labels are first reset to R.color.six, and then at most one is set to blue. The
        // dismiss callbacks pass 4, which matches no branch, so every label stays at the default
        // color.
        industry_tv.setTextColor(resources.getColor(R.color.six))
        area_tv.setTextColor(resources.getColor(R.color.six))
        city_tv.setTextColor(resources.getColor(R.color.six))
        team_tv.setTextColor(resources.getColor(R.color.six))
        when (position) {
            0 -> {
                industry_tv.setTextColor(resources.getColor(R.color.main_blue))
            }

            1 -> {
                area_tv.setTextColor(resources.getColor(R.color.main_blue))
            }

            2 -> {
                city_tv.setTextColor(resources.getColor(R.color.main_blue))
            }

            3 -> {
                team_tv.setTextColor(resources.getColor(R.color.main_blue))
            }
        }
    }

    /**
     * Hands the new batch, the backing list, the adapter and the current page to initLoadMoreList,
     * so the page value at that moment decides how the batch is applied.
     */
    override fun businessServiceList(beans: ArrayList<BusinessServiceBean>) {
        initLoadMoreList(beans, businessBeans, businessAdapter, page)
    }

    @Subscribe
    fun businessTeamEvent(event: EventClass.BusinessTeamEvent){
        // Applies a union chosen in BusinessTeamActivity: the id and label are set first, then
        // page is reset so the new request starts from the first page.
        teamId=event.id
        team_tv.text = event.name
        page = 0
        presenter.businessServiceList()
    }

    override fun businessTeamList(teamBean: ArrayList<BusinessTeamBean>) {
        // The dialog is created and shown only on the first delivery. Later deliveries only
        // replace its data and do not show it again.
        if (!this::typeWindow.isInitialized) {
            typeWindow = BusinessTeamDialog(mActivity, object : BusinessTeamDialog.Listener {
                override fun select(typeId: Int, type: String) {
                    teamId = typeId
                    team_tv.text = type
                    page = 0
                    presenter.businessServiceList()
                }

                override fun dismiss() {
                    initScreenView(4)
                }
            })
            typeWindow.showAsDropDown(ll)
        }
        typeWindow.setData(teamBean)
    }

    /**
     * 区域搜索
     * @param districtBeans ArrayList<DistrictBean>
     * @param level Int
     */
    override fun districtList(districtBeans: ArrayList<DistrictBean>, level: Int) {
        if (!this::areaWindow.isInitialized) {
            areaWindow = AreaScreenWindow(mActivity, object : AreaScreenWindow.Listener {
                override fun selectParent(aid: Int, pid: Int, level: Int, aStr: String, pStr: String) {
                    // Choosing the "全国" or "全区" entry commits the area and province and clears the
                    // city to -1. Any other parent entry drills down one level instead of
                    // filtering.
                    if (aStr == "全国" || pStr == "全区") {
                        areaId = aid
                        provinceId = pid
                        cityId = -1
                        page = 0
                        presenter.businessServiceList()
                        area_tv.text = aStr
                        city_tv.text = pStr
                    } else {
                        // For example, a level-1 pick with aid 5 requests district(5, 1), while a
                        // level-2 pick with pid 9 requests district(9, 2). The reply comes back
                        // through this same method and is passed to setData with the new level.
                        presenter.district(if (level != 1) pid else aid, level)
                    }
                }

                override fun selectCity(cityStr: String, cid: Int, areaStr: String, aid: Int, pid: Int, pStr: String) {
                    // When "全省" is chosen, the city label shows the province name pStr instead.
                    // All three ids are replaced together before the request.
                    city_tv.text = if (cityStr == "全省") pStr else cityStr
                    area_tv.text = areaStr
                    provinceId = pid
                    cityId = cid
                    areaId = aid
                    page = 0
                    presenter.businessServiceList()
                }

                override fun dismiss() {
                    initScreenView(4)
                }
            })
            // The window is shown only when it is first created. Later calls, such as a drill-down
            // reply, only push the new level's data into it.
            areaWindow.showAsDropDown(ll)
        }
        areaWindow.setData(districtBeans, level)
    }

    /**
     * 行业详细分类
     * @param bean ArrayList<IndustryBean>
     * @param flag Boolean
     */
    override fun industryList(bean: ArrayList<IndustryBean>, flag: Boolean) {
        if (!this::industryScreenWindow.isInitialized) {
            industryScreenWindow = IndustryScreenWindow(mActivity, object : IndustryScreenWindow.Listener {
                @SuppressLint("SetTextI18n")
                override fun select(pid: Int, industryId: Int, parentIndustry: String, industry: String, isLeft: Boolean) {
                    // A left-column pick of "全部行业" filters by the parent id alone and clears the
                    // sub-industry id to -1. Any other left-column pick only requests that
                    // parent's sub-industries.
                    if (isLeft) {
                        if (parentIndustry == "全部行业") {
                            parentIndustryId = pid
                            // The qualifier is needed because the callback parameter industryId
                            // shadows the field.
                            this@SearchBusinessServiceFragment.industryId = -1
                            industry_tv.text = parentIndustry
                            page = 0
                            presenter.businessServiceList()
                        } else {
                            presenter.getIndustryList(pid)
                        }
                    } else {
                        parentIndustryId = pid
                        this@SearchBusinessServiceFragment.industryId = industryId;
                        // A right-column pick commits both ids. If the sub-industry is "全部行业", the
                        // label falls back to the parent's name.
                        industry_tv.text = if (industry == "全部行业") parentIndustry else industry
                        page = 0
                        presenter.businessServiceList()
                    }
                }

                override fun dismiss() {
                    initScreenView(4)
                }
            })
            industryScreenWindow.showAsDropDown(ll)
        }
        industryScreenWindow.setData(bean, flag)
    }

    override fun page(): Int {
        return page;
    }

    override fun count(): Int {
        // Every request asks for a fixed batch of 10 entries.
        return 10;
    }

    /**
     * 行业分类id
     */
    override fun industryId(): Int {
        return industryId
    }

    /**
     * 父级行业id
     */
    override fun parentIndustryId(): Int {
        return parentIndustryId
    }

    /**
     * 搜索内容
     */
    override fun name(): String {
        // The text is read each time a request is built, so searches started by a filter change
        // also use the text currently in the box.
        return edit.text.toString().trim()
    }

    /**
     * 区域id
     */
    override fun areaId(): Int {
        return areaId
    }

    /**
     * 城id
     */
    override fun cityId(): Int {
        return cityId
    }

    /**
     * 省id
     */
    override fun provinceId(): Int {
        return provinceId
    }

    /**
     * 工会id
     */
    override fun teamId(): Int {
        return teamId
    }

    override fun hideLoading() {
        dialogDismiss()
    }

    override fun showLoading() {
        showDialog("")
    }

    override fun onLoadMoreRequested() {
        // Incrementing before the request makes it fetch the next page. For example, after page 0
        // has loaded, the first load-more asks for page 1.
        page++
        presenter.businessServiceList()
    }

    /**
     * Presenter messages are shown to the user as short toasts.
     */
    override fun onMsg(message: String) {
        ToastUtils.showShort(message)
    }

}
