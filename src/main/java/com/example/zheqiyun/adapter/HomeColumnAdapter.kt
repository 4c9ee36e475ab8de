/*
 * Shows each ColumnBean of a HomeMsgBean as an icon-only item_column cell by loading its icon URL
 * into R.id.iv with Glide. No text is bound, and no child click listeners are added, so taps rely
 * on the owner's item click handling.
 */
package com.example.zheqiyun.adapter

import android.widget.ImageView

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.example.zheqiyun.R
import com.example.zheqiyun.bean.HomeMsgBean

/**
 * 产业栏目
 */
class HomeColumnAdapter(data: ArrayList<HomeMsgBean.ColumnBean>)
    : BaseQuickAdapter<HomeMsgBean.ColumnBean, BaseViewHolder>(R.layout.item_column, data) {
    override fun convert(helper: BaseViewHolder?, item: HomeMsgBean.ColumnBean?) {
        helper?.getView<ImageView>(R.id.iv)?.let { Glide.with(mContext).load(item?.icon).into(it) }
    }
}
