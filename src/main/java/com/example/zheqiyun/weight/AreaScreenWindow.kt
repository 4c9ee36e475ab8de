/*
 * Shows a full-screen drop-down with three side-by-side lists for picking a district step by step.
 * The caller fills each column with setData, and a click in one column is reported through
 * Listener so the caller can load the next column. A left click stores areaId and areaStr, a
 * center click stores provinceId and province, and a right click sends every stored value in
 * selectCity and closes the window. The center handler reads areaStr, so a left item must be
 * chosen before a center item.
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
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.LinearLayout
import android.widget.PopupWindow

import com.blankj.utilcode.util.SizeUtils
import com.example.zheqiyun.R
import com.example.zheqiyun.adapter.DistrictBehaviorAdapter
import com.example.zheqiyun.bean.DistrictBean

class AreaScreenWindow(private val mContext:Context,private var listener:Listener):PopupWindow(){
    /**
     * Starting lists for the three adapters; setData later swaps in the caller's lists through
     * setNewData.
     */
    private var leftBeans=ArrayList<DistrictBean>();
    private var centerBeans=ArrayList<DistrictBean>();
    private var rightBeans=ArrayList<DistrictBean>();
    private lateinit var  leftAdapter: DistrictBehaviorAdapter
    private lateinit var  centerAdapter: DistrictBehaviorAdapter
    private lateinit var  rightAdapter: DistrictBehaviorAdapter

    private lateinit var windowLL:LinearLayout
    private lateinit var leftRecycler:RecyclerView
    private lateinit var centerRecycler:RecyclerView
    private lateinit var rightRecycler:RecyclerView
    private lateinit var blackView:View

    /**
     * All three ids stay 0 until an item in their column is clicked.
     */
    private var areaId=0
    private var cityId=0
    private var provinceId=0

    private var province=""

    /**
     * These are lateinit, so reading them before a click assigns them throws.
     */
    private lateinit var areaStr:String
    private lateinit var cityStr:String

    /**
     * Runs after the property initializers, so the three lists already exist when initAdapter
     * builds the adapters.
     */
    init {
        initView()
    }

    private fun initView(){
        val view=LayoutInflater.from(mContext).inflate(R.layout.layout_area_screen,null)
        windowLL=view.findViewById(R.id.window_ll)
        leftRecycler=view.findViewById(R.id.left_recycler)
        centerRecycler=view.findViewById(R.id.center_recycler)
        rightRecycler=view.findViewById(R.id.right_recycler)
        blackView=view.findViewById(R.id.black_view)
        // The dim area below the panel closes the window when tapped.
        blackView.setOnClickListener {
            dismiss()
        }
        initAdapter()
        val layoutParams=windowLL.layoutParams
        layoutParams.width= ViewGroup.LayoutParams.MATCH_PARENT
        // The 276dp panel height matches the slide offset in showAnimator, so the panel enters by
        // exactly its own height.
        layoutParams.height=SizeUtils.dp2px(276f)
        windowLL.layoutParams=layoutParams
        // The popup fills the screen so that blackView covers everything outside the panel.
        height=ViewGroup.LayoutParams.MATCH_PARENT
        width= ViewGroup.LayoutParams.MATCH_PARENT
        isFocusable=true
        // Zero turns off the window animation, so only the animation in showAnimator runs.
        animationStyle=0
        contentView=view
    }

    private fun initAdapter(){
        leftAdapter= DistrictBehaviorAdapter(leftBeans)
        leftRecycler.layoutManager=LinearLayoutManager(mContext)
        leftRecycler.adapter=leftAdapter
        // Single choice: every flag is cleared, then only the clicked row is marked.
        leftAdapter.setOnItemClickListener { adapter, view, position ->
            for (bean in leftAdapter.data) {
                bean.isCheck = false
            }
            leftAdapter.data[position].isCheck = true
            leftAdapter.notifyDataSetChanged()
            areaStr=leftAdapter.data[position].name
            areaId=leftAdapter.data[position].id
            // Id -1 is the "全国" row that setData level 0 puts first; picking it empties the lower
            // columns and closes the window, but the listener below is still called.
            if(leftAdapter.data[position].id==-1){
                centerAdapter.data.clear()
                rightAdapter.data.clear()
                centerAdapter.notifyDataSetChanged()
                rightAdapter.notifyDataSetChanged()
                dismiss()
            }
            listener.selectParent(leftAdapter.data[position].id,-1,1,leftAdapter.data[position].name,"全国")
        }
        centerAdapter= DistrictBehaviorAdapter(centerBeans)
        centerRecycler.layoutManager=LinearLayoutManager(mContext)
        centerRecycler.adapter=centerAdapter
        centerAdapter.setOnItemClickListener { _, _, position ->
            for (bean in centerAdapter.data) {
                bean.isCheck = false
            }
            centerAdapter.data[position].isCheck = true
            centerAdapter.notifyDataSetChanged()
            provinceId=centerAdapter.data[position].id
            province = centerAdapter.data[position].name
            // Id -1 here is the "全区" row from setData level 1.
            if(centerAdapter.data[position].id==-1){
                rightAdapter.data.clear()
                rightAdapter.notifyDataSetChanged()
                dismiss()
            }
            // Pairs the stored left choice with this center choice and reports level 2.
            listener.selectParent(areaId,centerAdapter.data[position].id,2,areaStr,centerAdapter.data[position].name)
        }
        rightAdapter= DistrictBehaviorAdapter(rightBeans)
        rightRecycler.layoutManager=LinearLayoutManager(mContext)
        rightRecycler.adapter=rightAdapter
        rightAdapter.setOnItemClickListener { adapter, view, position ->
            for (bean in rightAdapter.data) {
                bean.isCheck = false
            }
            rightAdapter.data[position].isCheck = true
            rightAdapter.notifyDataSetChanged()
            cityStr=rightAdapter.data[position].name
            cityId=rightAdapter.data[position].id
            // provinceId and province keep the last center click, or 0 and "" if there was none.
            listener.selectCity(cityStr,cityId,areaStr,areaId,provinceId,province)
            dismiss()
        }

        // Every close path, whether a handler, blackView or the system, reaches listener.dismiss.
        setOnDismissListener {
            listener.dismiss()
        }
    }

    /**
     * The level chooses the column: 0 is left, 1 is center, 2 is right, and any other value is
     * ignored. A -1 row is inserted at index 0 of the caller's own list, so 5 cities at level 2
     * become 6 rows headed by "全省". Level 1 also empties the right column, which held items for
     * the old center choice.
     */
    fun setData(beans:ArrayList<DistrictBean>,level:Int){
        when(level){
            0->{
                val bean=DistrictBean()
                bean.name="全国"
                bean.id=-1
                beans.add(0,bean)
                leftAdapter.setNewData(beans)
            }
            1->{
                val bean=DistrictBean()
                bean.name="全区"
                bean.id=-1
                beans.add(0,bean)
                centerAdapter.setNewData(beans)
                rightAdapter.data.clear()
                rightAdapter.notifyDataSetChanged()
            }
            2->{
                val bean=DistrictBean()
                bean.name="全省"
                bean.id=-1
                beans.add(0,bean)
                rightAdapter.setNewData(beans)
            }

        }
    }

    /**
     * With a 1920px screen and an anchor whose bottom is at 300px, the height becomes 1620. A null
     * anchor leaves the height unchanged.
     */
    override fun showAsDropDown(anchor: View?) {
        // On API 24+ limit the window height to the space below the anchor
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            val rect = Rect()
            anchor?.getGlobalVisibleRect(rect)
            val h: Int? = anchor?.getResources()?.getDisplayMetrics()?.heightPixels?.minus(rect.bottom)
            h?.let { setHeight(it) }
        }
        showAnimator()
        super.showAsDropDown(anchor)
    }

    /**
     * The dim layer fades from 0 to 1 while the panel slides from -276dp to 0, both over 250ms.
     */
    private fun showAnimator(){
        val transparentAnim=ObjectAnimator.ofFloat(blackView,"alpha",0f,1f)
        val translateAnim=ObjectAnimator.ofFloat(windowLL,"translationY",-SizeUtils.dp2px(276f).toFloat(),0f)
        val set=AnimatorSet()
        set.duration=250
        set.playTogether(transparentAnim,translateAnim)
        set.interpolator= AccelerateDecelerateInterpolator()
        set.start()
    }



    interface Listener{
        /**
         * Level is 1 for a left click and 2 for a center click; pid is -1 at level 1.
         */
        fun selectParent(id:Int,pid:Int,level:Int,aStr:String,pStr:String)

        fun selectCity(cityStr:String,cid:Int,areaStr:String,areaId:Int,pid: Int,pStr:String)

        fun dismiss()
    }
}
