/*
 * A full-screen drop-down popup that shows teams in a three-column grid over a dimmed backdrop and
 * reports one chosen team through Listener. setData puts an entry with id -1 at the head of the
 * list before giving it to the adapter. showAsDropDown sizes the window, starts the slide-and-fade
 * animation, then shows it. Tapping an item makes it the only checked bean, passes its id and
 * team_name to select, then dismisses. Tapping the backdrop also dismisses, and each dismissal
 * reaches Listener.dismiss through the dismiss listener.
 */
package com.example.zheqiyun.weight

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.Rect
import android.os.Build
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.LinearLayout
import android.widget.PopupWindow

import com.example.zheqiyun.R
import com.example.zheqiyun.adapter.TeamWindowAdapter
import com.example.zheqiyun.bean.BusinessTeamBean

class BusinessTeamDialog(private val mContext: Context,private var listener:Listener) :PopupWindow(){

    private lateinit var  recycler :RecyclerView
    private lateinit var windowLl: LinearLayout
    private lateinit var blackView: View
    private lateinit var mAdapter:TeamWindowAdapter
    /**
     * This is only the list the adapter starts with; the click handler reads items from
     * mAdapter.data, which setData replaces.
     */
    private val listBeans = ArrayList<BusinessTeamBean>()

    init {
        initView()
    }

    private fun initView() {
        val mView = LayoutInflater.from(mContext).inflate(R.layout.dialog_business_team,null)
        recycler = mView.findViewById(R.id.recycler)
        windowLl = mView.findViewById(R.id.window_ll)
        blackView = mView.findViewById(R.id.black_view)
        blackView.setOnClickListener {
            dismiss()
        }
        mAdapter = TeamWindowAdapter(listBeans)
        recycler.layoutManager = GridLayoutManager(mContext,3)
        recycler.adapter = mAdapter
        // Unchecking every bean before checking one keeps exactly one item checked, and the flags
        // stay on the beans for the next time the popup opens.
        mAdapter.setOnItemClickListener { adapter, view, position ->
            for (bean in mAdapter.data) {
                bean.check = false
            }
            mAdapter.data[position].check = true
            mAdapter.notifyDataSetChanged()
            // select runs before dismiss, so the listener gets the choice ahead of its dismiss
            // callback.
            listener.select(mAdapter.data[position].id,mAdapter.data[position].team_name)
            dismiss()
        }

        // Filling the screen lets black_view cover the area outside the panel and catch taps
        // there; showAsDropDown may lower height later.
        height = WindowManager.LayoutParams.MATCH_PARENT
        width = WindowManager.LayoutParams.MATCH_PARENT
        isFocusable = true
        contentView = mView
        // Zero turns off the window's own transition so only showAnimator's animation plays.
        animationStyle = 0
        setOnDismissListener {
            listener.dismiss()
        }
    }

    override fun showAsDropDown(anchor: View?) {
        //高度限制为锚点下方的剩余空间
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            val rect = Rect()
            anchor?.getGlobalVisibleRect(rect)
            // Example: a 1920 px tall display and an anchor whose visible rect ends at 300 give a
            // height of 1620. With a null anchor h is null and height keeps its last value.
            val h = anchor?.resources?.displayMetrics?.heightPixels?.minus(rect.bottom)
            if (h != null) {
                height = h
            }
        }
        showAnimator()
        super.showAsDropDown(anchor)
    }

    fun setData(beans:ArrayList<BusinessTeamBean>){
        // The entry is inserted into the caller's own list, so passing the same list twice adds a
        // second one.
        beans.add(0, BusinessTeamBean(-1, "全部"))
        mAdapter.setNewData(beans)
    }

    private fun showAnimator() {
        // Measured here, because on the first show the panel has not been laid out yet.
        windowLl.measure(View.MeasureSpec.makeMeasureSpec(mContext.resources.displayMetrics.widthPixels, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED)
        val alphaAnim = ObjectAnimator.ofFloat(blackView, "alpha", 0f, 1f)
        // The panel starts shifted up by its full measured height and slides to 0 while the
        // backdrop fades in, both over 250 ms.
        val translateAnim = ObjectAnimator.ofFloat(
            windowLl, "translationY",
            -windowLl.measuredHeight.toFloat(), 0f
        )
        val alphaAnimatorSet = AnimatorSet()
        alphaAnimatorSet.setDuration(250).playTogether(alphaAnim, translateAnim)
        alphaAnimatorSet.interpolator = AccelerateDecelerateInterpolator()
        alphaAnimatorSet.start()
    }

    interface Listener{
        fun select(teamId:Int,name:String)
        fun dismiss()
    }
}
