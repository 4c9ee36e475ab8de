/*
 * Binds museum entries as image-only rows: Glide loads list_img_src into the iv view, and no text
 * is set on the row.
 */
package com.example.zheqiyun.adapter

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.example.zheqiyun.R
import com.example.zheqiyun.bean.MuseumBean

class UniversityMuseumAdapter(data: ArrayList<MuseumBean>) :
    BaseQuickAdapter<MuseumBean, BaseViewHolder>(R.layout.item_museum, data) {
    override fun convert(helper: BaseViewHolder?, item: MuseumBean?) {
        val view = helper?.getView<ImageView>(R.id.iv)
        // The let skips the Glide load when helper is null, since the view lookup then yields
        // null.
        view?.let { Glide.with(mContext).load(item?.list_img_src).into(it) }
    }
}
