/*
 * Adds space pixels to the right of every item, including the last one.
 */
package com.example.zheqiyun.weight

import android.graphics.Rect
import android.support.v7.widget.RecyclerView
import android.view.View

/**
 * 横向列表的条目间距
 */
class SimpleHorPaddingDecoration(private val space: Int) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        outRect.right = space
    }
}
