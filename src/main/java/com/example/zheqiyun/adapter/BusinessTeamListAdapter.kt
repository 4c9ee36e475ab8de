package com.example.zheqiyun.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.example.zheqiyun.R
import com.example.zheqiyun.bean.BusinessTeamBean

class BusinessTeamListAdapter(data: ArrayList<BusinessTeamBean>) : BaseQuickAdapter<BusinessTeamBean, BaseViewHolder>(R.layout.item_business_team , data) {

    /**
     * Shares the item layout with the classify adapter, so both bind the same tv id.
     */
    override fun convert(helper: BaseViewHolder?, item: BusinessTeamBean?) {
        helper?.setText(R.id.tv , item?.team_name)
    }
}
