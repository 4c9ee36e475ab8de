/*
 * An image popup that displays itself once its picture has loaded. setBgImg loads the image
 * through Glide with 8dp rounded corners. When loading succeeds, the bitmap is placed in the view,
 * a three-second countdown starts and the dialog is shown. Each tick writes the remaining whole
 * seconds into the counter text, and the end of the countdown dismisses the dialog. Every
 * dismissal also cancels the timer, whether from the close icon, the timer or any other call.
 * Tapping the image calls the listener, which must be set before then.
 */
package com.example.zheqiyun.weight

import android.app.Dialog
import android.content.Context
import android.graphics.drawable.Drawable
import android.os.CountDownTimer
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.TextView

import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.SizeUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.example.zheqiyun.R

class HomeDialog(mContext: Context) : Dialog(mContext, R.style.NoticeDialog) {

    private lateinit var delIv: ImageView
    private lateinit var bgIv: ImageView
    private lateinit var numTv: TextView

    interface Listener {
        fun picStart()
    }

    private lateinit var listener: Listener
    private lateinit var timer: CountDownTimer

    init {
        initView()
        // The timer is created after initView because onTick writes to numTv. The 3000 ms total
        // and 1000 ms step give roughly one update per second.
        timer = object : CountDownTimer(3000, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                // Integer division truncates, so 2500 ms remaining shows as 2 seconds.
                numTv.text = "${millisUntilFinished / 1000}秒"
            }

            override fun onFinish() {
                // This goes through the overridden dismiss, so the timer is also cancelled.
                dismiss()
            }
        }
    }

    fun setListener(listener: Listener) {
        this.listener = listener
    }

    fun setBgImg(imgPath: String) {
        // Callers do not need to call show(). The dialog appears only from onResourceReady, so a
        // load that never succeeds never displays it.
        Glide.with(context).load(imgPath).apply(RequestOptions.bitmapTransform(RoundedCorners(SizeUtils.dp2px(8f))))
            .into(object : SimpleTarget<Drawable>() {
                override fun onResourceReady(
                    resource: Drawable,
                    transition: Transition<in Drawable>?
                ) {
                    // The loaded drawable, already rounded by the transform, is converted to a
                    // bitmap for the view.
                    bgIv.setImageBitmap(ConvertUtils.drawable2Bitmap(resource))
                    timer.start()
                    show()
                }
            })
    }

    private fun initView() {
        val view =
            LayoutInflater.from(context).inflate(R.layout.dialog_home, null)
        numTv = view.findViewById(R.id.num_tv)
        delIv = view.findViewById(R.id.del_iv)
        bgIv = view.findViewById(R.id.bg_iv)
        delIv.setOnClickListener { dismiss() }
        bgIv.setOnClickListener { listener.picStart() }
        setContentView(view)
        this.setCanceledOnTouchOutside(false)
    }

    override fun dismiss() {
        super.dismiss()
        // Cancelling here stops further ticks after an early close through the close icon or any
        // other dismiss call.
        timer.cancel()
    }

    override fun show() {
        super.show()
        val window = window
        val lp = window!!.attributes
        lp.gravity = Gravity.CENTER
        // The window is a fixed 244 by 288dp box, converted to pixels and centred.
        lp.height = SizeUtils.dp2px(288f)
        lp.width = SizeUtils.dp2px(244f)
        window.attributes = lp

    }
}
