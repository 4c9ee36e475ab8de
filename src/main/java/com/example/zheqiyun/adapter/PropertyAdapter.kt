/*
 * Lists strings in item_top_industry rows, each with a delete icon registered as a child click so
 * the host can remove that entry.
 */
package com.example.zheqiyun.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.example.zheqiyun.R

import java.util.ArrayList

class PropertyAdapter(data: ArrayList<String>) :
    BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_top_industry, data) {
    override fun convert(helper: BaseViewHolder?, item: String?) {
        helper?.setText(R.id.tv, item)?.addOnClickListener(R.id.del_iv)
    }
}
