/*
 * Shows a drop-down popup that offers two service choices and reports the tapped one as a numeric
 * flag through Listener.select. The window spans the screen width, and its height is fixed when
 * the popup is built. Showing it through the four-argument showAsDropDown first plays a backdrop
 * fade and a panel enter animation. Tapping the dimmed backdrop closes it without reporting
 * anything.
 */
package com.example.zheqiyun.weight

import android.animation.Animator
import android.animation.ObjectAnimator
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView

import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.SizeUtils
import com.example.zheqiyun.R

class UniversityServiceWindow(private val mContext: Context, private var listener: Listener) : PopupWindow() {
    private lateinit var blackView: View
    private lateinit var windowLl: LinearLayout

    init {
        initView()
    }

    private fun initView() {
        val view = LayoutInflater.from(mContext).inflate(R.layout.layout_university_float_window, null)
        val applyExpoTv = view.findViewById<TextView>(R.id.apply_expo_tv)
        val applyInterviewTv = view.findViewById<TextView>(R.id.apply_interview_tv)
        blackView = view.findViewById(R.id.black_view)
        windowLl = view.findViewById(R.id.window_ll)
        this.width = ViewGroup.LayoutParams.MATCH_PARENT
        // Height is the screen height minus 34 dp and the status bar, e.g. 1920 − 102 − 72 = 1746
        // px at 3x density with a 72 px bar.
        this.height = ScreenUtils.getScreenHeight() - SizeUtils.dp2px(34f) - BarUtils.getStatusBarHeight()
        this.contentView = view
        this.animationStyle = 0
        //设置popupwindow可以获取焦点，在非主页面消失的时候改为false,设置为false的同时需要setOutSideTouchable(true)
        this.isFocusable = true

        // The popup is dismissed before the choice is reported; applyExpoTv sends 0 and
        // applyInterviewTv sends 1.
        applyExpoTv.setOnClickListener {
            dismiss()
            listener.select(0)
        }

        applyInterviewTv.setOnClickListener {
            dismiss()
            listener.select(1)
        }

        blackView.setOnClickListener {
            dismiss()
        }
    }

    override fun showAsDropDown(anchor: View?, xoff: Int, yoff: Int, gravity: Int) {
        // Animations are started before the superclass call attaches the window.
        showAnimator()
        super.showAsDropDown(anchor, xoff, yoff, gravity)
    }

    private fun showAnimator() {
        val animation = AnimationUtils.loadAnimation(mContext, R.anim.window_enter)
        windowLl.startAnimation(animation)
        val alpha: Animator = ObjectAnimator.ofFloat(blackView, "alpha", 0F, 1F)
        alpha.duration = 200
        alpha.start()
    }

    interface Listener {
        fun select(flag: Int)
    }

}
