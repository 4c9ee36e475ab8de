/*
 * Renders each comment as a single row with the commenter's name and the comment text.
 */
package com.example.zheqiyun.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.example.zheqiyun.R
import com.example.zheqiyun.bean.CommentBean

class CommentInfoAdapter(data:ArrayList<CommentBean>) :
    BaseQuickAdapter<CommentBean, BaseViewHolder>(R.layout.item_comment, data) {
    override fun convert(helper: BaseViewHolder?, item: CommentBean?) {
        // The colon is appended to the name so the row reads as "name:" followed by the content.
        helper?.setText(R.id.info_tv, item?.content)?.setText(R.id.name_tv, item?.real_name+":")
    }
}
