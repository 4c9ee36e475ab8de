/*
 * Binds each service entry into an item_business_service card: a cover image loaded with rounded
 * corners, then name, area, city and an industry line with a fixed prefix.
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
import com.example.zheqiyun.bean.BusinessServiceBean

/**
 *商会服务
 */
class BusinessServiceAdapter(data: ArrayList<BusinessServiceBean>) : BaseQuickAdapter<BusinessServiceBean, BaseViewHolder>(R.layout.item_business_service, data) {
    override fun convert(helper: BaseViewHolder?, item: BusinessServiceBean?) {
        val iv = helper?.getView<ImageView>(R.id.iv)
        iv?.let {
            Glide.with(mContext)
                    .load(item?.pic)
                    .apply(RequestOptions.bitmapTransform(RoundedCorners(SizeUtils.dp2px(8F))))
                    .into(it)
        }
        helper?.setText(R.id.name_tv , item?.goods_name)
                ?.setText(R.id.area_tv , item?.area)
                ?.setText(R.id.city_tv , item?.city)
                ?.setText(R.id.business_tv ,"行业:${item?.industry_name}")
    }
}
