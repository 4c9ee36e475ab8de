/*
 * Displays a full-width popup of three publishing options over a dimming backdrop and passes the
 * chosen option's index to Listener. initView builds the window once in the constructor. The
 * four-argument showAsDropDown starts the slide-in and fade animations before the window appears.
 * Picking an option dismisses the popup first and then calls select with 0, 1 or 2 in
 * top-to-bottom order, while tapping the backdrop only dismisses.
 */
package com.example.zheqiyun.weight

import android.animation.ObjectAnimator
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.SizeUtils
import com.example.zheqiyun.R

class PublishWindow(context: Context, private val listener: Listener) : PopupWindow() {

    private val mContext: Context = context
    private lateinit var blackView: View
    private lateinit var windowLl: LinearLayout

    init {
        initView()
    }

    private fun initView() {
        val view = LayoutInflater.from(mContext).inflate(R.layout.layout_publish_window, null)
        val publishNicheTv: TextView = view.findViewById(R.id.publish_niche_tv)
        val publishActivityTv: TextView = view.findViewById(R.id.publish_activity_tv)
        val applyTv: TextView = view.findViewById(R.id.apply_tv)
        blackView = view.findViewById(R.id.black_view)
        windowLl = view.findViewById(R.id.window_ll)
        width = LinearLayout.LayoutParams.MATCH_PARENT
        // Leaves out the status bar and a 44dp strip; for example a 1920px screen with a 72px
        // status bar at density 3 gives 1920 - 72 - 132 = 1716px.
        height = ScreenUtils.getScreenHeight() - BarUtils.getStatusBarHeight() - SizeUtils.dp2px(44f)
        contentView = view
        // Zero turns off the window's built-in animation, so only the ones in showAnimator run.
        animationStyle = 0
        isFocusable = true

        publishNicheTv.setOnClickListener {
            this.dismiss()
            listener.select(0)
        }
        publishActivityTv.setOnClickListener {
            this.dismiss()
            listener.select(1)
        }
        applyTv.setOnClickListener {
            this.dismiss()
            listener.select(2)
        }
        blackView.setOnClickListener {
            this.dismiss()
        }

    }

    override fun showAsDropDown(anchor: View?, xoff: Int, yoff: Int, gravity: Int) {
        showAnimator()
        super.showAsDropDown(anchor, xoff, yoff, gravity)
    }

    private fun showAnimator() {
        val animation = AnimationUtils.loadAnimation(mContext, R.anim.window_enter)
        windowLl.startAnimation(animation)
        // Fades the backdrop from transparent to opaque over 200 ms while windowLl plays
        // window_enter.
        val animator = ObjectAnimator.ofFloat(blackView, "alpha", 0f, 1f)
        animator.duration = 200
        animator.start()
    }


    interface Listener {
        /**
         * @param flag 总共三个选项 从上至下依次是:
         * 发布小众需求,发布活动需求,申请创业
         */
        fun select(flag: Int)
    }


}
