package com.example.zheqiyun.weight

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView

/**
 * Asks for the next page when the list is scrolled to its last item.
 */
abstract class OnLoadMoreListener : RecyclerView.OnScrollListener() {
    abstract fun onLoadMore()

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        // A list without a LinearLayoutManager is ignored.
        val manager = recyclerView.layoutManager as? LinearLayoutManager ?: return
        // This fires only while scrolling forward with the last item visible, and again on each
        // such scroll.
        if ((dx > 0 || dy > 0) && manager.findLastVisibleItemPosition() == manager.itemCount - 1) onLoadMore()
    }
}
