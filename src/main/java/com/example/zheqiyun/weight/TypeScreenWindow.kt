/*
 * Shows a full-screen drop-down popup that lists NicheTypeBean entries so one type can be picked.
 * setData fills the adapter, and showAsDropDown sizes the window below the anchor and starts the
 * animations. Tapping an item checks only that entry, reports its id and name through
 * Listener.select and closes the popup. Every dismissal ends in Listener.dismiss.
 */
package com.example.zheqiyun.weight

import android.animation.Animator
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

import com.example.zheqiyun.R
import com.example.zheqiyun.adapter.TypeWindowAdapter
import com.example.zheqiyun.bean.NicheTypeBean

class TypeScreenWindow(private val mContext: Context, private var listener: Listener) : PopupWindow() {
    private lateinit var blackView: View
    private val listBeans = arrayListOf<NicheTypeBean>()
    private lateinit var mAdapter: TypeWindowAdapter
    private lateinit var windowLl: LinearLayout

    init {
        initView()
    }

    private fun initView() {
        val view = LayoutInflater.from(mContext).inflate(R.layout.layout_type_scree, null)
        val recycler = view.findViewById<RecyclerView>(R.id.rv_window)
        windowLl = view.findViewById(R.id.window_ll)
        blackView = view.findViewById(R.id.black_view)
        blackView.setOnClickListener {
            dismiss()
        }
        mAdapter = TypeWindowAdapter(listBeans)
        recycler.layoutManager = LinearLayoutManager(mContext)
        recycler.adapter = mAdapter
        // Keeps exactly one entry checked: all flags are cleared, the tapped one is set, and the
        // list is redrawn before the choice is reported.
        mAdapter.setOnItemClickListener { adapter, _, position ->
            mAdapter.data.forEach {
                it.isCheck = false
            }
            mAdapter.data[position].isCheck = true
            mAdapter.notifyDataSetChanged()
            listener.select(mAdapter.data[position].id, mAdapter.data[position].name)
            dismiss()
        }

        this.height = ViewGroup.LayoutParams.MATCH_PARENT
        this.width = ViewGroup.LayoutParams.MATCH_PARENT


        this.isFocusable = true
        this.contentView = view
        // Zero turns off the window's built-in transition, so the fade and slide in showAnimator
        // are the only animation seen.
        this.animationStyle = 0

        setOnDismissListener {
            listener.dismiss()
        }
    }

    override fun showAsDropDown(anchor: View?) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            val rect = Rect()
            anchor?.getGlobalVisibleRect(rect)
            // On Android N and later, height becomes the screen height minus the anchor's visible
            // bottom edge, e.g. 1920 − 400 = 1520 px, so the popup fills only the space below the
            // anchor; with a null anchor it stays MATCH_PARENT.
            val h = anchor?.resources?.displayMetrics?.heightPixels?.minus(rect.bottom)
            if (h != null) {
                height = h
            }
        }
        showAnimator()
        super.showAsDropDown(anchor)
    }

    fun setData(beans: ArrayList<NicheTypeBean>) {
        // Inserts an entry with id -1 at the front of the passed list itself before handing that
        // list to the adapter.
        beans.add(0, NicheTypeBean(-1, "全部"))
        mAdapter.setNewData(beans)
    }

    private fun showAnimator() {
        val animation = AnimationUtils.loadAnimation(mContext, R.anim.window_enter)
        // The backdrop fades in over 200 ms while the panel plays its enter animation.
        val alpha: Animator = ObjectAnimator.ofFloat(blackView, "alpha", 0F, 1F)
        alpha.duration = 200
        alpha.start()
        windowLl.startAnimation(animation)
    }

    interface Listener {
        fun select(typeId: Int, type: String)
        fun dismiss()
    }
}
