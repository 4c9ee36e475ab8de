package com.example.zheqiyun.adapter

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.blankj.utilcode.util.SizeUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.example.zheqiyun.R
import com.example.zheqiyun.bean.BusinessListBean

import java.util.ArrayList

/**
 * Binds business search results to item_business_search rows, with a logo with 8dp rounded
 * corners, the name, team name, area and city, and labelled lines for main industry and products
 * or services.
 */
class SearchBusinessAdapter(data: ArrayList<BusinessListBean>) :
    BaseQuickAdapter<BusinessListBean, BaseViewHolder>(R.layout.item_business_search, data) {
    override fun convert(helper: BaseViewHolder?, item: BusinessListBean?) {
        val iv = helper?.getView<ImageView>(R.id.iv)

        iv?.let {
            Glide.with(mContext).load(item?.logo)
                .apply(RequestOptions.bitmapTransform(RoundedCorners(SizeUtils.dp2px(8f)))).into(it)
        }
        helper?.setText(R.id.name_tv, item?.name)?.setText(R.id.team_name_tv, item?.team_name)
            ?.setText(R.id.area_tv, item?.area)?.setText(R.id.city_tv, item?.city)
            ?.setText(R.id.type_tv, "主要产业:${if (TextUtils.isEmpty(item?.property)) "暂无" else item?.property}")
            ?.setText(R.id.goods_tv, "产品/服务:${if (TextUtils.isEmpty(item?.goods)) "暂无" else item?.goods}")

        // The team name view is hidden with GONE when team_name is empty or null, and made visible
        // otherwise so that a recycled row shows it again.
        val teamTv = helper?.getView<TextView>(R.id.team_name_tv)
        teamTv?.visibility = if (TextUtils.isEmpty(item?.team_name)) View.GONE else View.VISIBLE
    }
}
