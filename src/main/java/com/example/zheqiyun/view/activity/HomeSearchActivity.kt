/*
 * Hosts a two-tab search screen: a ViewPager whose pages come from the fragments list and whose
 * tab labels come from titles, both in the same order. init reads the "iid" and "name" extras
 * first, and initFragment then hands them to the business-search page through a Bundle. Only after
 * that does init build the adapter and bind the tab strip.
 */
package com.example.zheqiyun.view.activity

import android.os.Bundle
import android.support.v4.app.Fragment

import com.example.zheqiyun.R
import com.example.zheqiyun.adapter.CustomVpAdapter
import com.example.zheqiyun.contract.HomeSearchContract
import com.example.zheqiyun.presenter.HomeSearchPresenter
import com.example.zheqiyun.view.fragment.SearchBusinessFragment
import com.example.zheqiyun.view.fragment.SearchBusinessServiceFragment

import kotlinx.android.synthetic.main.activity_home_search.*

/**
 * 首页搜索
 */
class HomeSearchActivity : BaseActivity<HomeSearchContract.Presenter>(), HomeSearchContract.View {


    // The index order must match the fragments list: index 0 is the business search and index 1
    // the service search. Its size also sets the offscreen page limit.
    private val titles = arrayOf("找商会","找服务")
    private lateinit var fragments:MutableList<Fragment>

    // Keeps -1 when the launching intent has no "iid" extra.
    private var industryId=-1
    private var name=""

    /**
     * 初始化Presenter
     */
    override fun initPresenter(): HomeSearchContract.Presenter {
        presenter=HomeSearchPresenter(this)
        return presenter
    }

    /**
     * 请求布局
     */
    override fun requestLayout(): Int {
        return R.layout.activity_home_search
    }

    /**
     * 初始化
     */
    override fun init() {

        industryId=intent.getIntExtra("iid",industryId)
        name=intent.getStringExtra("name")

        // Must run before the adapter is built, because fragments is lateinit and reading it
        // earlier throws UninitializedPropertyAccessException.
        initFragment()

        //加载数据
        val adapter=CustomVpAdapter(supportFragmentManager,fragments,titles)
        vp.adapter=adapter
        tab.setViewPager(vp,titles)
        // A limit equal to the page count (2) keeps every page alive when the user switches tabs.
        vp.offscreenPageLimit=titles.size



        back_iv.setOnClickListener {
            finish()
        }
    }

    /**初始化Fragment*/
    private fun initFragment() {
        fragments= mutableListOf()
        val businessFragment=SearchBusinessFragment()

        //给Fragment传值
        val bundle= Bundle()
        bundle.putInt("iid",industryId)
        bundle.putString("name",name)
        businessFragment.arguments=bundle

        // Only the business fragment gets arguments; the service fragment is created with none.
        val serviceFragment=SearchBusinessServiceFragment()
        fragments.add(businessFragment)
        fragments.add(serviceFragment)
    }


    /**
     * 显示加载框
     */
    override fun showLoading() {
        TODO("not implemented")
    }

    /**
     * 取消加载框
     */
    override fun hideLoading() {
        TODO("not implemented")
    }

    /**
     * 提示消息
     */
    override fun onMsg(message: String?) {
        TODO("not implemented")
    }
}
