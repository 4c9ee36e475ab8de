/*
 * Fills each item_manager row with a member's name and mobile number, and registers the edit and
 * delete icons as child click targets that the host handles through the adapter's child click
 * listener.
 */
package com.example.zheqiyun.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.example.zheqiyun.R
import com.example.zheqiyun.bean.MemberBean

import java.util.ArrayList

class MemberAdapter(data: ArrayList<MemberBean>) :
    BaseQuickAdapter<MemberBean, BaseViewHolder>(R.layout.item_manager, data) {
    override fun convert(helper: BaseViewHolder?, item: MemberBean?) {
        helper?.setText(R.id.name_tv, item?.name)?.setText(R.id.phone_tv, item?.mobile)?.addOnClickListener(R.id.edit_iv)?.addOnClickListener(R.id.del_iv)
    }
}
