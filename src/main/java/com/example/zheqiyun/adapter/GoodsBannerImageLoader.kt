/*
 * Shows the goods detail carousel. Glide loads each path as it is given, whereas the home banner
 * loader expects a BannerBean.
 */
package com.example.zheqiyun.adapter

import android.content.Context
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.youth.banner.loader.ImageLoader

/**
 * 商品详情轮播图: each image is the picture's address.
 */
class GoodsBannerImageLoader : ImageLoader() {
    override fun displayImage(context: Context, path: Any?, imageView: ImageView) {
        Glide.with(context).load(path).into(imageView)
    }
}
