package com.example.zheqiyun.adapter

import android.content.Context
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.example.zheqiyun.bean.BannerBean
import com.youth.banner.loader.ImageLoader

/**
 * Home and university banners: each image is a BannerBean, shown by its pic.
 */
class BannerGlideImageLoader : ImageLoader() {
    override fun displayImage(context: Context, path: Any?, imageView: ImageView) {
        // path has to be a BannerBean. Any other type, or null, makes the cast throw.
        Glide.with(context).load((path as BannerBean).pic).into(imageView)
    }
}
