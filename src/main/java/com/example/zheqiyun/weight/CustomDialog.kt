/*
 * A two-button confirmation dialog with a title, a content text and left and right button texts,
 * all inflated from one layout when the dialog is built. Each setter returns the dialog, so calls
 * can be chained before show(). A tap on either button goes to the listener along with the dialog
 * itself, so the caller decides whether to dismiss it. The listener is a lateinit property that is
 * read only inside the click lambdas, so it must be set before either button is tapped. show()
 * then resizes the window to a centred box of fixed width.
 */
package com.example.zheqiyun.weight

import android.app.Dialog
import android.content.Context
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.TextView

import com.blankj.utilcode.util.SizeUtils
import com.example.zheqiyun.R

/**
 * Views are built in init, so every setter can be called right after construction.
 */
class CustomDialog(mContext: Context) : Dialog(mContext, R.style.NoticeDialog) {
     interface Listener{
        fun leftClick(dialog: CustomDialog)
        fun rightClick(dialog: CustomDialog)
    }

    private lateinit var listener:Listener
    private lateinit var titleTv: TextView
    private lateinit var contentTv: TextView
    private lateinit var leftTv: TextView
    private lateinit var rightTv: TextView
    init {
        initView()
    }
    fun setListener(listener:Listener):CustomDialog{
       this.listener=listener
        return this
    }
    private fun initView() {
        val view =
            LayoutInflater.from(context).inflate(R.layout.dialog_custom_ios, null)
         titleTv = view.findViewById(R.id.title_tv)
         contentTv = view.findViewById(R.id.content_tv)
         leftTv = view.findViewById(R.id.left_tv)
         rightTv = view.findViewById(R.id.right_tv)
        // The lambdas read the listener at click time, which is why setListener can come after
        // construction.
        leftTv.setOnClickListener { listener.leftClick(this) }
        rightTv.setOnClickListener { listener.rightClick(this)  }
        setContentView(view)
        // By default, taps outside the dialog do not cancel it. setCanOutside can turn this back
        // on.
        this.setCanceledOnTouchOutside(false)
    }
    fun setCanOutside(cancel:Boolean):CustomDialog{
       setCanceledOnTouchOutside(cancel)
        return this
    }
    fun setCanBack(flag:Boolean):CustomDialog{
        setCancelable(flag)
        return this
    }
    fun setTitle(title:String):CustomDialog{
        // An empty string hides the title view, but the text is still assigned to it.
        if (TextUtils.isEmpty(title)){
            titleTv.visibility=View.GONE
        }
       titleTv.text=title
        return this
    }
    fun setContent(content:String):CustomDialog{
        contentTv.text=content
        return this
    }
    fun setLeftText(text:String):CustomDialog{
        if (TextUtils.isEmpty(text)){
            leftTv.visibility=View.GONE
        }
        leftTv.text=text
        return this
    }
    fun setRightText(text:String):CustomDialog{
        if (TextUtils.isEmpty(text)){
            rightTv.visibility=View.GONE
        }
        rightTv.text=text
        return this
    }
    override fun show() {
        // Layout values are applied after the base show and replace the window attributes on every
        // call. The width is 246dp converted to pixels, and the height follows the content.
        super.show()
        val dialogWindow = window
        val lp = dialogWindow!!.attributes
        lp.gravity = Gravity.CENTER
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT
        lp.width= SizeUtils.dp2px(246.0f)
        dialogWindow.attributes = lp
    }


}
