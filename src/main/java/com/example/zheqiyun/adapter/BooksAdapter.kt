/*
 * Lists each member's name and mobile number in an item_books row.
 */
package com.example.zheqiyun.adapter

import android.text.TextUtils

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.example.zheqiyun.R
import com.example.zheqiyun.bean.MemberBean

class BooksAdapter(data: ArrayList<MemberBean>) : BaseQuickAdapter<MemberBean, BaseViewHolder>(R.layout.item_books, data) {
    override fun convert(helper: BaseViewHolder?, item: MemberBean?) {
        // An empty or null name shows the placeholder text instead, so the name field is not left
        // blank.
        helper?.setText(R.id.name_tv, if (TextUtils.isEmpty(item?.name))"未知" else item?.name)
                ?.setText(R.id.phone_tv, item?.mobile)
    }

}
