/*
 * Binds system notices as title, formatted creation time and content, with the delete and detail
 * areas registered as child clicks for the host's child click listener. Notices of type 8 or 10
 * hide the visible_ll block, and every other type shows it.
 */
package com.example.zheqiyun.adapter

import android.view.View
import android.widget.LinearLayout
import com.blankj.utilcode.util.TimeUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.example.zheqiyun.R
import com.example.zheqiyun.bean.SystemNoticeBean
import java.text.SimpleDateFormat

class SystemNoticeAdapter(data: ArrayList<SystemNoticeBean>) :
    BaseQuickAdapter<SystemNoticeBean, BaseViewHolder>(R.layout.item_system_notice, data) {
    override fun convert(helper: BaseViewHolder?, item: SystemNoticeBean?) {
        // create_time is multiplied by 1000 to give milliseconds before formatting, so
        // 1,500,000,000 becomes 1,500,000,000,000; a null create_time skips the let and sets null
        // text.
        helper?.setText(R.id.title_tv, item?.title)
            ?.setText(R.id.time_tv, item?.create_time?.times(1000L)
                ?.let {
                    TimeUtils.millis2String(
                        it,
                        SimpleDateFormat("yyyy-MM-dd HH:mm")
                    )
                })
            ?.setText(R.id.content_tv, item?.content)
            ?.addOnClickListener(R.id.del_ll)
            ?.addOnClickListener(R.id.detail_ll)
        val view = helper?.getView<LinearLayout>(R.id.visible_ll)
        when (item?.type) {
            8, 10 -> {
                view?.visibility = View.GONE
            }
            else -> {
                view?.visibility = View.VISIBLE
            }
        }
    }
}
