/*
 * Hosts a two-tab pager whose tab labels come from titles, paired by index with the fragments
 * list. On every resume, while a token is stored, it asks the presenter for the business check
 * state and the authentication state. The callbacks store businessId and show or hide publish_iv.
 * The click listener then reads businessId to decide whether publish choices 0 and 1 open a screen
 * or show a toast, and search opens the screen that matches the current tab.
 */
package com.example.zheqiyun.view.activity

import android.content.Intent
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.support.v4.app.Fragment

import com.blankj.utilcode.util.SizeUtils
import com.blankj.utilcode.util.ToastUtils
import com.example.zheqiyun.R
import com.example.zheqiyun.adapter.CustomVpAdapter
import com.example.zheqiyun.bean.BusinessCheckStateBean
import com.example.zheqiyun.contract.BusinessCheckStateContract
import com.example.zheqiyun.presenter.BusinessCheckStatePresenter
import com.example.zheqiyun.util.SpHelper
import com.example.zheqiyun.util.Utils
import com.example.zheqiyun.view.fragment.ActivityFragment
import com.example.zheqiyun.view.fragment.NicheFragment
import com.example.zheqiyun.weight.PublishWindow
import kotlinx.android.synthetic.main.activity_activity.*

/**
 * 活动首页
 */
class ActivityActivity : BaseActivity<BusinessCheckStateContract.Presenter>(), BusinessCheckStateContract.View {
    // The presenter is stored in the base class field and also returned; the view callbacks
    // further down are invoked through it.
    override fun initPresenter(): BusinessCheckStateContract.Presenter {
        presenter = BusinessCheckStatePresenter(this)
        return presenter
    }

    // The order must match initFragment, so index 0 pairs with NicheFragment and index 1 with
    // ActivityFragment; the array size also sets the pager's page limit.
    private val titles = arrayOf("商机", "活动")
    private lateinit var fragments: MutableList<Fragment>
    // Stays 0 until businessCheckState delivers a value, and keeps the last delivered value
    // between resumes; publish choices 0 and 1 treat 0 as blocked.
    private var businessId: Int = 0

    override fun requestLayout(): Int {
        return R.layout.activity_activity
    }

    override fun onResume() {
        super.onResume()
        // Without a token nothing is requested, so businessId keeps its previous value (0 on first
        // open) and publish_iv keeps its layout visibility.
        if (!TextUtils.isEmpty(SpHelper.getToken())) {
            presenter.businessCheckState(-1)
            presenter.authenticationState(1)
        }
    }

    // initFragment must run before the adapter is built, because the adapter reads the lateinit
    // fragments list.
    override fun init() {
        initFragment()
        initOnClickListener()
        val frAdapter =
            CustomVpAdapter(supportFragmentManager, fragments, titles)
        vp.adapter = frAdapter
        tab.setViewPager(vp, titles)
        // A limit equal to the title count (2) keeps both pages alive, so switching tabs does not
        // recreate either fragment.
        vp.offscreenPageLimit = titles.size
    }

    /**
     * 初始化fragment
     */
    private fun initFragment() {
        fragments = ArrayList()
        fragments.add(NicheFragment())
        fragments.add(ActivityFragment())
    }

    /**
     * 初始化点击事件
     */
    private fun initOnClickListener() {
        // onClickListener is a property initialized when the instance is constructed, so it is
        // already set when init calls this method.
        back_iv.setOnClickListener(onClickListener)
        publish_iv.setOnClickListener(onClickListener)
        search_iv.setOnClickListener(onClickListener)
    }

    /**
     * 点击事件监听
     */
    private val onClickListener = View.OnClickListener { v ->
        when(v.id){
            R.id.back_iv ->{
                finish()
            }
            R.id.publish_iv ->{
                // The window is only shown when Utils.isLogin returns true; otherwise this branch
                // does nothing.
                if (Utils.isLogin(this)){
                    PublishWindow(this, object : PublishWindow.Listener {
                        override fun select(flag: Int) {
                            when (flag) {
                                0 -> {//商机
                                    // businessId is read at tap time, so the latest result
                                    // applies; before the first response arrives it is 0 and only
                                    // the toast appears.
                                    if (businessId == 0 ) {
                                        ToastUtils.showShort("您当前没有商会或商会正在审核中")
                                    } else {
                                        startActivity(Intent(this@ActivityActivity, WebActivity::class.java).putExtra("path", "releaseBusiness"))
                                    }
                                }
                                1 -> {//活动
                                    if (businessId == 0 ) {
                                        ToastUtils.showShort("您当前没有商会或商会正在审核中")
                                    } else {
                                        startActivity(Intent(this@ActivityActivity, ActivityAddActivity::class.java))
                                    }
                                }
                                // The live option does not check businessId.
                                2->{//直播
                                    startActivity(Intent(this@ActivityActivity, ApplyLiveActivity::class.java))
                                }
                            }
                        }
                    }).showAsDropDown(tab, 0, SizeUtils.dp2px(44f), Gravity.BOTTOM)
                }
            }
            R.id.search_iv ->{
                // Tab 0 is the first title, so it opens the niche search; any other index opens
                // the activity search.
                if (tab.currentTab == 0){
                    startActivity(Intent(this, SearchNicheActivity::class.java))
                }else{
                    startActivity(Intent(this, SearchActivityActivity::class.java))
                }
            }
        }
    }

    override fun businessCheckState(state: BusinessCheckStateBean, flag: Int) {
        // Only business_id is kept, and each resume overwrites it.
        businessId = state.business_id
    }

    override fun authenticationState(state: String, flag: Int) {
        // Only the exact string "1" shows the publish button; any other value, such as "0", hides
        // it.
        publish_iv.visibility = when(state){
            "1" ->{
                View.VISIBLE
            }
            else ->{
                View.GONE
            }
        }
    }

    override fun hideLoading() {
        dialogDismiss()
    }

    override fun showLoading() {showDialog("")}

    override fun onMsg(message: String?) {
        ToastUtils.showShort(message)
    }
}
