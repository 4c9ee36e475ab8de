/*
 * A two-column region picker popup in which the left column lists provinces and the right lists
 * cities, both shown over a dimmed backdrop. The caller fills the left column with setData(list,
 * -1) and the right with setData called with any other pid, and each list gets an entry with id -1
 * at its head. Tapping a left item stores it as the current province and reports it with isLeft
 * true, leaving the popup open unless that item is the id -1 entry. Tapping a right item reports
 * the city together with the stored province, with isLeft false, and closes the popup. The panel
 * has a fixed height of 276 dp and slides down from above when shown.
 */
package com.example.zheqiyun.weight

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.Rect
import android.os.Build
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup.LayoutParams
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.LinearLayout
import android.widget.PopupWindow

import com.blankj.utilcode.util.SizeUtils
import com.example.zheqiyun.R
import com.example.zheqiyun.adapter.DistrictBehaviorAdapter
import com.example.zheqiyun.bean.DistrictBean

class CityScreenWindow(private val mContext: Context,private var listener:Listener) : PopupWindow() {

    private lateinit var windowLL: LinearLayout
    private lateinit var leftRecycler: RecyclerView
    private lateinit var rightRecycler: RecyclerView
    private val leftBeans = ArrayList<DistrictBean>()
    private val rightBeans = ArrayList<DistrictBean>()
    private lateinit var leftAdapter: DistrictBehaviorAdapter
    private lateinit var rightAdapter: DistrictBehaviorAdapter
    /**
     * provinceStr and provinceId hold the last left-column choice, and they are sent again with
     * every right-column select.
     */
    private var provinceStr:String = ""
    private var provinceId = 0
    private var cityId = 0
    /**
     * cityStr is only assigned in the right-column click handler, right before it is read.
     */
    private lateinit var cityStr:String
    private lateinit var blackView:View
    init {
        initView()
    }

    private fun initView() {
        val mView = LayoutInflater.from(mContext).inflate(R.layout.layout_list_screen, null)
        windowLL = mView.findViewById(R.id.window_ll)
        leftRecycler = mView.findViewById(R.id.left_recycler)
        rightRecycler = mView.findViewById(R.id.right_recycler)
        blackView = mView.findViewById(R.id.black_view)
        blackView.setOnClickListener {
            dismiss()
        }
        initAdapter()
        // The panel's 276 dp height must match the start offset in showAnimator, or the slide will
        // not begin a full panel height up.
        val layoutParams = windowLL.layoutParams
        layoutParams.width = LayoutParams.MATCH_PARENT
        layoutParams.height = SizeUtils.dp2px(276f)
        windowLL.layoutParams = layoutParams

        height = LayoutParams.MATCH_PARENT
        width = LayoutParams.MATCH_PARENT
        isFocusable = true
        // Zero turns off the window's built-in transition so that only showAnimator runs.
        animationStyle = 0
        contentView = mView
    }

    private fun initAdapter() {
        leftAdapter = DistrictBehaviorAdapter(leftBeans)
        leftRecycler.layoutManager = LinearLayoutManager(mContext)
        leftRecycler.adapter = leftAdapter
        leftAdapter.setOnItemClickListener { adapter, view, position ->
            for (bean in leftAdapter.data) {
                bean.check = false
            }
            leftAdapter.data[position].check = true
            leftAdapter.notifyDataSetChanged()
            provinceId = leftAdapter.data[position].id
            provinceStr = leftAdapter.data[position].name
            // The id -1 entry empties the city column and closes the popup. dismiss fires
            // listener.dismiss at once, so for this entry the listener gets dismiss before the
            // select on the next line.
            if (leftAdapter.data[position].id == -1) {
                rightAdapter.data.clear()
                rightAdapter.notifyDataSetChanged()
                dismiss()
            }
            // City fields are blank and -1 here; isLeft true tells the listener that only the
            // province changed.
            listener.select("",-1,provinceStr,provinceId,true)

        }
        rightAdapter = DistrictBehaviorAdapter(rightBeans)
        rightRecycler.layoutManager = LinearLayoutManager(mContext)
        rightRecycler.adapter = rightAdapter
        rightAdapter.setOnItemClickListener { adapter, view, position ->
            for (bean in rightAdapter.data) {
                bean.check = false
            }
            rightAdapter.data[position].check = true
            rightAdapter.notifyDataSetChanged()
            cityStr = rightAdapter.data[position].name
            cityId = rightAdapter.data[position].id

            // When the id -1 entry at the head of the city column is tapped, cityId is -1 and only
            // the stored province is meaningful.
            listener.select(cityStr,cityId,provinceStr,provinceId,false)

            dismiss()
        }

        setOnDismissListener {
            listener.dismiss()
        }
    }

    fun setData(beans:ArrayList<DistrictBean>, pid:Int){
        // pid only chooses the column: -1 fills the left, and any other value, such as 12, fills
        // the right. Its value is not stored.
        if (pid==-1){
            val bean = DistrictBean()
            bean.name = "全国"
            bean.id = -1
            // The entry is added to the caller's list itself, so reusing a list adds it once per
            // call.
            beans.add(0, bean)
            leftAdapter.setNewData(beans)
        }else{
            val bean = DistrictBean()
            bean.name = "全省"
            bean.id = -1
            beans.add(0, bean)
            rightAdapter.setNewData(beans)
        }
    }

    override fun showAsDropDown(anchor: View?) {
        //高度限制为锚点下方的剩余空间
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            val rect = Rect()
            anchor?.getGlobalVisibleRect(rect)
            // Example: a 1920 px display with the anchor's visible bottom at 400 gives height
            // 1520. Before API 24, or with a null anchor, height stays as it was.
            val h = anchor?.resources?.displayMetrics?.heightPixels?.minus(rect.bottom)
            if (h != null) {
                height = h
            }
        }
        showAnimator()
        super.showAsDropDown(anchor)
    }

    private fun showAnimator() {
        val alphaAnim = ObjectAnimator.ofFloat(blackView,"alpha",0f,1f)
        // The offset is the same 276 dp set on windowLL, so the panel starts a full panel height
        // above its resting place and slides to 0 while the backdrop fades in over 250 ms.
        val translateAnim = ObjectAnimator.ofFloat(windowLL,"translationY",-SizeUtils.dp2px(276f).toFloat(),0f)
        val alphaAnimatorSet = AnimatorSet()
        alphaAnimatorSet.setDuration(250).playTogether(alphaAnim, translateAnim)
        alphaAnimatorSet.interpolator = AccelerateDecelerateInterpolator()
        alphaAnimatorSet.start()
    }

    interface Listener{
        fun select(cityStr:String,cid:Int,provinceStr:String,provinceId:Int,isLeft:Boolean)
        fun dismiss()
    }
}
