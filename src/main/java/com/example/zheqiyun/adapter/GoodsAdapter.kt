/*
 * Shows each goods item with its image, its name and a price line.
 */
package com.example.zheqiyun.adapter

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.example.zheqiyun.R
import com.example.zheqiyun.bean.GoodsBean

class GoodsAdapter(data:ArrayList<GoodsBean>) : BaseQuickAdapter<GoodsBean,BaseViewHolder>(R.layout.item_goods,data){

    override fun convert(helper: BaseViewHolder?, item: GoodsBean?) {
        var img = helper?.getView<ImageView>(R.id.iv)
        if(img!=null){
            Glide.with(mContext).load(item?.img_src).into(img)
        }

        // The price is shown after a fixed label and the ￥ sign, inserted in its string form, for
        // example 12.5 shows as 售价￥12.5.
        helper?.setText(R.id.name_tv,item?.goods_name)?.setText(R.id.price_tv,"售价￥${item?.price}")

    }
}
