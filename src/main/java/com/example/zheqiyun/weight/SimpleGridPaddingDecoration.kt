/*
 * Spreads space pixels evenly across the columns of a grid so every item gets the same width. It
 * also puts space pixels under each row. The column is worked out from the adapter position, which
 * assumes that each item takes one span.
 */
package com.example.zheqiyun.weight

import android.graphics.Rect
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View

/**
 * 网格列表的间距: space between the columns and under each row
 */
class SimpleGridPaddingDecoration(private val space: Int) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // Any layout manager that is not a GridLayoutManager counts as one column, so left and
        // right both come out 0.
        val spanCount = (parent.layoutManager as? GridLayoutManager)?.spanCount ?: 1
        val column = parent.getChildAdapterPosition(view) % spanCount
        // Example with space 30 and 3 columns: column 0 gets left 0 and right 20, column 1 gets 10
        // and 10, column 2 gets 20 and 0. Each gap between columns adds up to 30, and no item
        // loses more than 20 in width.
        outRect.left = column * space / spanCount
        outRect.right = space - (column + 1) * space / spanCount
        outRect.bottom = space
    }
}
