/*
 * Binds each ActivityListBean into one item_activity_type_img row: a media-type label and play
 * icon, a recommendation-state label, the cover image, text fields and a formatted time. The
 * constructor's type flag only decides whether the IP cooperation block shows. Taps on the apply
 * and delete views go to the adapter's child-click callback and are not handled here.
 */
package com.example.zheqiyun.adapter

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.blankj.utilcode.util.TimeUtils
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.example.zheqiyun.R
import com.example.zheqiyun.bean.ActivityListBean

import java.text.SimpleDateFormat

class ActivityListAdapter(data: ArrayList<ActivityListBean>, private var type: Int) : BaseQuickAdapter<ActivityListBean, BaseViewHolder>(R.layout.item_activity_type_img, data) {
    override fun convert(helper: BaseViewHolder?, item: ActivityListBean?) {
        val tv: TextView? = helper?.getView(R.id.media_type_tv)
        val playerIv: ImageView? = helper?.getView(R.id.player_iv)
        // Only media_type 1 hides the play icon; 2, 3, any other value or a null item shows it.
        playerIv?.visibility = if (item?.media_type == 1) View.GONE else View.VISIBLE
        when (item?.media_type) {
            1 -> {
                tv?.text = "图文"

            }
            2 -> {
                tv?.text = "视频"
            }
            3 -> {
                tv?.text = "直播中"

            }
        }

        val apply_tv: TextView? = helper?.getView(R.id.apply_tv)
        when (item?.recommend_state) {
            0 -> {
                //申请推荐
                apply_tv?.text = "申请推荐"
            }
            1 -> {
                //审核中
                apply_tv?.text = "审核中"
            }
            2 -> {
                apply_tv?.text = "已推荐"
            }
        }

        //type 为 1 时隐藏申请IP合作
        val ip_cooperation_ll: LinearLayout? = helper?.getView(R.id.ip_cooperation_ll)
        ip_cooperation_ll?.visibility = if (type == 1) View.GONE else View.VISIBLE
        //封面
        val coverIv: ImageView? = helper?.getView(R.id.cover_iv)
        coverIv?.let { Glide.with(mContext).load(item?.media).into(it) }
        helper?.setText(R.id.title_tv, item?.name)
                ?.setText(R.id.business_name_tv, item?.business_name)
                ?.setText(R.id.content_tv, item?.content)
                ?.setText(R.id.industry_name_tv, item?.industry_name)
                ?.setText(R.id.city_tv, item?.city)
                ?.setText(R.id.time_tv, item?.create_time?.times(1000L)?.let { TimeUtils.millis2String(it, SimpleDateFormat("MM-dd HH:mm")) })
                ?.addOnClickListener(R.id.apply_tv)
                ?.addOnClickListener(R.id.del_tv)
    }
}
