/*
 * Binds each logistics entry to an item_logistics_msg row, showing its context and time beside a
 * circle marker whose drawable depends on the row's position.
 */
package com.example.zheqiyun.adapter

import android.view.View

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.example.zheqiyun.R
import com.example.zheqiyun.bean.LogisticsMsgBean

import java.util.ArrayList

class LogisticsMsgAdapter(data: ArrayList<LogisticsMsgBean.DataBean>) :
    BaseQuickAdapter<LogisticsMsgBean.DataBean, BaseViewHolder>(R.layout.item_logistics_msg, data) {
    override fun convert(helper: BaseViewHolder?, item: LogisticsMsgBean.DataBean?) {
        val circleView = helper?.getView<View>(R.id.circle_view)
        helper?.getView<View>(R.id.line)
        // Position 0 gets the blue circle and every other row the dark one; setting both cases
        // keeps a recycled row from keeping a stale marker.
        circleView?.setBackgroundResource(if (helper?.layoutPosition == 0) R.drawable.shape_blue_circle else R.drawable.shape_dark_circle)

        helper?.setText(R.id.context_tv, item?.context)?.setText(R.id.time_tv, item?.time)
    }
}
