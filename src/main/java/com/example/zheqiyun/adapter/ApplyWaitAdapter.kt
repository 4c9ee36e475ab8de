/*
 * Binds a pending application's name and mobile, and leaves the pass and refuse taps to the
 * adapter's child-click listener, which decides by view id.
 */
package com.example.zheqiyun.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.example.zheqiyun.R
import com.example.zheqiyun.bean.ApplyBean

class ApplyWaitAdapter(data: ArrayList<ApplyBean>) : BaseQuickAdapter<ApplyBean, BaseViewHolder>(R.layout.item_apply_wait, data) {
    override fun convert(helper: BaseViewHolder?, item: ApplyBean?) {
        helper?.setText(R.id.name_tv, item?.real_name)
                ?.setText(R.id.phone_tv, item?.mobile)
                ?.addOnClickListener(R.id.pass_tv)
                ?.addOnClickListener(R.id.refuse_tv)
    }
}
