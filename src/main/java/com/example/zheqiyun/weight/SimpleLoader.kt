/*
 * ImageWatcher calls load for each picture it shows. Glide fetches the uri into a SimpleTarget.
 * The target hands the ready drawable, or on failure the error drawable (which may be null), back
 * to ImageWatcher's callback.
 */
package com.example.zheqiyun.weight

import android.content.Context
import android.graphics.drawable.Drawable
import android.net.Uri
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.github.ielse.imagewatcher.ImageWatcher

/**
 * Loads the full-screen pictures with Glide.
 */
class SimpleLoader : ImageWatcher.Loader {
    override fun load(context: Context, uri: Uri, callback: ImageWatcher.LoadCallback) {
        // Glide.with(context) ties the request to that context's lifecycle.
        Glide.with(context).load(uri).into(object : SimpleTarget<Drawable>() {
            override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                callback.onResourceReady(resource)
            }

            override fun onLoadFailed(errorDrawable: Drawable?) {
                callback.onLoadFailed(errorDrawable)
            }
        })
    }
}
