/*
 * Shows two tabs over a ViewPager, one fragment for waiting applications and one for reviewed
 * ones, each built with the id passed in the intent. The screen has no presenter of its own; the
 * fragments load their data with that id. It reuses the activity_my_order layout.
 */
package com.example.zheqiyun.view.activity

import android.support.v4.app.Fragment
import android.support.v7.widget.Toolbar
import com.example.zheqiyun.R
import com.example.zheqiyun.adapter.CustomVpAdapter
import com.example.zheqiyun.presenter.IBasePresenter
import com.example.zheqiyun.util.CustomToolbarHelper
import com.example.zheqiyun.view.fragment.ApplyCompleteFragment
import com.example.zheqiyun.view.fragment.ApplyWaitFragment
import kotlinx.android.synthetic.main.activity_my_order.*

/**
 * 入会申请: the applications to join chamber "id", waiting and done.
 */
class ApplyActivity : BaseTitleActivity<IBasePresenter>() {
    // Tab titles, in the same order as the fragments built in init.
    private val titles = arrayOf("待审核", "已审核")

    override fun requestLayout(): Int = R.layout.activity_my_order

    override fun initPresenter(): IBasePresenter? = null

    override fun initToolbar(toolbar: Toolbar) {
        helper = CustomToolbarHelper(this, toolbar)
        helper.showToolBarLeftBack()
        helper.showToolBarTitle("入会申请")
    }

    override fun init() {
        // A missing extra falls back to 0, and both fragments then receive that 0.
        val id = intent.getIntExtra("id", 0)
        val fragments: MutableList<Fragment> = mutableListOf(ApplyWaitFragment(id), ApplyCompleteFragment(id))
        vp.adapter = CustomVpAdapter(supportFragmentManager, fragments, titles)
        tab.setViewPager(vp, titles)
    }
}
