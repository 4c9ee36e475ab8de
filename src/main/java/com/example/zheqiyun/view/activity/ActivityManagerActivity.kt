/*
 * Shows three tabs that all use ItemActivityManagerFragment and differ only in the "type" argument
 * 1 to 3. Each resume refreshes businessId. The toolbar's right text starts hidden and is shown
 * only when a page other than the first is selected while businessId is non-zero. Tapping it asks
 * the presenter for the authentication state, and that callback either shows a notice dialog or
 * opens the add screen.
 */
package com.example.zheqiyun.view.activity

import android.content.Intent
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.view.ViewPager
import android.support.v7.widget.Toolbar

import com.blankj.utilcode.util.ToastUtils
import com.example.zheqiyun.R
import com.example.zheqiyun.adapter.CustomVpAdapter
import com.example.zheqiyun.bean.BusinessCheckStateBean
import com.example.zheqiyun.contract.BusinessCheckStateContract
import com.example.zheqiyun.presenter.BusinessCheckStatePresenter
import com.example.zheqiyun.util.CustomToolbarHelper
import com.example.zheqiyun.util.Utils
import com.example.zheqiyun.view.fragment.ItemActivityManagerFragment
import kotlinx.android.synthetic.main.activity_activity_list.*

class ActivityManagerActivity : BaseTitleActivity<BusinessCheckStateContract.Presenter>(), BusinessCheckStateContract.View {
    override fun initPresenter(): BusinessCheckStateContract.Presenter {
        presenter = BusinessCheckStatePresenter(this)
        return presenter
    }

    // The array size drives both how many fragments are created and the pager's page limit.
    private val titles = arrayOf("商会活动", "我的活动", "我的推荐") /*创建tab数据源*/
    private lateinit var fragments: MutableList<Fragment>
    private var businessId = 0

    override fun requestLayout(): Int {
        return R.layout.activity_activity_list
    }

    override fun initToolbar(toolbar: Toolbar) {
        helper = CustomToolbarHelper(this, toolbar)
        helper.showToolBarLeftBack()
        helper.showToolBarTitle("活动管理")
        // The tap does not open the add screen directly; the authenticationState callback decides
        // what happens.
        helper.showToolBarRightText("发布", object : CustomToolbarHelper.RightClick {
            override fun rightClick() {
                presenter.authenticationState(1)
            }
        })
        // Hidden at start because the page listener below only reacts when the selected page
        // changes.
        helper.showRightText(false)
    }

    override fun onResume() {
        super.onResume()
        // The right text is recomputed only in onPageSelected, using whatever businessId holds at
        // that moment.
        presenter.businessCheckState(-1)
    }

    override fun init() {
        initFragment()
        val frAdapter = CustomVpAdapter(supportFragmentManager, fragments, titles)
        vp.adapter = frAdapter
        tab.setViewPager(vp, titles)
        vp.offscreenPageLimit = titles.size
        vp.addOnPageChangeListener(object : ViewPager.OnPageChangeListener{
            override fun onPageScrollStateChanged(state: Int) {}
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
            override fun onPageSelected(position: Int) {
                // Example: position 0 hides the text whatever businessId is; position 2 with
                // businessId 15 shows it; position 1 with businessId 0 hides it.
                if (position == 0 || businessId == 0){
                    helper.showRightText(false)
                }else{
                    helper.showRightText(true)
                }
            }
        })
    }

    private fun initFragment() {
        fragments = ArrayList()
        for (i in titles.indices) {
            val fragment = ItemActivityManagerFragment()
            val bundle = Bundle()
            // Index i gets type i + 1, so the tabs carry types 1, 2 and 3.
            bundle.putInt("type", i + 1)
            fragment.arguments = bundle
            fragments.add(fragment)
        }
    }

    override fun businessCheckState(state: BusinessCheckStateBean, flag: Int) {
        businessId = state.business_id
    }

    override fun authenticationState(state: String, flag: Int) {
        // Values other than "0" and "1" do nothing.
        when (state) {
            "0" -> {//商家未认证
                Utils.showNoticeDialog(this)
            }
            "1" -> {//商家已认证
                startActivity(Intent(this, ActivityAddActivity::class.java))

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
