/*
 * Lists IndustryBean names in item_industry rows and colours each row's text by its isSelect flag.
 */
package com.example.zheqiyun.adapter

import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.example.zheqiyun.R
import com.example.zheqiyun.bean.IndustryBean

class IndustryAdapter(data: ArrayList<IndustryBean>)
    : BaseQuickAdapter<IndustryBean, BaseViewHolder>(R.layout.item_industry, data) {
    override fun convert(helper: BaseViewHolder?, item: IndustryBean?) {
        val tv = helper?.getView<TextView>(R.id.tv)
        // Both branches set a colour because row views are reused. A null item or a null isSelect
        // throws at the !! unwrap.
        if (item?.isSelect!!) {
            tv?.setTextColor(mContext.resources.getColor(R.color.main_blue))
        } else {
            tv?.setTextColor(mContext.resources.getColor(R.color.three))
        }
        helper?.setText(R.id.tv, item?.industry_name)

    }
}
