/*
 * Binds VIP service goods as a rounded image, a price label and two tappable actions, with Glide
 * loading img_src under the same 18dp rounded-corner transform that VipResultAdapter uses.
 */
package com.example.zheqiyun.adapter

import android.widget.ImageView
import com.blankj.utilcode.util.SizeUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.example.zheqiyun.R
import com.example.zheqiyun.bean.GoodsBean

/**
 * Both advice_tv and add_tv are registered as child clicks, delivered through the adapter's
 * child click listener.
 */
class VipServiceAdapter(data: ArrayList<GoodsBean>) :
    BaseQuickAdapter<GoodsBean, BaseViewHolder>(R.layout.item_vip_service, data) {
    override fun convert(helper: BaseViewHolder?, item: GoodsBean?) {
        val view = helper?.getView<ImageView>(R.id.iv)
        view?.let {
            Glide.with(mContext).load(item?.img_src).apply(
                RequestOptions.bitmapTransform(
                    RoundedCorners(
                        SizeUtils.dp2px(18F)
                    )
                )
            ).into(it)
        }
        // The price is appended to a fixed leading character with no number formatting, so a price
        // of 99 shows that character followed by 99; a tap on either action area is reported with
        // this row's position.
        helper
            ?.setText(R.id.price_tv, "\uffe5" + item?.price)
            ?.addOnClickListener(R.id.advice_tv)
            ?.addOnClickListener(R.id.add_tv)
    }
}
