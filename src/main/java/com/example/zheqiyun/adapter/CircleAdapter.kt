/*
 * Binds each CircleBean post in a list row, picking the image layout for item type 1 and the video
 * layout for item type 2. Every bind fills the avatar, name, business, company, time and comment
 * count. It sets which controls are visible from the item and from the constructor's state. It
 * attaches a nested CommentInfoAdapter for the item's comments. Type 1 rows also get a
 * three-column PicAdapter grid, and tapping a picture opens the shared iwHelper viewer over all of
 * that post's media.
 */
package com.example.zheqiyun.adapter

import android.net.Uri
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.LinearLayoutManager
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
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.example.zheqiyun.R
import com.example.zheqiyun.bean.CircleBean
import com.github.ielse.imagewatcher.ImageWatcherHelper
import java.text.SimpleDateFormat

/**
 * state is fixed for the adapter's lifetime and applies to every row: -1 shows the collect icon
 * and hides the delete text, 0 shows the delete text with one label, and any other value shows it
 * with the other label.
 */
class CircleAdapter(data: ArrayList<CircleBean>,private var state:Int,private var iwHelper:ImageWatcherHelper) : BaseMultiItemQuickAdapter<CircleBean,BaseViewHolder>(data) {

    init {
        // Each type number must match the item type the bean reports, otherwise no layout is
        // registered for that row.
        addItemType(1, R.layout.item_circle_img_type)
        addItemType(2, R.layout.item_circle_video_type)
    }

    override fun convert(helper: BaseViewHolder?, item: CircleBean?) {
        var iv = helper?.getView<ImageView>(R.id.iv)
        if(iv!=null){
            // The 8dp corner radius is converted to pixels for the device's screen density.
            Glide.with(mContext).load(item?.head).apply(RequestOptions.bitmapTransform(RoundedCorners(SizeUtils.dp2px(8f)))).into(iv)
        }


        // The business name gets a leading "/" so it reads as a suffix after the person's name,
        // and the view is hidden further down when the name is empty.
        helper?.setText(R.id.name_tv,item?.real_name)?.setText(R.id.business_tv,"/"+item?.business_name)
            ?.setText(R.id.company_tv,if(TextUtils.isEmpty(item?.company_name)){
                "个人"
            }else{
                item?.company_name
            })?.setText(R.id.time_tv,if(item!=null){
                // create_time is in seconds, and multiplying by 1000L gives Long milliseconds, so
                // 1600000000 becomes 1600000000000 without Int overflow.
                TimeUtils.millis2String(item.create_time*1000L,SimpleDateFormat("MM-dd HH:mm"))
            }else{
                null
            })
            ?.setText(R.id.comment_tv,if(item?.comment_total==0){
                "评论"
            }else{
                "${item?.comment_total}"
            })
            ?.addOnClickListener(R.id.comment_tv)
            ?.addOnClickListener(R.id.collect_iv)
            ?.addOnClickListener(R.id.comment_more_ll)
            ?.addOnClickListener(R.id.delete_tv)


        var businessTv = helper?.getView<TextView>(R.id.business_tv)
        if(businessTv!=null){
            businessTv.visibility = if(TextUtils.isEmpty(item?.business_name)){
                View.GONE
            }else{
                View.VISIBLE
            }
        }



        var contentTv = helper?.getView<TextView>(R.id.content_tv)
        if(contentTv!=null){
            contentTv.visibility = if(TextUtils.isEmpty(item?.content)){
                View.GONE
            }else{
                View.VISIBLE

            }
            contentTv.text = item?.content
        }


        var deleteTv = helper?.getView<TextView>(R.id.delete_tv)
        if(deleteTv!=null){
            // Delete text and collect icon are mutually exclusive, and both are driven only by
            // state, not by the item.
            deleteTv.visibility = if(state==-1){
                View.GONE
            }else{
                View.VISIBLE
            }

            deleteTv.text = if(state==0){
                "删除动态"
            }else{
                "取消收藏"
            }


        }



        var collectIv = helper?.getView<ImageView>(R.id.collect_iv)
        if(collectIv!=null){
            collectIv.visibility = if(state==-1){
                View.VISIBLE
            }else{
                View.GONE
            }
            // Only is_collect == 1 shows the on drawable, and every other value shows the off one.
            collectIv.setImageResource(if(item?.is_collect==1){
                R.drawable.collect_on_img
            }else{
                R.drawable.collect_un_img
            })
        }





        var commentLl = helper?.getView<LinearLayout>(R.id.comment_ll)
        if(commentLl!=null){
            // Visibility follows comment_total from the server, not the size of the comment list.
            commentLl.visibility = if(item?.comment_total==0){
                View.GONE
            }else{
                View.VISIBLE
            }
        }


        var commentMoreLl = helper?.getView<LinearLayout>(R.id.comment_more_ll)
        if(commentMoreLl!=null){
            // The "more" row appears only when at least three comments are attached, so two
            // comments leave it gone and three show it.
            commentMoreLl.visibility = if(!item!!.comment.isEmpty()&&item.comment.size>=3){
                View.VISIBLE
            }else{
                View.GONE
            }
        }







        var commentRecycler = helper?.getView<RecyclerView>(R.id.comment_recycler)
        // A new adapter and layout manager are built on every bind. Nested scrolling is turned off
        // so the outer list does the scrolling.
        var commentAdapter = CommentInfoAdapter(item!!.comment)
        if(commentRecycler!=null) {
            commentRecycler.layoutManager = LinearLayoutManager(mContext)
            commentRecycler.isNestedScrollingEnabled = false
            commentRecycler.adapter = commentAdapter
        }

        when(helper?.itemViewType){
            1->{


                var imgRl = helper?.getView<RelativeLayout>(R.id.pic_rl)
                if(imgRl!=null){
                    // The picture block is shown only when media is non-null and non-empty.
                    imgRl.visibility = if(!item?.media.isNullOrEmpty()){
                        View.VISIBLE
                    }else{
                        View.GONE
                    }
                }

                var picRecycler = helper?.getView<RecyclerView>(R.id.pic_recycler)
                // A null media list leaves picAdapter null, which clears the grid's adapter.
                var picAdapter = item?.media?.let { PicAdapter(it) }
                // Three columns, so five images fill one full row and one row of two.
                var gridLayoutManager = GridLayoutManager(mContext,3)
                if(picRecycler!=null){
                    picRecycler.isNestedScrollingEnabled = false
                    picRecycler.layoutManager = gridLayoutManager
                    picRecycler.adapter =picAdapter
                }

                // Binding gives the adapter its RecyclerView, which getViewByPosition below needs
                // to find the tapped cell.
                picAdapter?.bindToRecyclerView(picRecycler)


                // Only the tapped position's ImageView goes into the sparse array, but every media
                // string becomes a Uri. Tapping position 2 of 4 therefore passes {2 → iv} and four
                // Uris, and the viewer opens at that image.
                picAdapter?.setOnItemChildClickListener { adapter, view, position ->

                    val iv: ImageView = picAdapter?.getViewByPosition(position,R.id.iv) as ImageView
                    val imageViewSparseArray = SparseArray<ImageView>()
                    imageViewSparseArray.put(position, iv)
                    val uris = ArrayList<Uri>()
                    for(data in picAdapter!!.getData()) {
                        uris.add(Uri.parse(data))
                    }

                    iwHelper.show(iv, imageViewSparseArray, uris)
                }

            }

            2->{
                var cover = helper?.getView<ImageView>(R.id.cover_iv)
                // Video rows show only the media_cover image, and cover_iv must exist in the type
                // 2 layout.
                Glide.with(mContext).load(item?.media_cover).into(cover!!)
            }
        }

    }
}
