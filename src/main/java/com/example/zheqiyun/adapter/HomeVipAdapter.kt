/*
 * Binds GoodsVipBean entries into item_home_vip cells, showing a rounded image loaded from img_src
 * with the title below it in R.id.tv.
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
import com.example.zheqiyun.bean.GoodsVipBean

class HomeVipAdapter(data: ArrayList<GoodsVipBean>)
    : BaseQuickAdapter<GoodsVipBean, BaseViewHolder>(R.layout.item_home_vip, data) {
    override fun convert(helper: BaseViewHolder?, item: GoodsVipBean?) {
        helper?.getView<ImageView>(R.id.iv)?.let {
            Glide.with(mContext)
                    .load(item?.img_src)
                    .apply(RequestOptions.bitmapTransform(RoundedCorners(SizeUtils.dp2px(8f))))
                    .into(it)
        }

        helper?.setText(R.id.tv, item?.title)
    }
}
