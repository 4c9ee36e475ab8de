/*
 * Shows a finished application row with name, mobile, operator and a pass or reject result whose
 * text and colour both come from state.
 */
package com.example.zheqiyun.adapter

import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.example.zheqiyun.R
import com.example.zheqiyun.bean.ApplyBean

class ApplyCompleteAdapter(data: ArrayList<ApplyBean>) : BaseQuickAdapter<ApplyBean, BaseViewHolder>(R.layout.item_apply_complete, data) {
    override fun convert(helper: BaseViewHolder?, item: ApplyBean?) {
        helper?.setText(R.id.name_tv, item?.real_name)
                ?.setText(R.id.phone_tv, item?.mobile)
                ?.setText(R.id.operator_tv, "操作/${item?.operator}")
                ?.setText(R.id.state_tv, if (item?.state == 1) "已通过" else "已拒绝")
        // The colour follows the same test as the text: main_blue for state 1, red otherwise.
        helper?.getView<TextView>(R.id.state_tv)?.setTextColor(if (item?.state == 1) mContext.resources.getColor(R.color.main_blue) else mContext.resources.getColor(R.color.red))

    }
}
