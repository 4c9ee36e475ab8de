/*
 * Runs a searchable, filterable and paged list of business services. A search, a history chip tap,
 * a filter choice or a scroll to the bottom each call presenter.businessServiceList(). The
 * presenter then reads the query, the filter ids, the page and the count back through this View's
 * getters, and returns results through businessServiceList(beans). The industry and area popups
 * are built only when the presenter first returns their data, and are reused after that. A team
 * chosen in BusinessTeamActivity comes back as an EventBus event.
 */
package com.example.zheqiyun.view.activity

import android.content.Context
import android.content.Intent
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.Toolbar
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.LinearLayout
import android.widget.TextView

import com.blankj.utilcode.util.SizeUtils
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
import com.example.zheqiyun.util.CustomToolbarHelper
import com.example.zheqiyun.util.SpHelper
import com.example.zheqiyun.util.Utils
import com.example.zheqiyun.weight.AreaScreenWindow
import com.example.zheqiyun.weight.BusinessTeamDialog
import com.example.zheqiyun.weight.IndustryScreenWindow
import com.google.android.flexbox.FlexboxLayout

import java.util.ArrayList

import kotlinx.android.synthetic.main.activity_search_business.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * Acts as the View for the presenter and as the adapter's load-more listener. The private fields
 * it keeps hold the filter state the presenter pulls.
 */
class SearchBusinessServiceActivity : BaseTitleActivity<SearchBusinessServiceContract.Presenter>(), SearchBusinessServiceContract.View, BaseQuickAdapter.RequestLoadMoreListener {

    override fun initToolbar(toolbar: Toolbar) {
        helper = CustomToolbarHelper(this, toolbar)
        helper.showToolBarLeftBack()
        helper.showToolBarTitle("商会服务")
    }

    override fun initPresenter(): SearchBusinessServiceContract.Presenter {
        presenter = SearchBusinessServicePresenter(this)
        return presenter
    }

    /**
     * Registers with EventBus before anything else so businessTeamEvent can receive team choices.
     * The remaining calls wire the adapter, the filter tabs and the search box, then fill the
     * history chips.
     */
    override fun init() {
        EventBus.getDefault().register(this)
        initAdapter()
        initOnClickListener()
        watchSearch()
        initHistoryData()
    }

    /**
     * Zero-based page index. Each new search or filter choice sets it back to 0, and
     * onLoadMoreRequested increments it.
     */
    private var page = 0

    private fun initAdapter() {
        // The adapter is built on businessBeans, the same list later handed to initLoadMoreList
        // along with it.
        businessAdapter = BusinessServiceAdapter(businessBeans)
        recycler.layoutManager = LinearLayoutManager(this)
        businessAdapter.setOnLoadMoreListener(this, recycler)
        recycler.adapter = businessAdapter

        businessAdapter.setOnItemClickListener { adapter, view, position ->
            if (Utils.isLogin(this)) {
                var intent = Intent(this, WebActivity::class.java)
                intent.putExtra("path", "preferential")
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

    private fun watchSearch() {
        edit.setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                // Only the IME search action is handled, and it returns true to consume it. Every
                // other action returns false so the default editor handling still runs.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    val imm = edit.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                    imm.hideSoftInputFromWindow(currentFocus.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
                    val edit_name = edit.text.toString()
                    // A blank or whitespace-only query is not saved to history, but the search
                    // below still runs. In that case name() returns an empty string.
                    if (!TextUtils.isEmpty(edit_name.trim()))
                        (presenter as SearchBusinessServicePresenter).updateLocalHistory(edit.text.toString())
                    val imm2 = v!!.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                    if (imm2.isActive) {
                        imm2.hideSoftInputFromWindow(v.applicationWindowToken, 0)
                    }
                    history_ll.visibility = View.GONE
                    result_ll.visibility = View.VISIBLE


                    // The page goes back to 0, as the filter callbacks do.
                    page = 0
                    presenter.businessServiceList()
                    return true

                }
                return false
            }

        })

    }

    /**
     * Clears history_box before adding chips, so calling this again rebuilds the chips instead of
     * duplicating them.
     */
    private fun initHistoryData() {
        var list = SpHelper.getBusinessServiceSearchWords()
        history_box.removeAllViews()
        for (i in list.indices) {
            var tx = TextView(this)
            tx.text = list[i]
            tx.setTextColor(resources.getColor(R.color.three))
            tx.textSize = 14F
            tx.background = resources.getDrawable(R.drawable.shape_round_14_white)
            tx.setPadding(SizeUtils.dp2px(10F), SizeUtils.dp2px(4F), SizeUtils.dp2px(10F), SizeUtils.dp2px(4F))
            tx.maxLines = 1
            tx.ellipsize = TextUtils.TruncateAt.END
            tx.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    // A chip tap fills the box, puts the cursor at the end and runs the search
                    // with that text.
                    edit.setText((v as TextView).text.toString())
                    edit.setSelection(edit.text.toString().length)
                    history_ll.visibility = View.GONE
                    result_ll.visibility = View.VISIBLE
                    presenter.businessServiceList()
                }

            })

            var layoutParams = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT
                    , LinearLayout.LayoutParams.WRAP_CONTENT)
            layoutParams.setMargins(0, 0, SizeUtils.dp2px(10F), SizeUtils.dp2px(8F))
            history_box.addView(tx, layoutParams)
            // The cast depends on history_box turning the LinearLayout params into
            // FlexboxLayout.LayoutParams during addView. Setting order to i keeps the chips in
            // stored list order.
            var flexParams = tx.layoutParams as FlexboxLayout.LayoutParams
            flexParams.order=i
            tx.layoutParams=flexParams


        }
    }

    private var businessBeans = ArrayList<BusinessServiceBean>()
    private lateinit var businessAdapter: BusinessServiceAdapter
    /**
     * Passes the current page along with the backing list and adapter to the inherited
     * initLoadMoreList.
     */
    override fun businessServiceList(beans: ArrayList<BusinessServiceBean>) {
        initLoadMoreList(beans, businessBeans, businessAdapter, page)
    }

    /**
     * Resets all four tab labels to the normal colour, then highlights the one at position 0 to 3.
     * Any other value, such as the 4 passed from the popups' dismiss callbacks, leaves every label
     * unhighlighted.
     */
    private fun initScreenView(position: Int) {
        industry_tv.setTextColor(resources.getColor(R.color.six))
        area_tv.setTextColor(resources.getColor(R.color.six))
        city_tv.setTextColor(resources.getColor(R.color.six))
        team_tv.setTextColor(resources.getColor(R.color.six))
        when (position) {
            0 -> industry_tv.setTextColor(resources.getColor(R.color.main_blue))
            1 -> area_tv.setTextColor(resources.getColor(R.color.main_blue))
            2 -> city_tv.setTextColor(resources.getColor(R.color.main_blue))
            3 -> team_tv.setTextColor(resources.getColor(R.color.main_blue))
        }
    }

    private val onClickListener = object : View.OnClickListener {
        override fun onClick(v: View?) {
            // For industry, area and city, the popup is reused when it exists and is not showing.
            // Otherwise the presenter fetches data, and the popup is created or refreshed in the
            // matching list callback. Area and city share areaWindow and both request the top
            // level with district(-1, 0).
            when (v!!.id) {
                R.id.industry_ll -> {
                    if (::industryScreenWindow.isInitialized && !industryScreenWindow.isShowing) {
                        industryScreenWindow.showAsDropDown(ll)
                        initScreenView(0)
                    } else
                        presenter.getIndustryList(0)
                }
                R.id.area_ll -> {
                    if (::areaWindow.isInitialized && !areaWindow.isShowing) {
                        areaWindow.showAsDropDown(ll)
                        initScreenView(1)
                    } else {

                        presenter.district(-1, 0)
                    }
                }
                R.id.city_ll -> {
                    if (::areaWindow.isInitialized && !areaWindow.isShowing) {
                        areaWindow.showAsDropDown(ll)
                        initScreenView(2)
                    } else

                        presenter.district(-1, 0)
                }
                R.id.team_ll -> {
                    // The team choice comes back through businessTeamEvent, not through a result
                    // callback.
                    startActivity(Intent(this@SearchBusinessServiceActivity, BusinessTeamActivity::class.java))
                }
            }
        }

    }

    /**
     * Applies a team picked in BusinessTeamActivity. It resets to the first page and reloads with
     * the new teamId.
     */
    @Subscribe
    fun businessTeamEvent(event: EventClass.BusinessTeamEvent) {

        teamId = event.id
        team_tv.text = event.name
        page = 0
        presenter.businessServiceList()
    }

    /**
     * -1 until a team is chosen from the event or the dialog.
     */
    private var teamId = -1
    private lateinit var typeWindow: BusinessTeamDialog

    override fun businessTeamList(teamBean: ArrayList<BusinessTeamBean>) {
        // The dialog is created and shown only on the first call. Later calls only replace its
        // data.
        if (!::typeWindow.isInitialized) {
            typeWindow = BusinessTeamDialog(this, object : BusinessTeamDialog.Listener {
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

    private lateinit var areaWindow: AreaScreenWindow
    /**
     * Uses the same lazy pattern as businessTeamList. The level passed with the data is forwarded
     * to setData so the window knows which tier it is showing.
     */
    override fun districtList(districtBeans: ArrayList<DistrictBean>, level: Int) {
        if (!::areaWindow.isInitialized) {
            areaWindow = AreaScreenWindow(this, object : AreaScreenWindow.Listener {
                override fun selectCity(cityStr: String, cid: Int, areaStr: String, aid: Int, pid: Int, pStr: String) {
                    // When the special city label is picked, the province name is shown in its
                    // place. All three ids are replaced together, and the list restarts at page 0.
                    city_tv.text = if (cityStr == "全省") pStr else cityStr
                    area_tv.text = areaStr
                    provinceId = pid
                    cityId = cid
                    areaId = aid
                    page = 0
                    presenter.businessServiceList()
                }

                override fun selectParent(aid: Int, pid: Int, level: Int, aStr: String, pStr: String) {
                    // The special labels apply the filter immediately and clear cityId to -1. Any
                    // other parent drills down: level 1 requests children of aid, and other levels
                    // request children of pid. For example, level 1 with aid 5 calls district(5,
                    // 1).
                    if (aStr == "全国" || pStr == "全区") {
                        areaId = aid
                        provinceId = pid
                        cityId = -1
                        page = 0
                        presenter.businessServiceList()
                        area_tv.text = aStr
                        city_tv.text = pStr
                    } else
                        presenter.district(if (level == 1) aid else pid, level)
                }

                override fun dismiss() {
                    initScreenView(4)
                }

            })
            areaWindow.showAsDropDown(ll)
        }
        areaWindow.setData(districtBeans, level)
    }


    private lateinit var industryScreenWindow: IndustryScreenWindow
    override fun industryList(bean: ArrayList<IndustryBean>, flag: Boolean) {
        if (!::industryScreenWindow.isInitialized) {
            industryScreenWindow = IndustryScreenWindow(this, object : IndustryScreenWindow.Listener {
                override fun dismiss() {
                    initScreenView(4)
                }

                override fun select(pid: Int, i: Int, parentIndustry: String, industry: String, isLeft: Boolean) {
                    // A tap in the left column either applies the special all-industries label as
                    // a parent-only filter, setting industryId to -1, or loads that parent's
                    // children through getIndustryList(pid).
                    if (isLeft) {
                        if (parentIndustry == "全部行业") {
                            parentIndustryId = pid
                            industryId = -1
                            industry_tv.text = parentIndustry
                            page = 0
                            presenter.businessServiceList()
                        } else
                            presenter.getIndustryList(pid)
                    } else {
                        // A tap in the right column sets both ids. If the child is the
                        // all-industries label, the parent's name is shown in its place.
                        parentIndustryId = pid
                        industryId = i
                        industry_tv.text = if (industry == "全部行业") parentIndustry else industry
                        page = 0
                        presenter.businessServiceList()
                    }
                }

            })
            industryScreenWindow.showAsDropDown(ll)
        }
        industryScreenWindow.setData(bean, flag)
    }

    /**
     * Shows presenter messages as a short toast.
     */
    override fun onMsg(message: String?) {

        ToastUtils.showShort(message)
    }

    /**
     * The getters below are read by the presenter when it builds each businessServiceList request.
     * Every id defaults to -1 until a filter sets it.
     */
    override fun page(): Int {
        return page
    }

    override fun name(): String {
        // Trimmed, so surrounding spaces never reach the request.
        return edit.text.toString().trim()
    }

    private var industryId = -1
    private var parentIndustryId = -1
    override fun industryId(): Int {
        return industryId
    }

    override fun parentIndustryId(): Int {
        return parentIndustryId
    }

    private var areaId = -1
    private var cityId = -1
    private var provinceId = -1
    override fun areaId(): Int {
        return areaId
    }

    override fun cityId(): Int {
        return cityId
    }

    override fun provinceId(): Int {
        return provinceId
    }

    override fun teamId(): Int {
        return teamId
    }

    /**
     * Page size; a fixed 10 items per request.
     */
    override fun count(): Int {
        return 10
    }

    override fun hideLoading() {
        dialogDismiss()
    }

    override fun showLoading() {
        showDialog("")
    }

    /**
     * Increments page before the request so the presenter reads the next page index. For example,
     * after page 0 loads, the next scroll to the bottom asks for page 1.
     */
    override fun onLoadMoreRequested() {
        page++
        presenter.businessServiceList()
    }

    /**
     * Layout inflated by the base activity; the synthetic view references come from it.
     */
    override fun requestLayout(): Int {
        return R.layout.activity_search_business
    }
}
