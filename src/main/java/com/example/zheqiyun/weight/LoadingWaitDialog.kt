package com.example.zheqiyun.weight

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import com.example.zheqiyun.R

/**
 * 加载框: a spinner with msg under it; an empty msg shows the spinner alone.
 */
class LoadingWaitDialog(context: Context, private val msg: String?) : Dialog(context, R.style.NoticeDialog) {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_loading)
        // The layout must contain msg_tv; the !! fails at once if it does not.
        val msgTv = findViewById<TextView>(R.id.msg_tv)!!
        msgTv.text = msg
        // A null msg also counts as empty and hides the text.
        msgTv.visibility = if (TextUtils.isEmpty(msg)) View.GONE else View.VISIBLE
    }
}
