/*
 * Declares a web page screen built on a JsBridge BridgeWebView. The view hands its activity,
 * toolbar helper, web view, progress bar and an id to the presenter, while the model and presenter
 * reuse the Qn token contract unchanged.
 */
package com.example.zheqiyun.contract

import android.widget.ProgressBar

import com.example.zheqiyun.util.CustomToolbarHelper
import com.example.zheqiyun.view.activity.WebActivity
import com.github.lzyzsd.jsbridge.BridgeWebView

interface WebContract {
    interface View : QnContract.View {
        fun getContext():WebActivity
        fun helper():CustomToolbarHelper
        fun getWebView():BridgeWebView
        fun getProgressBar():ProgressBar
        fun id():Int
    }
    interface Model : QnContract.Model
    interface Presenter : QnContract.Presenter
}
