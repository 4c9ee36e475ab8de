/*
 * Shows each circle article as a title and a creation time in a single fixed row layout.
 */
package com.example.zheqiyun.adapter

import com.blankj.utilcode.util.TimeUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.example.zheqiyun.R
import com.example.zheqiyun.bean.CircleArticleBean
import java.text.SimpleDateFormat

class CircleArticleAdapter(data:ArrayList<CircleArticleBean>) :
    BaseQuickAdapter<CircleArticleBean, BaseViewHolder>(R.layout.item_circle_article, data) {

    override fun convert(helper: BaseViewHolder?, item: CircleArticleBean?) {

        // The full year/month/day format is used here, unlike the month-day format in the circle
        // feed, and a null item leaves the time text null.
        helper?.setText(R.id.title_tv,item?.title)?.setText(R.id.time_tv,if(item!=null){
            // Seconds are scaled to milliseconds.
            TimeUtils.millis2String(item.create_time*1000L,SimpleDateFormat("yyyy/MM/dd HH:mm"))
        }else{
            null
        })

    }
}
