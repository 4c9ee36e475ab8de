/*
 * Shows each goods line of the order being paid in an item_pay_order row, with an image loaded by
 * Glide with rounded corners, the goods name, the price after the yuan sign, the spec style and
 * the quantity.
 */
package com.example.zheqiyun.adapter

import android.widget.ImageView

import com.blankj.utilcode.util.SizeUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.example.zheqiyun.R
import com.example.zheqiyun.bean.ConfirmOrderBean

import java.util.ArrayList

class PayOrderAdapter(data: ArrayList<ConfirmOrderBean>) :
    BaseQuickAdapter<ConfirmOrderBean, BaseViewHolder>(R.layout.item_pay_order, data) {
    override fun convert(helper: BaseViewHolder?, item: ConfirmOrderBean?) {
        val iv = helper?.getView<ImageView>(R.id.iv)
        iv?.let {
            // dp2px turns 8dp into pixels for the screen density, so the corner radius looks the
            // same across devices; at density 3 it is 24px.
            Glide.with(mContext).load(item?.img_src).apply(RequestOptions.bitmapTransform(RoundedCorners(SizeUtils.dp2px(8f)))).into(it)
        }
        helper?.setText(R.id.name_tv, item?.goods_name)?.setText(R.id.price_tv, "￥${item?.price}")?.setText(R.id.sku_tv, item?.spec_style)
            ?.setText(R.id.num_tv, "数量:${item?.num}")
    }
}
