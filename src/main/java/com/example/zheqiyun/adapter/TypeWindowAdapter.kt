/*
 * Binds niche type names into the same row layout used for team choices, colouring the name
 * main_blue when isCheck is set and three when not; a changed isCheck shows only once the row is
 * bound again.
 */
package com.example.zheqiyun.adapter

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.example.zheqiyun.R
import com.example.zheqiyun.bean.NicheTypeBean

class TypeWindowAdapter(data: ArrayList<NicheTypeBean>) : BaseQuickAdapter<NicheTypeBean, BaseViewHolder>(R.layout.item_distratct_list, data) {


    override fun convert(helper: BaseViewHolder?, item: NicheTypeBean?) {
        val view = helper?.getView<TextView>(R.id.type_content_tv)
        helper?.setText(R.id.type_content_tv, item?.name)
        // !! requires a non-null item with a non-null isCheck and throws otherwise.
        if (item?.isCheck!!) {
            view?.setTextColor(mContext.resources.getColor(R.color.main_blue))
        } else {
            view?.setTextColor(mContext.resources.getColor(R.color.three))
        }
    }
}
