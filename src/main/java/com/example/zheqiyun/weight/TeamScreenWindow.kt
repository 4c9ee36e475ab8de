/*
 * Shows a full-screen team filter popup: a RecyclerView of BusinessTeamBean entries over a
 * tap-to-close backdrop, which reports the picked team's id and name to Listener. setData puts an
 * "all" entry with id -1 at the front before giving the list to TeamWindowAdapter. Picking an item
 * makes it the only checked row, calls select, then dismisses. Every dismissal, whether by item,
 * backdrop or outside touch, also calls Listener.dismiss, so on an item pick it follows select.
 * The one-argument showAsDropDown limits the height to the space below the anchor before animating
 * and showing.
 */
package com.example.zheqiyun.weight

import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.Rect
import android.os.Build
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.LinearLayout
import android.widget.PopupWindow
import com.chad.library.adapter.base.BaseQuickAdapter
import com.example.zheqiyun.R
import com.example.zheqiyun.adapter.TeamWindowAdapter
import com.example.zheqiyun.bean.BusinessTeamBean

/**
 * 团队筛选
 */
class TeamScreenWindow(context: Context, private val listener: Listener) : PopupWindow() {

    private val mContext: Context = context
    private val listBeans: ArrayList<BusinessTeamBean> = ArrayList()
    private lateinit var mAdapter: TeamWindowAdapter
    private lateinit var blackView: View
    private lateinit var windowLl: LinearLayout

    init {
        initView()
    }

    private fun initView() {
        val view = LayoutInflater.from(mContext).inflate(R.layout.layout_type_scree, null)
        val recyclerView: RecyclerView = view.findViewById(R.id.recycler_view)
        windowLl = view.findViewById(R.id.window_ll)
        blackView = view.findViewById(R.id.black_view)

        blackView.setOnClickListener {
            this.dismiss()
        }
        mAdapter = TeamWindowAdapter(listBeans)
        recyclerView.layoutManager = LinearLayoutManager(mContext)
        recyclerView.adapter = mAdapter
        // The isCheck flags live on the beans, so the last choice stays marked when the popup is
        // shown again, until setData supplies new beans.
        mAdapter.onItemClickListener = BaseQuickAdapter.OnItemClickListener { _, _, position ->
            for (listBean in mAdapter.data) {
                listBean.isCheck = false
            }
            mAdapter.data[position].isCheck = true
            mAdapter.notifyDataSetChanged()
            //选择后将其他item的check都改为false
            listener.select(mAdapter.data[position].id, mAdapter.data[position].team_name)
            this.dismiss()
        }
        height = ViewGroup.LayoutParams.MATCH_PARENT
        width = ViewGroup.LayoutParams.MATCH_PARENT
        isFocusable = true
        contentView = view
        animationStyle = 0
        setOnDismissListener {
            listener.dismiss()
        }
    }

    override fun showAsDropDown(anchor: View?) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            val rect = Rect()
            anchor?.getGlobalVisibleRect(rect)
            // Only on API 24 and above: height is the display height minus the anchor's visible
            // bottom edge, e.g. 1920 - 400 = 1520px. With a null anchor the result is null and the
            // height stays MATCH_PARENT.
            val height = anchor?.resources?.displayMetrics?.heightPixels?.minus(rect.bottom)
            if (height != null) {
                setHeight(height)
            }
        }
        showAnimator()
        super.showAsDropDown(anchor)
    }

    fun setData(beans: ArrayList<BusinessTeamBean>) {
        // Inserts into the caller's own list, so passing the same list again adds a second "all"
        // entry.
        beans.add(0, BusinessTeamBean(-1, "全部"))
        mAdapter.setNewData(beans)
    }

    private fun showAnimator() {
        val animation = AnimationUtils.loadAnimation(mContext, R.anim.window_enter)
        val animator = ObjectAnimator.ofFloat(blackView, "alpha", 0f, 1f)
        animator.duration = 200
        animator.start()
        windowLl.startAnimation(animation)
    }


    interface Listener {

        fun select(teamId: Int, name: String)

        fun dismiss()

    }


}
