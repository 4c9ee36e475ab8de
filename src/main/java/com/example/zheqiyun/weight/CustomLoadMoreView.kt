/*
 * Gives BaseQuickAdapter's load-more footer the layout_load_more layout and the ids of its three
 * state views: loading, load failed and load end.
 */
package com.example.zheqiyun.weight

import com.chad.library.adapter.base.loadmore.LoadMoreView
import com.example.zheqiyun.R

/**
 * 列表底部的加载更多
 */
class CustomLoadMoreView : LoadMoreView() {
    override fun getLayoutId(): Int = R.layout.layout_load_more

    override fun getLoadingViewId(): Int = R.id.load_more_loading_view

    override fun getLoadFailViewId(): Int = R.id.load_more_load_fail_view

    override fun getLoadEndViewId(): Int = R.id.load_more_load_end_view
}
