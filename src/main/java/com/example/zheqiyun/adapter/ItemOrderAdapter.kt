/*
 * Binds the ItemOrderListBean lines of an order into item_item_order rows: a product image with 8
 * dp rounded corners, the goods name, the price and the quantity. No child clicks are registered.
 */
package com.example.zheqiyun.adapter

import android.widget.ImageView

import com.blankj.utilcode.util.SizeUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.example.zheqiyun.R
import com.example.zheqiyun.bean.ItemOrderListBean

class ItemOrderAdapter(data: ArrayList<ItemOrderListBean>)
    : BaseQuickAdapter<ItemOrderListBean, BaseViewHolder>(R.layout.item_item_order, data) {
    override fun convert(helper: BaseViewHolder?, item: ItemOrderListBean?) {
        helper?.getView<ImageView>(R.id.iv)?.let {
            Glide.with(mContext)
                    .load(item?.img_src)
                    .apply(RequestOptions.bitmapTransform(RoundedCorners(SizeUtils.dp2px(8f))))
                    .into(it)
        }

        helper?.setText(R.id.tv, item?.goods_name)
                ?.setText(R.id.price_tv, "￥${item?.price}")
                ?.setText(R.id.num_tv, "x${item?.amount}")
    }
}
