/*
 * Binds activity cards from UniversityActivityBean: Glide loads img_src into the image, and the
 * name, begin time and a location line fill the text views.
 */
package com.example.zheqiyun.adapter

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.example.zheqiyun.R
import com.example.zheqiyun.bean.UniversityActivityBean

class UniversityActivityAdapter(data: ArrayList<UniversityActivityBean>) :
    BaseQuickAdapter<UniversityActivityBean, BaseViewHolder>(R.layout.item_university_activity, data) {
    override fun convert(helper: BaseViewHolder?, item: UniversityActivityBean?) {
        val view = helper?.getView<ImageView>(R.id.iv)
        view?.let { Glide.with(mContext).load(item?.img_src).into(it) }
        // The location is province and city joined with no separator, so province A and city B
        // show as AB; begin_time is shown exactly as given, with no date formatting.
        helper
            ?.setText(R.id.tv, item?.activity_name)
            ?.setText(R.id.time_tv, item?.begin_time)
            ?.setText(R.id.address_tv, item?.province + item?.city)
    }
}
