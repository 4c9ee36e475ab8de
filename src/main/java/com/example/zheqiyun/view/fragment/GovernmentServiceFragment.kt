/*
 * Builds the government-service screen: two classification sections, each with sub-category tabs
 * over a short service list, and a business-service list filtered by industry tabs. onLazyLoad and
 * pull-to-refresh ask the presenter for the root classifications and the industry list.
 * classifyList stores the roots, titles both sections and requests their sub-categories.
 * classifyOneList and classifyTwoList then rebuild each section's tabs and request its services,
 * and serviceList uses its flag to pick the adapter that shows the reply. The title, footer and
 * tab handlers all index classifyBeans at 0 and 1, so they need classifyList to have run first.
 */
package com.example.zheqiyun.view.fragment

import android.content.Intent
import android.support.v7.widget.LinearLayoutManager
import android.view.LayoutInflater

import com.androidkun.xtablayout.XTabLayout
import com.blankj.utilcode.util.ToastUtils
import com.example.zheqiyun.R
import com.example.zheqiyun.adapter.BusinessServiceAdapter
import com.example.zheqiyun.adapter.GovernmentServiceAdapter
import com.example.zheqiyun.bean.BusinessServiceBean
import com.example.zheqiyun.bean.DistrictBean
import com.example.zheqiyun.bean.GovernmentServiceListBean
import com.example.zheqiyun.bean.IndustryBean
import com.example.zheqiyun.bean.ServiceClassifyBean
import com.example.zheqiyun.contract.GovernmentServiceContract
import com.example.zheqiyun.presenter.GovernmentServicePresenter
import com.example.zheqiyun.util.Utils
import com.example.zheqiyun.view.activity.GovernmentClassifyActivity
import com.example.zheqiyun.view.activity.SearchBusinessServiceActivity
import com.example.zheqiyun.view.activity.SearchGovernmentResultActivity
import com.example.zheqiyun.view.activity.WebActivity
import com.kingja.loadsir.callback.Callback
import kotlinx.android.synthetic.main.fragment_government.*

/**
 * 政务服务
 */
class GovernmentServiceFragment : BaseFragment<GovernmentServiceContract.Presenter>(), GovernmentServiceContract.View {


    // These are lateinit and are set only in initAdapter, which ktInitView calls first; a
    // presenter callback that reached them earlier would throw
    // UninitializedPropertyAccessException.
    private lateinit var classifyOneAdapter: GovernmentServiceAdapter
    private lateinit var classifyTwoAdapter: GovernmentServiceAdapter
    private lateinit var businessAdapter: BusinessServiceAdapter

    // These lists are handed to the adapters when they are built, but the item-click handlers read
    // adapter.data, so later setNewData calls decide what a click opens.
    private var classifyOneBeans: ArrayList<GovernmentServiceListBean> = arrayListOf()
    private var classifyTwoBeans: ArrayList<GovernmentServiceListBean> = arrayListOf()
    private var businessBeans: ArrayList<BusinessServiceBean> = arrayListOf()
    // Root classifications, replaced on each classifyList call; entry 0 feeds section one and
    // entry 1 feeds section two.
    private var classifyBeans: ArrayList<ServiceClassifyBean> = arrayListOf()
    // Sub-categories of each section, kept in tab order so a footer click can map
    // selectedTabPosition straight to an id.
    private var oneClassBeans: ArrayList<ServiceClassifyBean> = arrayListOf()
    private var twoClassBeans: ArrayList<ServiceClassifyBean> = arrayListOf()


    override fun setLayoutResourceId(): Any? {
        return R.layout.fragment_government
    }

    // Builds the presenter around this view, stores it in the base-class field and returns the
    // same instance.
    override fun initPresenter(): GovernmentServiceContract.Presenter {
        presenter = GovernmentServicePresenter(this)
        return presenter
    }

    override fun ktInitView() {
        initAdapter()

        // The business search screen opens only when Utils.isLogin returns true.
        business_service_ll.setOnClickListener {
            if (Utils.isLogin(mActivity)) {
                startActivity(Intent(mActivity, SearchBusinessServiceActivity::class.java))
            }
        }
        // A section's name opens that section's full classification.
        classify_1_tv.setOnClickListener { startActivity(Intent(mActivity, GovernmentClassifyActivity::class.java).putExtra("title", classify_1_tv.text.toString()).putExtra("gid", classifyBeans[0].id)) }
        classify_2_tv.setOnClickListener { startActivity(Intent(mActivity, GovernmentClassifyActivity::class.java).putExtra("title", classify_2_tv.text.toString()).putExtra("gid", classifyBeans[1].id)) }
        // Refresh repeats the onLazyLoad requests but passes false as the third classify argument;
        // finishRefresh stops the spinner.
        refresh.setOnRefreshListener {
            presenter.classify(0, -1, false)
            presenter.getIndustryList(0)
        }
    }

    private fun initAdapter() {
        classifyOneAdapter = GovernmentServiceAdapter(classifyOneBeans)
        classify_one_recycler.layoutManager = LinearLayoutManager(mActivity)
        classify_one_recycler.adapter = classifyOneAdapter
        classifyOneAdapter.bindToRecyclerView(classify_one_recycler)
        classifyOneAdapter.setEmptyView(R.layout.empty_view)
        // The section-one footer opens the search result screen with the section title, the root
        // id as firstCid, the selected tab's sub-category id as gid and an empty keyword; with tab
        // 2 selected, gid is oneClassBeans[2].id.
        val footerView = LayoutInflater.from(mActivity).inflate(R.layout.layout_more_footer_view, null)
        footerView.setOnClickListener {
            if (Utils.isLogin(mActivity)) {
                startActivity(
                    Intent(mActivity, SearchGovernmentResultActivity::class.java).putExtra(
                        "title",
                        classify_1_tv.text.toString()
                    ).putExtra(
                        "firstCid", classifyBeans[0].id
                    ).putExtra(
                        "gid", oneClassBeans[classify_one_tab.selectedTabPosition].id
                    ).putExtra(
                        "keyWord", ""
                    )
                )
            }
        }
        classifyOneAdapter.addFooterView(footerView)
        // Turning off nested scrolling lets these lists scroll with the outer container rather
        // than on their own.
        classify_one_recycler.isNestedScrollingEnabled = false
        // A service item opens WebActivity on the "partyDetail" path with that item's id.
        classifyOneAdapter.setOnItemClickListener { adapter, view, position ->
            if (Utils.isLogin(mActivity)) {
                val intent = Intent(mActivity, WebActivity::class.java)
                intent.putExtra("path", "partyDetail")
                intent.putExtra("id", classifyOneAdapter.data[position].id)
                startActivity(intent)
            }
        }


        // Section two repeats section one's setup, using root index 1, twoClassBeans and
        // classify_two_tab.
        classifyTwoAdapter = GovernmentServiceAdapter(classifyTwoBeans)
        classify_two_recycler.layoutManager = LinearLayoutManager(mActivity)
        classify_two_recycler.adapter = classifyTwoAdapter
        classifyTwoAdapter.bindToRecyclerView(classify_two_recycler)
        classifyTwoAdapter.setEmptyView(R.layout.empty_view)
        val footerView2 = LayoutInflater.from(mActivity).inflate(R.layout.layout_more_footer_view, null)
        footerView2.setOnClickListener {
            if (Utils.isLogin(mActivity)) {
                startActivity(
                    Intent(mActivity, SearchGovernmentResultActivity::class.java).putExtra(
                        "title",
                        classify_2_tv.text.toString()
                    ).putExtra(
                        "firstCid", classifyBeans[1].id
                    ).putExtra(
                        "gid", twoClassBeans[classify_two_tab.selectedTabPosition].id
                    ).putExtra(
                        "keyWord", ""
                    )
                )
            }
        }
        classifyTwoAdapter.addFooterView(footerView2)
        classify_two_recycler.isNestedScrollingEnabled = false
        classifyTwoAdapter.setOnItemClickListener { adapter, view, position ->
            if (Utils.isLogin(mActivity)) {
                val intent = Intent(mActivity, WebActivity::class.java)
                intent.putExtra("path", "partyDetail")
                intent.putExtra("id", classifyTwoAdapter.data[position].id)
                startActivity(intent)
            }
        }


        // The business list has no footer, and its items open the "preferential" path instead.
        businessAdapter = BusinessServiceAdapter(businessBeans)
        business_service_recycler.layoutManager = LinearLayoutManager(mActivity)
        business_service_recycler.adapter = businessAdapter
        businessAdapter.bindToRecyclerView(business_service_recycler)
        businessAdapter.setEmptyView(R.layout.empty_view)
        business_service_recycler.isNestedScrollingEnabled = false
        businessAdapter.setOnItemClickListener { adapter, view, position ->
            if (Utils.isLogin(mActivity)) {
                val intent = Intent(mActivity, WebActivity::class.java)
                intent.putExtra("path", "preferential")
                intent.putExtra("id", businessAdapter.data[position].id)
                startActivity(intent)
            }
        }
    }

    // Needs at least two roots, since it reads beans[0] and beans[1]; index is not used here. The
    // second classify argument, 0 or 1, marks which section the sub-category request is for.
    override fun classifyList(beans: ArrayList<ServiceClassifyBean>, index: Int) {
        this.classifyBeans = beans
        classify_1_tv.text = beans[0].classify_name
        classify_2_tv.text = beans[1].classify_name
        presenter.classify(beans[0].id, 0, false)
        presenter.classify(beans[1].id, 1, false)

    }

    // Rebuilds section one's tabs from scratch, so tabs from an earlier load or refresh do not
    // remain.
    override fun classifyOneList(beans: ArrayList<ServiceClassifyBean>) {
        oneClassBeans = beans
        classify_one_tab.removeAllTabs()
        for (i in 0 until beans.size) {
            classify_one_tab.addTab(classify_one_tab.newTab().setText(beans[i].classify_name))
        }
        // On the first call no listener is attached yet, so selecting tab 0 triggers nothing and
        // the direct request below loads it; flag true sends its reply to classifyOneAdapter.
        classify_one_tab.getTabAt(0)?.select()
        presenter.serviceList(
            classifyBeans[0].id,
            beans[0].id,
            "",
            0,
            3,
            true
        )
        classify_one_tab.setOnTabSelectedListener(object : XTabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: XTabLayout.Tab?) {
            }

            override fun onTabUnselected(tab: XTabLayout.Tab?) {

            }

            override fun onTabSelected(tab: XTabLayout.Tab?) {
                // The listener captures this call's beans, so a tab position indexes the
                // sub-categories that built the tabs; flag true keeps the result in section one.
                presenter.serviceList(classifyBeans[0].id, beans[tab?.position!!].id, "", 0, 3, true)
            }

        })


    }

    // Same as classifyOneList for section two, except that every serviceList request passes false.
    override fun classifyTwoList(beans: ArrayList<ServiceClassifyBean>) {
        twoClassBeans = beans
        classify_two_tab.removeAllTabs()
        for (i in 0 until beans.size) {
            classify_two_tab.addTab(classify_two_tab.newTab().setText(beans[i].classify_name))
        }
        classify_two_tab.getTabAt(0)?.select()
        presenter.serviceList(
            classifyBeans[1].id,
            beans[0].id,
            "",
            0,
            3,
            false
        )
        classify_two_tab.setOnTabSelectedListener(object : XTabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: XTabLayout.Tab?) {
            }

            override fun onTabUnselected(tab: XTabLayout.Tab?) {

            }

            override fun onTabSelected(tab: XTabLayout.Tab?) {

                presenter.serviceList(
                    classifyBeans[1].id,
                    beans[tab?.position!!].id,
                    "",
                    0,
                    3,
                    false
                )
            }

        })
    }

    // The flag picks the target: true fills section one and false fills section two; setNewData
    // replaces the whole list.
    override fun serviceList(beans: java.util.ArrayList<GovernmentServiceListBean>, flag: kotlin.Boolean) {

        if (flag) {
            classifyOneAdapter.setNewData(beans)
        } else {
            classifyTwoAdapter.setNewData(beans)
        }
    }

    // flag is not read here. Needs a non-empty list, since it reads beans[0] to load the first
    // industry's services at once.
    override fun industryList(beans: ArrayList<IndustryBean>, flag: Boolean) {
        business_service_tab.removeAllTabs()
        for (i in 0 until beans.size) {
            business_service_tab.addTab(business_service_tab.newTab().setText(beans[i].industry_name))
        }
        business_service_tab.getTabAt(0)?.select()
        presenter.businessServiceList(beans[0].id)
        business_service_tab.setOnTabSelectedListener(object : XTabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: XTabLayout.Tab?) {

            }

            override fun onTabUnselected(tab: XTabLayout.Tab?) {

            }

            override fun onTabSelected(tab: XTabLayout.Tab?) {
                // Each tab position maps to the industry at the same index in this call's list.
                presenter.businessServiceList(beans[tab?.position!!].id)
            }

        })
    }

    // Replaces the business list with the services for the selected industry.
    override fun businessServiceList(beans: ArrayList<BusinessServiceBean>) {
        businessAdapter.setNewData(beans)
    }

    override fun finishRefresh() {
        refresh.finishRefresh()
    }

    // The first lazy load asks for the root classifications with true as the third argument and
    // loads the industries in parallel.
    override fun onLazyLoad() {
        presenter.classify(0, -1, true)
        presenter.getIndustryList(0)
    }


    // Hands the state callback class to the base class's loadService, which swaps in the matching
    // state view.
    override fun showCallback(callback: Class<out Callback>) {
        loadService.showCallback(callback)
    }

    override fun showLoading() {
        TODO("not implemented")
    }

    // provinceId, areaId, cityId and industryId all return the fixed value -1 on this screen.
    override fun provinceId(): Int {
        return -1
    }

    override fun districtList(districtBeans: ArrayList<DistrictBean>, pid: kotlin.Int) {
        TODO("not implemented")
    }

    override fun areaId(): Int {
        return -1

    }

    override fun cityId(): Int {
        return -1

    }

    override fun industryId(): Int {
        return -1
    }

    override fun hideLoading() {
        TODO("not implemented")
    }

    // Presenter messages appear as short toasts.
    override fun onMsg(message: String) {
        ToastUtils.showShort(message)
    }


}
