/*
 * Shows a paged, pull-to-refresh list of orders for the type read from the "state" argument, and
 * lets the user act on each order. Every fetch goes through presenter.orderList with the current
 * type and page, and the presenter answers through orderList, which passes the batch to
 * initLoadMoreList. Close, delete and confirm-receipt buttons first open a confirmation dialog,
 * and only its confirm button calls the presenter. Close and receipt successes reload the current
 * page, while a delete success removes just that row.
 */
package com.example.zheqiyun.view.fragment

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager

import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.example.zheqiyun.R
import com.example.zheqiyun.adapter.OrderAdapter
import com.example.zheqiyun.bean.OrderDetailBean
import com.example.zheqiyun.bean.OrderListBean
import com.example.zheqiyun.bean.WeChatBean
import com.example.zheqiyun.contract.MyOrderContract
import com.example.zheqiyun.presenter.MyOrderPresenter
import com.example.zheqiyun.view.activity.LogisticsMsgActivity
import com.example.zheqiyun.view.activity.OrderDetailActivity
import com.example.zheqiyun.weight.CustomDialog
import com.kingja.loadsir.callback.Callback
import kotlinx.android.synthetic.main.refresh_recycler.*

/**
 * description    :我的订单状态列表
 */
class ItemMyOrderFragment : BaseFragment<MyOrderContract.Presenter>(), MyOrderContract.View,
    BaseQuickAdapter.RequestLoadMoreListener {

    private var type: Int = 0
    private lateinit var mAdapter: OrderAdapter
    // Starts at 0, goes up by one on each load-more and is reset to 0 only by pull-to-refresh;
    // every other reload reuses its current value.
    private var page: Int = 0 //页数
    // Backing list handed to OrderAdapter; the pay and item-click handlers read order ids from it,
    // while the dialog actions read mAdapter.data.
    private var list: ArrayList<OrderListBean> = arrayListOf()

    override fun initData(arguments: Bundle?) {
        // With no arguments bundle, type keeps its current value of 0.
        type = arguments?.getInt("state") ?: type
    }

    override fun setLayoutResourceId(): Any = R.layout.refresh_recycler

    override fun initPresenter(): MyOrderContract.Presenter {
        presenter = MyOrderPresenter(this)
        return presenter
    }

    override fun ktInitView() {
        initAdapter()
        refresh.setOnRefreshListener {
            // Resetting to 0 makes the refresh fetch the first page again, so initLoadMoreList
            // later receives page 0.
            page = 0
            presenter.orderList(type, page, false)
        }
    }

    private fun initAdapter() {
        mAdapter = OrderAdapter(list).apply {
            recycler.layoutManager = LinearLayoutManager(mActivity)
            // Registers this fragment, so scrolling to the end of the list calls
            // onLoadMoreRequested.
            setOnLoadMoreListener(this@ItemMyOrderFragment, recycler)
            recycler.adapter = this
            // Close, delete and receive pass states 1, 2 and 3 to showNoticeDialog; logistics and
            // pay start activities with the order id under "oid".
            setOnItemChildClickListener { _, view, position ->
                when (view.id) {
                    //关闭
                    R.id.close_tv -> showNoticeDialog(position, 1)
                    //删除
                    R.id.delete_tv -> showNoticeDialog(position, 2)
                    //确认收货
                    R.id.receive_tv -> showNoticeDialog(position, 3)
                    //物流信息查看
                    R.id.logistics_tv -> startActivity(
                        Intent(mActivity, LogisticsMsgActivity::class.java).putExtra(
                            "oid",
                            data[position].id
                        )
                    )
                    //去支付: 在订单详情中支付
                    R.id.pay_tv -> startActivity(Intent(mActivity, OrderDetailActivity::class.java).apply {
                        putExtra("oid", list[position].id)
                    })
                }
            }
            setOnItemClickListener { _, _, position ->
                startActivity(Intent(mActivity, OrderDetailActivity::class.java).apply {
                    putExtra("oid", list[position].id)
                })
            }
        }
    }

    override fun orderList(listBean: ArrayList<OrderListBean>) {
        initLoadMoreList(listBean, list, mAdapter, page)
    }

    override fun orderDetail(detailBean: OrderDetailBean) {
        TODO("not implemented")
    }

    override fun orderDelSuccess(position: Int) {
        // Removes only the deleted row; position is the one that showNoticeDialog passed to
        // orderDel.
        mAdapter.remove(position)
    }

    override fun orderCloseSuccess() {
        // Reloads the page the user is currently on, with false as the third argument, as every
        // reload does except onNetReload.
        presenter.orderList(type, page, false)
    }

    override fun orderReceiverSuccess() {
        presenter.orderList(type, page, false)
    }

    override fun showCallback(callback: Class<out Callback>) {
        loadService.showCallback(callback)
    }

    override fun weChatBean(bean: WeChatBean) {
        TODO("not implemented")
    }

    override fun aliPayBean(aliStr: String) {
        TODO("not implemented")
    }

    override fun finishRefresh() {
        refresh.finishRefresh()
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

    override fun onLoadMoreRequested() {
        // Increments before the request, so after page 0 is shown, the first load-more asks for
        // page 1.
        page++
        presenter.orderList(type, page, false)
    }

    override fun onNetReload() {
        // The only orderList call that passes true.
        presenter.orderList(type, page, true)
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so returning from a detail or logistics screen fetches the current
        // page again.
        presenter.orderList(type, page, false)
    }

    /**
     * 弹框提示 state 1 关闭 2 删除 3 确认收货
     */
    private fun showNoticeDialog(position: Int, state: Int) {
        // Any state other than 1, 2 or 3 gives empty dialog content.
        val string = when (state) {
            1 -> "是否关闭订单?"
            2 -> "是否删除订单?"
            3 -> "是否确认收货?"
            else -> ""
        }
        CustomDialog(mActivity).setTitle("提示").setContent(string).setLeftText(
            "取消").setRightText("确认").setListener(object : CustomDialog.Listener {
            override fun leftClick(dialog: CustomDialog) {
                dialog.dismiss()
            }

            override fun rightClick(dialog: CustomDialog) {
                // Dismisses the dialog before the request; position indexes mAdapter.data as it is
                // when the user confirms.
                dialog.dismiss()
                when (state) {
                    1 -> {
                        presenter.orderClose(mAdapter.data[position].id)
                    }
                    2 -> {
                        presenter.orderDel(mAdapter.data[position].id, position)
                    }
                    3 -> {
                        presenter.orderReceiver(mAdapter.data[position].id)
                    }
                }

            }
        }).show()
    }
}
