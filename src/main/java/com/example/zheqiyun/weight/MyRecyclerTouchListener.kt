package com.example.zheqiyun.weight

import android.support.v7.widget.RecyclerView
import android.view.MotionEvent
import android.view.View
import com.example.zheqiyun.behavior.CustomBottomSheetBehavior

/**
 * For a list inside a bottom sheet of several lists: a touch on the list makes it the one the
 * sheet lets scroll, so it scrolls instead of dragging the sheet.
 */
class MyRecyclerTouchListener(private val bottomSheet: View) : RecyclerView.OnItemTouchListener {
    override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
        // Only ACTION_DOWN switches the child, so the sheet follows this list from the first touch
        // of a gesture.
        if (e.actionMasked == MotionEvent.ACTION_DOWN) CustomBottomSheetBehavior.from(bottomSheet).setNestedScrollingChild(rv)
        // Returning false never takes the touch from the list.
        return false
    }

    override fun onTouchEvent(rv: RecyclerView, e: MotionEvent) {
    }

    override fun onRequestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {
    }
}
