/*
 * Lists system notices in a pull-to-refresh, load-more list, opens a target screen for each notice
 * type and lets the user delete notices. init builds the adapter, requests page 0 with the loading
 * indicator and asks the presenter to mark notices read. Pull-to-refresh resets page to 0, and
 * load-more increments it. The presenter answers through the View callbacks: systemList merges a
 * page into beans through initLoadMoreList, delSuccess removes a row and businessCheckState picks
 * a business screen. Because page is shared by the refresh, load-more and result paths, it must be
 * set before each request.
 */
package com.example.zheqiyun.view.activity

import android.content.Intent
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.Toolbar
import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.example.zheqiyun.R
import com.example.zheqiyun.adapter.SystemNoticeAdapter
import com.example.zheqiyun.bean.BusinessCheckStateBean
import com.example.zheqiyun.bean.SystemNoticeBean
import com.example.zheqiyun.contract.SystemNoticeContract
import com.example.zheqiyun.presenter.SystemNoticePresenter
import com.example.zheqiyun.util.CustomToolbarHelper
import com.kingja.loadsir.callback.Callback
import kotlinx.android.synthetic.main.refresh_recycler.*

/**
 *  @文件名:   SystemNoticeListActivity
 *  @描述：    系统消息
 */
class SystemNoticeListActivity : BaseTitleActivity<SystemNoticeContract.Presenter>(), SystemNoticeContract.View, BaseQuickAdapter.RequestLoadMoreListener {
    // Backing list shared by the adapter and initLoadMoreList.
    private var beans = ArrayList<SystemNoticeBean>()
    private var page = 0
    private lateinit var mAdapter: SystemNoticeAdapter

    override fun initToolbar(toolbar: Toolbar) {
        helper = CustomToolbarHelper(this, toolbar)
        helper.showToolBarLeftBack()
        helper.showToolBarTitle("系统消息")
    }

    override fun initPresenter(): SystemNoticeContract.Presenter {
        presenter = SystemNoticePresenter(this)
        return presenter
    }

    override fun init() {
        initAdapter()
        refresh.setOnRefreshListener {
            // Resetting page before the request makes systemList pass 0 to initLoadMoreList for
            // the answer.
            page = 0
            presenter.systemList(page, false)
        }
        // The second argument is true only here, on the first load; refresh and load-more pass
        // false.
        presenter.systemList(page, true)
        //系统消息已读
        presenter.systemRead()
    }

    private fun initAdapter() {
        mAdapter = SystemNoticeAdapter(beans)
        recycler.layoutManager = LinearLayoutManager(this)
        // Binds this activity to recycler as the load-more listener, so scrolling to the end calls
        // onLoadMoreRequested.
        mAdapter.setOnLoadMoreListener(this, recycler)
        recycler.adapter = mAdapter
        mAdapter.setOnItemChildClickListener { _, view, i ->
            when (view.id) {
                R.id.del_ll -> {
                    // Passes the row position so that delSuccess can remove the same row once the
                    // delete succeeds.
                    presenter.systemDel(mAdapter.data[i].id, i)
                }
                R.id.detail_ll -> {
                    //查看系统消息详情
                    when (mAdapter.data[i].type) {
                        1, 2 -> {
                            startActivity(Intent(this, BusinessHomePageActivity::class.java).putExtra("id", mAdapter.data[i].target_id))
                        }
                        3, 4 -> {
                            startActivity(Intent(this, NicheManagerActivity::class.java))
                        }
                        5, 6 -> {
                            startActivity(Intent(this, ActivityManagerActivity::class.java))
                        }
                        7 -> {//动态详情
                            startActivity(Intent(this, WebActivity::class.java).putExtra("path", "detailDynamic").putExtra("id", mAdapter.data[i].target_id))
                        }
                        9, 11 -> {
                            startActivity(Intent(this, WebActivity::class.java).apply {
                                putExtra("path", "myBusiness")
                                putExtra("id", mAdapter.data[i].target_id)
                            })
                        }
                        12 -> {//订单详情
                            startActivity(Intent(this, OrderDetailActivity::class.java).putExtra("oid", mAdapter.data[i].target_id))
                        }
                        13 -> {
                            startActivity(Intent(this, WebActivity::class.java).putExtra("path", "bankList?from=我的求助"))
                        }
                        14 -> {
                            // The answer arrives in businessCheckState, which picks the screen to
                            // open.
                            presenter.businessCheckState(1)
                        }
                    }
                }
            }
        }
    }

    override fun onLoadMoreRequested() {
        // Incremented before the request so the result is merged as that page; after page 0,
        // load-more asks for page 1.
        page++
        presenter.systemList(page, false)
    }

    override fun requestLayout(): Int {
        return R.layout.refresh_recycler
    }

    override fun authenticationState(state: String, flag: Int) {
        TODO("not implemented")
    }

    override fun businessCheckState(state: BusinessCheckStateBean, flag: Int) {
        // With no application and no business, a blank AddBusinessActivity opens; an existing
        // business is checked before any application state.
        if (state.has_apply == 0 && state.has_business == 0) {
            startActivity(Intent(this, AddBusinessActivity::class.java))
        } else if (state.has_business == 1) {
            startActivity(Intent(this, BusinessHomePageActivity::class.java).apply { putExtra("id", state.business_id) })
        } else if (state.has_apply == 1) {
            // apply_state 0 opens the form with state 1, 1 opens the business home page, 2 opens a
            // blank form, and other values do nothing.
            when (state.apply_state) {
                0 -> {
                    startActivity(Intent(this, AddBusinessActivity::class.java).putExtra("state", 1))
                }
                1 -> {
                    startActivity(Intent(this, BusinessHomePageActivity::class.java).putExtra("id", state.business_id))
                }
                2 -> {
                    startActivity(Intent(this, AddBusinessActivity::class.java))
                }
            }
        }
    }

    override fun showCallback(callback: Class<out Callback>) {
        loadService.showCallback(callback)
    }

    override fun finishRefresh() {
        refresh.finishRefresh()
    }

    override fun delSuccess(position: Int) {
        // The position is the index captured when delete was tapped.
        mAdapter.remove(position)
    }

    override fun systemList(beans: ArrayList<SystemNoticeBean>) {
        initLoadMoreList(beans, this.beans, mAdapter, page)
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

}
