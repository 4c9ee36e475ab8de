/*
 * Puts space pixels under each item of a vertical list.
 */
package com.example.zheqiyun.weight

import android.content.Context
import android.graphics.Rect
import android.support.v7.widget.RecyclerView
import android.view.View
import com.blankj.utilcode.util.SizeUtils

/**
 * 竖向列表的条目间距 (10dp unless given in px)
 */
class SimplePaddingDecoration(private val space: Int) : RecyclerView.ItemDecoration() {

    /**
     * The context is not used; the 10dp default is converted to pixels by SizeUtils.
     */
    constructor(context: Context) : this(SizeUtils.dp2px(10f))

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        outRect.bottom = space
    }
}
