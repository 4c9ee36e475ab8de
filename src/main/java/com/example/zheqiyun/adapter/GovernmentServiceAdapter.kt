/*
 * Fills each item_government_classify row with a GovernmentServiceListBean's title and its
 * create_time. The time is shown exactly as received, with no formatting, and no child clicks are
 * registered.
 */
package com.example.zheqiyun.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.example.zheqiyun.R
import com.example.zheqiyun.bean.GovernmentServiceListBean

class GovernmentServiceAdapter(data: ArrayList<GovernmentServiceListBean>)
    : BaseQuickAdapter<GovernmentServiceListBean, BaseViewHolder>(R.layout.item_government_classify, data) {
    override fun convert(helper: BaseViewHolder?, item: GovernmentServiceListBean?) {
        helper?.setText(R.id.tv, item?.title)
                ?.setText(R.id.time_tv, item?.create_time)
    }
}
