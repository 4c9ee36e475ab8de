/*
 * Binds each order to an item_my_order row. It fills header text for order number, postage and
 * item count, and a total that DecimalUtil.add builds from goods price and postage. It then shows
 * or hides the action buttons according to order_state and fills a nested list of sub-orders.
 * Close, delete, pay, logistics and receive are child click targets handled by the host, while a
 * tap on any sub-order row opens OrderDetailActivity for the parent order.
 */
package com.example.zheqiyun.adapter

import android.content.Intent
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.example.zheqiyun.R
import com.example.zheqiyun.bean.OrderListBean
import com.example.zheqiyun.util.DecimalUtil
import com.example.zheqiyun.view.activity.OrderDetailActivity

import java.util.ArrayList

class OrderAdapter(data: ArrayList<OrderListBean>) :
    BaseQuickAdapter<OrderListBean, BaseViewHolder>(R.layout.item_my_order, data) {
    override fun convert(helper: BaseViewHolder?, item: OrderListBean?) {
        helper?.setText(R.id.order_num_tv, "订单号:${item?.order_num}")
            ?.setText(R.id.postage_tv, "邮费:${item?.postage}")
            ?.setText(R.id.count_tv, "共计${item?.amount}件商品")
            ?.setText(R.id.total_price_tv, "￥${DecimalUtil.add(item?.goods_price, item?.postage)}")?.addOnClickListener(R.id.close_tv)?.addOnClickListener(R.id.delete_tv)?.addOnClickListener(R.id.pay_tv)
            ?.addOnClickListener(R.id.logistics_tv)?.addOnClickListener(R.id.receive_tv)
        val payTv = helper?.getView<TextView>(R.id.pay_tv)
        val closeTv = helper?.getView<TextView>(R.id.close_tv)
        val deleteTv = helper?.getView<TextView>(R.id.delete_tv)
        val logisticsTv = helper?.getView<TextView>(R.id.logistics_tv)
        val bottomLl = helper?.getView<LinearLayout>(R.id.bottom_ll)
        val stateTv = helper?.getView<TextView>(R.id.state_tv)
        val receiveTv = helper?.getView<TextView>(R.id.receive_tv)
        // order_state: 1 awaiting payment, 2 awaiting shipment, 3 awaiting receipt, 4 completed
        when (item?.order_state) {
            // Each branch sets every button's visibility because row holders are recycled; an
            // order_state outside 1 to 4, or a null item, matches no branch and leaves the
            // previous row's state text and visibilities in place.
            1 -> {
                stateTv?.text = "待支付"
                bottomLl?.visibility = View.VISIBLE
                payTv?.visibility = View.VISIBLE
                closeTv?.visibility = View.VISIBLE
                logisticsTv?.visibility = View.GONE
                deleteTv?.visibility = View.GONE
                receiveTv?.visibility = View.GONE
            }
            2 -> {
                stateTv?.text = "待发货"
                // Awaiting shipment offers no action, so the whole bottom bar is hidden along with
                // each button.
                bottomLl?.visibility = View.GONE
                payTv?.visibility = View.GONE
                closeTv?.visibility = View.GONE
                logisticsTv?.visibility = View.GONE
                deleteTv?.visibility = View.GONE
                receiveTv?.visibility = View.GONE
            }
            3 -> {
                stateTv?.text = "待收货"
                // Awaiting receipt shows the bottom bar with only the logistics and receive
                // buttons.
                bottomLl?.visibility = View.VISIBLE
                payTv?.visibility = View.GONE
                closeTv?.visibility = View.GONE
                logisticsTv?.visibility = View.VISIBLE
                deleteTv?.visibility = View.GONE
                receiveTv?.visibility = View.VISIBLE
            }
            4 -> {
                stateTv?.text = "已完成"
                // A completed order shows only the logistics and delete buttons.
                bottomLl?.visibility = View.VISIBLE
                payTv?.visibility = View.GONE
                closeTv?.visibility = View.GONE
                logisticsTv?.visibility = View.VISIBLE
                deleteTv?.visibility = View.VISIBLE
                receiveTv?.visibility = View.GONE
            }
        }
        val recyclerView = helper?.getView<RecyclerView>(R.id.recycler_view)

        // A new ItemOrderAdapter is built on every bind from son_order_list; when the item or the
        // list is null the adapter is null and the nested view shows nothing.
        val adapter = item?.let {
            it.son_order_list?.let { it1 -> ItemOrderAdapter(it1) }
        }
        recyclerView?.layoutManager = LinearLayoutManager(mContext)
        recyclerView?.adapter = adapter
        // Nested scrolling is off, so the inner list does not scroll on its own and the outer list
        // handles the gesture.
        recyclerView?.isNestedScrollingEnabled = false
        // The listener captures this bind's item, so a tap on any sub-order row passes the parent
        // order's id as the "oid" extra.
        adapter?.setOnItemClickListener { _, _, _ ->
            val intent = Intent(mContext, OrderDetailActivity::class.java)
            intent.putExtra("oid", item?.id)
            mContext.startActivity(intent)
        }
    }
}
