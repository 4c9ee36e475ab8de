/*
 * Shows a three-tab pager of business-opportunity lists and a toolbar "publish" action whose
 * visibility depends on the current tab and on a business id fetched from the presenter. Each
 * resume asks the presenter for the business check state, and the result is stored in businessId.
 * Tapping publish asks for the authentication state, and that callback either shows a notice
 * dialog or opens the web page for releasing a business.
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
import com.example.zheqiyun.view.fragment.ItemNicheManagerFragment
import kotlinx.android.synthetic.main.activity_activity_list.*

class NicheManagerActivity : BaseTitleActivity<BusinessCheckStateContract.Presenter>(), BusinessCheckStateContract.View {

    // The three tab titles. Their order sets the page count and each page's "type" argument, 1 to
    // 3.
    private val titles = arrayOf("商会商机", "我的商机", "商机推荐")
    private lateinit var fragments: MutableList<Fragment>
    override fun initPresenter(): BusinessCheckStateContract.Presenter {
        presenter = BusinessCheckStatePresenter(this)
        return presenter
    }

    override fun initToolbar(toolbar: Toolbar) {
        helper = CustomToolbarHelper(this, toolbar)
        helper.showToolBarLeftBack()
        helper.showToolBarTitle("商机管理")
        // The click only starts the authentication request. What happens next is decided in
        // authenticationState when the presenter answers.
        helper.showToolBarRightText("发布", object : CustomToolbarHelper.RightClick {
            override fun rightClick() {
                presenter.authenticationState(1)
            }
        })
        // Hidden at start because page 0 is selected first and businessId is still 0 until
        // businessCheckState returns.
        helper.showRightText(false)
    }

    override fun requestLayout(): Int {
        return R.layout.activity_activity_list
    }

    override fun onResume() {
        super.onResume()
        // Re-fetched on every resume, so businessId follows the current state after returning from
        // another screen.
        presenter.businessCheckState(-1)
    }

    override fun init() {
        initFragment()
    }

    private fun initFragment() {
        fragments = mutableListOf<Fragment>()
        for (i in titles.indices) {
            var fragment = ItemNicheManagerFragment()
            var bundle = Bundle()
            // Page index plus one, so page 0 gets type 1 and page 2 gets type 3.
            bundle.putInt("type", i + 1)
            fragment.arguments = bundle
            fragments.add(fragment)
        }
        initAdapter()
    }

    private fun initAdapter() {
        var adapter = CustomVpAdapter(supportFragmentManager, fragments, titles)
        vp.adapter = adapter
        tab.setViewPager(vp, titles)
        // A limit equal to the page count keeps all three fragments alive instead of recreating
        // them on swipe.
        vp.offscreenPageLimit = titles.size
        vp.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            override fun onPageSelected(position: Int) {
                // Visibility is only recomputed on a page change. For example, on page 1 with
                // businessId 5 the text shows; on page 0, or with businessId 0 on any page, it
                // stays hidden.
                if (position == 0||businessId==0) {
                    helper.showRightText(false)
                } else {
                    helper.showRightText(true)
                }
            }

        })
    }

    // Stays 0 until the first businessCheckState callback, and 0 keeps the publish text hidden.
    private var businessId = 0
    override fun businessCheckState(state: BusinessCheckStateBean, flag: Int) {
        businessId = state.business_id
    }

    override fun authenticationState(state: String, flag: Int) {
        // Only "0" and "1" are handled. Any other state string does nothing.
        when (state) {
            "0" -> Utils.showNoticeDialog(this)
            "1" -> {
                startActivity(
                    Intent(this, WebActivity::class.java).putExtra(
                        "path",
                        "releaseBusiness"
                    )
                )
            }
        }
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
}
