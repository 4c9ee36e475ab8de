/*
 * Binds VIP result entries as a title beside an image that Glide loads from img_src and clips to
 * rounded corners.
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
import com.example.zheqiyun.bean.GoodsVipBean

class VipResultAdapter(data: ArrayList<GoodsVipBean>) :
    BaseQuickAdapter<GoodsVipBean, BaseViewHolder>(R.layout.item_vip_result, data) {
    override fun convert(helper: BaseViewHolder?, item: GoodsVipBean?) {
        val view = helper?.getView<ImageView>(R.id.iv)
        view?.let {
            // The corner radius is 18dp converted to pixels for the screen density, so at density
            // 2 it is 36 px and corners keep the same physical size on any screen.
            Glide.with(mContext).load(item?.img_src).apply(
                RequestOptions.bitmapTransform(
                    RoundedCorners(
                        SizeUtils.dp2px(18F)
                    )
                )
            ).into(it)
        }
        helper?.setText(R.id.type_content_tv, item?.title)
    }
}
