/*
 * Shows one order's logistics events in a pull-to-refresh list. The presenter fetches by oid and
 * hands the result to logisticsBean, which replaces the rows. The first load and the reload from
 * the error page pass true, and pull-to-refresh passes false.
 */
package com.example.zheqiyun.view.activity

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.Toolbar
import android.view.View
import com.blankj.utilcode.util.ToastUtils
import com.example.zheqiyun.R
import com.example.zheqiyun.adapter.LogisticsMsgAdapter
import com.example.zheqiyun.bean.LogisticsMsgBean
import com.example.zheqiyun.contract.LogisticsMsgContract
import com.example.zheqiyun.presenter.LogisticsMsgPresenter
import com.example.zheqiyun.util.CustomToolbarHelper
import com.kingja.loadsir.callback.Callback
import kotlinx.android.synthetic.main.refresh_recycler.*

/**
 * 物流信息 of the order given as "oid", newest event first.
 */
class LogisticsMsgActivity : BaseTitleActivity<LogisticsMsgContract.Presenter>(), LogisticsMsgContract.View {
    // When no "oid" extra is given it stays 0 and is requested anyway.
    private var oid = 0
    private val beans = arrayListOf<LogisticsMsgBean.DataBean>()
    private lateinit var mAdapter: LogisticsMsgAdapter

    override fun requestLayout(): Int = R.layout.refresh_recycler

    override fun initPresenter(): LogisticsMsgContract.Presenter {
        presenter = LogisticsMsgPresenter(this)
        return presenter
    }

    override fun initToolbar(toolbar: Toolbar) {
        helper = CustomToolbarHelper(this, toolbar)
        helper.showToolBarLeftBack()
        helper.showToolBarTitle("物流信息")
    }

    override fun init() {
        oid = intent.getIntExtra("oid", oid)
        // beans only seeds the adapter, and each result replaces the rows with setNewData.
        mAdapter = LogisticsMsgAdapter(beans)
        recycler.layoutManager = LinearLayoutManager(this)
        recycler.adapter = mAdapter
        // Shown whenever the adapter holds no rows.
        mAdapter.setEmptyView(R.layout.empty_view)
        refresh.setOnRefreshListener { presenter.logisticsMsg(oid, false) }
        presenter.logisticsMsg(oid, true)
    }

    override fun logisticsBean(logisticsMsgBean: LogisticsMsgBean) {
        // Null data becomes an empty list, so the empty view shows instead of stale rows.
        mAdapter.setNewData(logisticsMsgBean.data ?: arrayListOf())
    }

    override fun showCallback(callback: Class<out Callback>) {
        loadService.showCallback(callback)
    }

    override fun finishRefresh() {
        // Stops the pull-to-refresh spinner.
        refresh.finishRefresh()
    }

    override fun showLoading() {
        showDialog("")
    }

    override fun hideLoading() {
        dialogDismiss()
    }

    override fun onMsg(msg: String) {
        ToastUtils.showShort(msg)
    }

    override fun onNetReload(v: View?) {
        // The load-failure page's retry repeats the first load for the same order.
        presenter.logisticsMsg(oid, true)
    }
}
