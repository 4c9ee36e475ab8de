/*
 * Binds interview entries with a circular image loaded from img_src, the title and the intro, and
 * shows the divider line only on the first row.
 */
package com.example.zheqiyun.adapter

import android.view.View
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.example.zheqiyun.R
import com.example.zheqiyun.bean.ExclusiveInterviewBean
import de.hdodenhof.circleimageview.CircleImageView

class UniversityPeopleAdapter(data: ArrayList<ExclusiveInterviewBean>) :
    BaseQuickAdapter<ExclusiveInterviewBean, BaseViewHolder>(R.layout.item_university_prople, data) {
    override fun convert(helper: BaseViewHolder?, item: ExclusiveInterviewBean?) {
        val view = helper?.getView<CircleImageView>(R.id.iv)
        view?.let { Glide.with(mContext).load(item?.img_src).into(it) }
        helper?.setText(R.id.type_content_tv, item?.title)
            ?.setText(R.id.content_tv, item?.intro)
        val line = helper?.getView<View>(R.id.line)
        // Visibility is set in both branches because recycled rows keep their old state; with rows
        // 0, 1 and 2 only row 0 shows the line.
        line?.visibility = if (helper?.layoutPosition==0) View.VISIBLE else View.GONE
    }
}
