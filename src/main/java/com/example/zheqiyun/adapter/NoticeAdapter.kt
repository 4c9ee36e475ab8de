package com.example.zheqiyun.adapter

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout

import com.blankj.utilcode.util.SizeUtils
import com.blankj.utilcode.util.TimeUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.example.zheqiyun.R
import com.example.zheqiyun.bean.NoticeBean

import java.text.SimpleDateFormat
import java.util.ArrayList

/**
 * Renders notices into item_notice rows with a Glide poster with 8dp rounded corners, the title,
 * content and formatted creation time, and a detail section. The detail section is shown only when
 * the notice has a pic and is registered as a child click target.
 */
class NoticeAdapter(data: ArrayList<NoticeBean>) :
    BaseQuickAdapter<NoticeBean, BaseViewHolder>(R.layout.item_notice, data) {
    override fun convert(helper: BaseViewHolder?, item: NoticeBean?) {
        val iv = helper?.getView<ImageView>(R.id.iv)
        iv?.let {
            Glide.with(mContext).load(item?.poster)
                .apply(RequestOptions.bitmapTransform(RoundedCorners(SizeUtils.dp2px(8f)))).into(it)
        }
        val detailLl = helper?.getView<LinearLayout>(R.id.detail_ll)
        // An empty or null pic hides the detail section with GONE, so it takes no space; otherwise
        // it is made visible again for recycled rows.
        detailLl?.visibility = if (TextUtils.isEmpty(item?.pic)) View.GONE else View.VISIBLE
        helper?.setText(R.id.title_tv, item?.title)?.setText(R.id.content_tv, item?.content)
            ?.setText(R.id.time_tv, item?.create_time?.times(1000L)?.let {
                TimeUtils.millis2String(it, SimpleDateFormat("yyyy-MM-dd HH:mm"))
            })?.addOnClickListener(R.id.detail_ll)
    }
}
