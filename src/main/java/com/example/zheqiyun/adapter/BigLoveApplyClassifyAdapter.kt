/*
 * Shows each classify bean's classify_name in the single text view of item_business_team, the same
 * layout the team list uses.
 */
package com.example.zheqiyun.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.example.zheqiyun.R
import com.example.zheqiyun.bean.BigLoveClassifyBean

class BigLoveApplyClassifyAdapter(data: ArrayList<BigLoveClassifyBean>) : BaseQuickAdapter<BigLoveClassifyBean, BaseViewHolder>(R.layout.item_business_team , data ) {

    override fun convert(helper: BaseViewHolder?, item: BigLoveClassifyBean?) {
        helper?.setText(R.id.tv , item?.classify_name)
    }
}
