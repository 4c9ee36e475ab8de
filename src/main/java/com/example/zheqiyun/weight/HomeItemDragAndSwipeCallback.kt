package com.example.zheqiyun.weight

import com.chad.library.adapter.base.callback.ItemDragAndSwipeCallback
import com.example.zheqiyun.adapter.GoodsAddContentAdapter

/**
 * Lets the content blocks be dragged up and down by their handle (enableDragItem); they are not
 * swiped away.
 */
class HomeItemDragAndSwipeCallback(adapter: GoodsAddContentAdapter) : ItemDragAndSwipeCallback(adapter)
