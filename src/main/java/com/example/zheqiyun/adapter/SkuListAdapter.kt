/*
 * Binds a list of SKU groups, each row showing the group name over a wrapping grid of its options
 * drawn by the nested InnerAdapter. Every bind builds a fresh FlexboxLayoutManager and
 * InnerAdapter for the row's inner RecyclerView, so the grid always follows the current son_list
 * and isCheck values. Option taps reach the inner adapter's item click listener and are forwarded
 * to the SKUListener given to setSkuClickListener, which must be set before any tap.
 */
package com.example.zheqiyun.adapter

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.example.zheqiyun.R
import com.example.zheqiyun.bean.GoodsDetailBean
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.flexbox.JustifyContent

class SkuListAdapter(data: ArrayList<GoodsDetailBean.SkuListBean>) :
    BaseQuickAdapter<GoodsDetailBean.SkuListBean, BaseViewHolder>(
        R.layout.item_sku_list, data
    ) {
    /**
     * Declared lateinit with no default, so an option tap before setSkuClickListener is called
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var listener: SKUListener
    fun setSkuClickListener(listener: SKUListener) {
        this.listener = listener
    }

    override fun convert(helper: BaseViewHolder?, item: GoodsDetailBean.SkuListBean?) {
        helper?.setText(R.id.title_tv, item?.name)
        val view = helper?.getView<RecyclerView>(R.id.sku_recycler)
        val manager = FlexboxLayoutManager(mContext)
        manager.flexWrap = FlexWrap.WRAP
        manager.flexDirection = FlexDirection.ROW
        manager.justifyContent = JustifyContent.FLEX_START
        view?.layoutManager = manager
        // A null son_list gives no adapter, which leaves that row's option grid empty.
        val adapter = item?.son_list?.let { InnerAdapter(it) }
        view?.adapter = adapter
        adapter?.setOnItemClickListener { clickAdapter, clickView, i ->
            run {
                helper?.let {
                    // layoutPosition is read when the option is tapped, not when the row was
                    // bound, so it gives the group row's position at tap time.
                    listener.skuClick(clickAdapter, clickView, i, it.layoutPosition)
                }
            }
        }

    }

    class InnerAdapter(data: ArrayList<GoodsDetailBean.SkuListBean.SonListBean>) :
        BaseQuickAdapter<GoodsDetailBean.SkuListBean.SonListBean, BaseViewHolder>(
            R.layout.item_sku_content, data
        ) {
        override fun convert(
            helper: BaseViewHolder?,
            item: GoodsDetailBean.SkuListBean.SonListBean?
        ) {
            val view = helper?.getView<TextView>(R.id.sku_content_tv)
            view?.text = item?.name
            // item and isCheck must be non-null, since !! throws otherwise; checked options get
            // white text on the blue shape, unchecked ones the nine colour on the plain shape.
            when (item?.isCheck!!) {
                true -> {
                    view?.setTextColor(mContext.resources.getColor(R.color.white))
                    view?.background = mContext.resources.getDrawable(R.drawable.shape_round_4_blue)
                }
                false -> {
                    view?.setTextColor(mContext.resources.getColor(R.color.nine))
                    view?.background =
                        mContext.resources.getDrawable(R.drawable.shape_round_4_nine_store)
                }
            }
        }
    }

    // position is the option inside the group, layoutPosition is the group row
    interface SKUListener {
        fun skuClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int, layoutPosition: Int)

    }
}
