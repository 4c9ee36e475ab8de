/*
 * Binds business team names into a one-line text row, colouring the name main_blue when the item's
 * isCheck flag is set and three otherwise, so a changed isCheck shows only after the row is bound
 * again.
 */
package com.example.zheqiyun.adapter

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.example.zheqiyun.R
import com.example.zheqiyun.bean.BusinessTeamBean

class TeamWindowAdapter(data: ArrayList<BusinessTeamBean>):BaseQuickAdapter<BusinessTeamBean,BaseViewHolder>(R.layout.item_distratct_list, data) {
    override fun convert(helper: BaseViewHolder?, item: BusinessTeamBean?) {
        val view = helper?.getView<TextView>(R.id.type_content_tv)
        helper?.setText(R.id.type_content_tv, item?.team_name)
        // !! requires a non-null item with a non-null isCheck and throws otherwise.
        if (item?.isCheck!!) {
            view?.setTextColor(mContext.resources.getColor(R.color.main_blue))
        } else {
            view?.setTextColor(mContext.resources.getColor(R.color.three))
        }
    }
}
