/*
 * Binds NicheListBean posts into item_niche_list rows, covering an avatar, name, company,
 * position, industry, city, type, content, a formatted time and a recommendation label. The
 * constructor's type decides whether the action bar shows. Each bind builds a fresh PicAdapter
 * over the post's pic list inside a three-column nested grid. Tapping a picture opens the shared
 * ImageWatcherHelper over every picture URI of that post. Taps on apply_tv, real_name_tv and
 * tv_Del go to the outer adapter's item-child listener.
 */
package com.example.zheqiyun.adapter

import android.net.Uri
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.util.SparseArray
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.blankj.utilcode.util.SizeUtils
import com.blankj.utilcode.util.TimeUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.example.zheqiyun.R
import com.example.zheqiyun.bean.NicheListBean
import com.github.ielse.imagewatcher.ImageWatcherHelper

import java.text.SimpleDateFormat

class ItemNicheListAdapter(data: ArrayList<NicheListBean>, var type: Int,
                           private var iwHelper: ImageWatcherHelper)
    : BaseQuickAdapter<NicheListBean, BaseViewHolder>(R.layout.item_niche_list, data) {
    override fun convert(helper: BaseViewHolder?, item: NicheListBean?) {
        helper?.getView<ImageView>(R.id.iv)?.let {
            Glide.with(mContext)
                    .load(item?.head)
                    .apply(RequestOptions.bitmapTransform(RoundedCorners(SizeUtils.dp2px(8f))))
                    .into(it)
        }

        // A type of 1 hides the action bar, and any other value shows it. Because type is a var,
        // the owner can change it and then refresh the list.
        helper?.getView<LinearLayout>(R.id.action_rl)?.visibility = if (type == 1) View.GONE else View.VISIBLE

        helper?.setText(R.id.real_name_tv, item?.real_name)
                ?.setText(R.id.business_name_tv, "/${item?.business_name}")
                ?.setText(R.id.company_tv, if (TextUtils.isEmpty(item?.company_name)) "个人" else item?.company_name)
                ?.setText(R.id.position_name_tv, if (TextUtils.isEmpty(item?.position)) "/未知" else "/${item?.position}")
                ?.setText(R.id.industry_name_tv, item?.industry_name)
                ?.setText(R.id.city_tv, item?.city)
                ?.setText(R.id.type_name_tv, item?.type_name)
                ?.setText(R.id.content_tv, item?.content)
                ?.setText(R.id.time_tv, item?.let {
                    // create_time is in seconds. Multiplying by 1000L makes the product a Long, so
                    // a value like 1,600,000,000 becomes 1,600,000,000,000 ms without overflowing,
                    // and it is then shown as month-day hour:minute.
                    TimeUtils.millis2String(it.create_time * 1000L,
                            SimpleDateFormat("MM-dd HH:mm"))
                })
                ?.addOnClickListener(R.id.apply_tv)
                ?.addOnClickListener(R.id.real_name_tv)?.addOnClickListener(R.id.tv_Del)


        helper?.getView<TextView>(R.id.business_name_tv)?.visibility = if (TextUtils.isEmpty(item?.business_name)) View.GONE else View.VISIBLE
        helper?.getView<TextView>(R.id.position_name_tv)?.visibility = if (TextUtils.isEmpty(item?.position)) View.GONE else View.VISIBLE

        //0:申请推荐、1:审核中、2:已推荐
        helper?.getView<TextView>(R.id.apply_tv)?.let {
            // Any recommend_state other than 0, 1 or 2 leaves the text unchanged, so a reused row
            // keeps its previous label.
            when (item?.recommend_state) {
                0 -> {
                    it.text = "申请推荐"
                }

                1 -> {
                    it.text = "审核中"
                }

                2 -> {
                    it.text = "已推荐"
                }
            }
        }

        helper?.getView<TextView>(R.id.content_tv)?.visibility = if (TextUtils.isEmpty(item?.content)) View.GONE else View.VISIBLE

        var adapter: PicAdapter? = null

        var picRecycler: RecyclerView? = helper?.getView<RecyclerView>(R.id.pic_recycler)
        val pic = item?.pic
        if (pic != null)
            // When pic is null no adapter is created, and the grid's adapter is set to null, which
            // clears any pictures left from an earlier row.
            adapter = PicAdapter(pic)

        var manager = GridLayoutManager(mContext, 3)

        // Turning off nested scrolling lets the outer list handle vertical scrolling while the
        // grid lays out its full height.
        picRecycler?.isNestedScrollingEnabled = false
        picRecycler?.layoutManager = manager
        picRecycler?.adapter = adapter
        adapter?.bindToRecyclerView(picRecycler)

        // The lambda's adapter parameter is the inner PicAdapter. Only the tapped ImageView is
        // registered, under its position, while every entry of the inner data is cast to String
        // and parsed, so the viewer can page through all pictures starting from the one tapped.
        adapter?.onItemChildClickListener = BaseQuickAdapter.OnItemChildClickListener { adapter, view, position ->
            var view = adapter.getViewByPosition(position, R.id.iv) as ImageView

            var imageViewSparseArray: SparseArray<ImageView> = SparseArray()
            imageViewSparseArray.put(position, view)

            var list = ArrayList<Uri>()
            adapter.data.forEach { t ->
                list.add(Uri.parse(t as String))
            }
            iwHelper.show(view, imageViewSparseArray, list)
        }

        // The picture area is hidden when pic is null or has no entries.
        helper?.getView<RelativeLayout>(R.id.recycler_rl)?.visibility = if (item?.pic == null || item?.pic?.isEmpty()!!) View.GONE else View.VISIBLE

    }
}
