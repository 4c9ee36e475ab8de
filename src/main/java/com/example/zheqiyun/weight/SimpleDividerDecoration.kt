/*
 * getItemOffsets reserves a gap of dividerHeight pixels under every item. onDraw then paints a
 * rectangle of the line color into each gap, spanning the list's width minus its left and right
 * padding.
 */
package com.example.zheqiyun.weight

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.support.v4.content.ContextCompat
import android.support.v7.widget.RecyclerView
import android.view.View
import com.example.zheqiyun.R

/**
 * 竖向列表条目之间的分割线
 */
class SimpleDividerDecoration(context: Context) : RecyclerView.ItemDecoration() {
    /**
     * This is in raw pixels, not dp, so the line is one pixel thick on every screen density.
     */
    private val dividerHeight = 1
    private val paint = Paint().apply { color = ContextCompat.getColor(context, R.color.line) }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        outRect.bottom = dividerHeight
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        // Only the children currently laid out get a line, which is enough because only those are
        // on screen.
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            val top = child.bottom.toFloat()
            c.drawRect(parent.paddingLeft.toFloat(), top, (parent.width - parent.paddingRight).toFloat(), top + dividerHeight, paint)
        }
    }
}
