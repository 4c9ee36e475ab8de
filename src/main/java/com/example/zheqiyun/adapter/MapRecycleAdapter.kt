/*
 * Fills the item_map_poi row for each AMap PoiItem, with the title above and the snippet as its
 * address line.
 */
package com.example.zheqiyun.adapter

import com.amap.api.services.core.PoiItem
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.example.zheqiyun.R

/**
 * 地图周边/搜索的地点
 */
class MapRecycleAdapter(data: List<PoiItem>) : BaseQuickAdapter<PoiItem, BaseViewHolder>(R.layout.item_map_poi, data) {
    override fun convert(helper: BaseViewHolder?, item: PoiItem?) {
        helper?.setText(R.id.title_tv, item?.title)?.setText(R.id.address_tv, item?.snippet)
    }
}
