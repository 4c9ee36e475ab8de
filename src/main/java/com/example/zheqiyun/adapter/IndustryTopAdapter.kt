/*
 * Shows each IndustryTopBean's name in an item_top_industry row. It registers the del_iv icon so
 * that taps on it reach the owner's item-child click listener with that row's position.
 */
package com.example.zheqiyun.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.example.zheqiyun.R
import com.example.zheqiyun.bean.IndustryTopBean

class IndustryTopAdapter(data: ArrayList<IndustryTopBean>)
    : BaseQuickAdapter<IndustryTopBean, BaseViewHolder>(R.layout.item_top_industry, data) {
    override fun convert(helper: BaseViewHolder?, item: IndustryTopBean?) {
        helper?.setText(R.id.tv, item?.name)
                ?.addOnClickListener(R.id.del_iv)
    }
}
