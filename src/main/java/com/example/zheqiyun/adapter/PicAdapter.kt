/*
 * Displays image URLs as item_pic tiles sized for three per row, each image registered as a child
 * click target.
 */
package com.example.zheqiyun.adapter

import android.widget.ImageView

import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.SizeUtils
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.example.zheqiyun.R

import java.util.ArrayList

class PicAdapter(data: ArrayList<String>) :
    BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_pic, data) {
    override fun convert(helper: BaseViewHolder?, item: String?) {
        val iv = helper?.getView<ImageView>(R.id.iv)
        iv?.let {
            Glide.with(mContext).load(item).into(it)
        }
        val params = iv?.layoutParams
        // Width splits the screen minus 70dp into three by integer division: a 1080px screen at
        // density 3 gives (1080 - 210) / 3 = 290px; height is fixed at 100dp.
        params?.width = (ScreenUtils.getScreenWidth() - SizeUtils.dp2px(70f)) / 3
        params?.height = SizeUtils.dp2px(100f)
        iv?.layoutParams = params

        helper?.addOnClickListener(R.id.iv)
    }
}
