/*
 * Lists goods with a thumbnail and a name, and marks entries whose pic_type is not 1 with a play
 * icon.
 */
package com.example.zheqiyun.adapter

import android.view.View
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.example.zheqiyun.R
import com.example.zheqiyun.bean.GoodsListBean

class GoodsListAdapter (data:ArrayList<GoodsListBean>) :
    BaseQuickAdapter<GoodsListBean,BaseViewHolder>(R.layout.item_goods_list, data) {
    override fun convert(helper: BaseViewHolder?, item: GoodsListBean?) {
        var iv = helper?.getView<ImageView>(R.id.iv)
        if(iv!=null){
            // pic_type 1 loads pic directly, and any other value, or a null item, loads pic_cover.
            Glide.with(mContext).load(if(item?.pic_type==1){
                item?.pic
            }else{
                item?.pic_cover
            }).into(iv)
        }
        var playerIv  =helper?.getView<ImageView>(R.id.player_iv)
        if(playerIv!=null){
            // The play icon uses the opposite test, so it shows exactly when the cover image was
            // loaded.
            playerIv.visibility = if(item?.pic_type==1){
                  View.GONE
            }else{
                View.VISIBLE
            }
        }
        helper?.setText(R.id.name_tv,item?.name)
    }
}
