/*
 * Backs an editable content list in which type 1 rows hold text and type 3 rows hold an image.
 * Every row reports taps on its delete icon, and text rows also report taps on the text itself.
 * Taps go to the item-child click listener set by the owner.
 */
package com.example.zheqiyun.adapter

import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.example.zheqiyun.R
import com.example.zheqiyun.bean.ContentBean

class GoodsAddContentAdapter(list:ArrayList<ContentBean>) :
    BaseMultiItemQuickAdapter<ContentBean, BaseViewHolder>(list) {

    init {
        addItemType(1,R.layout.item_type_text)
        addItemType(3,R.layout.item_type_img)
    }


    override fun convert(helper: BaseViewHolder?, item: ContentBean?) {
        // Registered before the type switch, so both layouts need a del_iv view.
        helper?.addOnClickListener(R.id.del_iv)
        when(helper?.itemViewType){
            1->{
                var infoTv = helper?.getView<TextView>(R.id.info_tv)
                // For type 1, value is the text to display, and for type 3 it is the image source
                // passed to Glide.
                infoTv!!.text = item?.value

                // Text rows make info_tv clickable through the item-child listener.
                helper?.addOnClickListener(R.id.info_tv)
            }


            3->{
                var iv = helper?.getView<ImageView>(R.id.iv)
                Glide.with(mContext).load(item?.value).into(iv!!)

            }

        }


    }
}
