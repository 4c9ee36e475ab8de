/*
 * Binds each GoodsManagerBean into an item_goods_manager row: an image, text fields and up to
 * three action buttons. The constructor's flag decides whether the edit button shows, and its
 * state together with each item's status decides the up and down buttons. The divider follows
 * whatever buttons remain visible. Taps on the three buttons reach the owner's item-child click
 * listener.
 */
package com.example.zheqiyun.adapter

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.example.zheqiyun.R
import com.example.zheqiyun.bean.GoodsManagerBean

class GoodsManagerAdapter(data: ArrayList<GoodsManagerBean>,
                          private val flag: String,
                          private val state: Int)
    : BaseQuickAdapter<GoodsManagerBean, BaseViewHolder>(R.layout.item_goods_manager, data) {
    override fun convert(helper: BaseViewHolder?, item: GoodsManagerBean?) {
        helper?.getView<ImageView>(R.id.iv)?.let {
            // A pic_type of 1 loads pic and hides the play icon; any other value, such as 2 or
            // null, loads pic_cover and shows the icon.
            Glide.with(mContext)
                    .load(if (item?.pic_type == 1)
                        item.pic
                    else item?.pic_cover)
                    .into(it)
        }

        helper?.getView<ImageView>(R.id.player_iv)?.let {
            it.visibility = if (item?.pic_type == 1) View.GONE else View.VISIBLE
        }

        var action_rl = helper?.getView<LinearLayout>(R.id.action_rl)

        val up_tv = helper?.getView<TextView>(R.id.up_tv)
        val down_tv = helper?.getView<TextView>(R.id.down_tv)
        val edit_tv = helper?.getView<TextView>(R.id.edit_tv)

        if (flag == "manager") {
            edit_tv?.visibility = View.GONE
        } else {
            edit_tv?.visibility = View.VISIBLE
        }
        // A state of 1 or 4 hides both buttons whatever the item's status.
        if (state == 1 || state == 4) {
            down_tv?.visibility = View.GONE
            up_tv?.visibility = View.GONE
        } else {
            // A status of 0 shows only up, 1 shows only down, and any other value, including null,
            // shows both.
            if (item?.status == 0) {
                down_tv?.visibility = View.GONE
            } else {
                down_tv?.visibility = View.VISIBLE
            }

            if (item?.status == 1) {
                up_tv?.visibility = View.GONE
            } else {
                up_tv?.visibility = View.VISIBLE
            }
        }

        val line = helper?.getView<View>(R.id.line)
        // The divider hides only when all three buttons are gone, for example flag "manager" with
        // state 4.
        if (down_tv?.visibility == View.GONE
                && up_tv?.visibility == View.GONE
                && edit_tv?.visibility == View.GONE) {
            line?.visibility = View.GONE
        } else {
            line?.visibility = View.VISIBLE
        }


        helper?.setText(R.id.title_tv, item?.name)
                ?.setText(R.id.address_tv, item?.area)
                ?.setText(R.id.city_tv, item?.city)
                ?.setText(R.id.industry_name_tv, "行业:${item?.industry_name}")
                ?.addOnClickListener(R.id.down_tv)
                ?.addOnClickListener(R.id.up_tv)
                ?.addOnClickListener(R.id.edit_tv)
    }
}
