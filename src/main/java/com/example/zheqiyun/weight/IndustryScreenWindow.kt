/*
 * Shows a full-screen popup with a two-level industry picker: parent industries on the left and
 * sub-industries on the right, over a dimmed backdrop that closes it when tapped. The constructor
 * builds the content once, and each list click marks a single row selected and reports the choice
 * to the Listener. The pid and parentIndustry fields carry the left choice forward, so a later
 * right click can report both levels together. The caller fills each list through setData, and
 * showAsDropDown sizes the window below its anchor and plays the opening animation.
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
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.example.zheqiyun.R
import com.example.zheqiyun.adapter.IndustryAdapter
import com.example.zheqiyun.bean.IndustryBean

class IndustryScreenWindow(private val mContext: Context,private var listener:Listener):PopupWindow() {
    private lateinit var leftRecycler:RecyclerView
    private lateinit var rightRecycler:RecyclerView
    private var leftBeans=ArrayList<IndustryBean>()
    private var rightBeans=ArrayList<IndustryBean>()
    /**
     * Id of the last clicked left row. It stays 0 until a left row is clicked, so a right click
     * before that reports 0 as the parent id.
     */
    private var pid=0
    private lateinit var leftAdapter:IndustryAdapter
    private lateinit var rightAdapter:IndustryAdapter
    private lateinit var windowLL:LinearLayout
    private lateinit var blackView:View
    private var parentIndustry=""

    init {
        initView()
    }

    private fun initView(){
        val view = LayoutInflater.from(mContext).inflate(R.layout.layout_list_screen, null)
        windowLL=view.findViewById(R.id.window_ll)
        leftRecycler=view.findViewById(R.id.left_recycler)
        rightRecycler=view.findViewById(R.id.right_recycler)
        blackView=view.findViewById(R.id.black_view)
        blackView.setOnClickListener(object:View.OnClickListener{
            override fun onClick(view: View?) {
                dismiss()
            }
        })
        initAdapter()
        // Only the inner panel is fixed at 276dp; the popup matches its parent, so blackView fills
        // the rest and catches taps outside the panel.
        val layoutParams=windowLL.layoutParams
        layoutParams.width=ViewGroup.LayoutParams.MATCH_PARENT
        layoutParams.height=SizeUtils.dp2px(276f)
        windowLL.setLayoutParams(layoutParams)
        this.height = ViewGroup.LayoutParams.MATCH_PARENT
        this.width = ViewGroup.LayoutParams.MATCH_PARENT
        this.isFocusable = true
        // With 0, no platform window animation runs, so only showAnimator's slide and fade play.
        this.animationStyle=0
        this.setContentView(view)
    }

    private fun initAdapter(){
        leftAdapter= IndustryAdapter(leftBeans)
        leftRecycler.layoutManager=LinearLayoutManager(mContext)
        leftRecycler.adapter=leftAdapter
        leftAdapter.setOnItemClickListener(object: BaseQuickAdapter.OnItemClickListener{
            override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>?, view: View?, position: Int) {
                // Clearing every flag first keeps at most one row selected.
                for(bean in leftAdapter.data){
                    bean.setSelect(false)
                }
                leftAdapter.data[position].setSelect(true)
                leftAdapter.notifyDataSetChanged()
                pid=leftAdapter.data[position].id
                parentIndustry=leftAdapter.data[position].industry_name
                // The inserted 全部行业 row clears the sub list and closes the popup, but the callback
                // below still fires with that row's id of -1.
                if(leftAdapter.data[position].industry_name=="全部行业"){
                    rightAdapter.data.clear()
                    rightAdapter.notifyDataSetChanged()
                    dismiss()
                }
                listener.select(leftAdapter.data[position].id,-1,leftAdapter.data[position].industry_name,"",true)
            }

        })

        rightAdapter= IndustryAdapter(rightBeans)
        rightRecycler.layoutManager=LinearLayoutManager(mContext)
        rightRecycler.adapter=rightAdapter
        rightAdapter.setOnItemClickListener(object: BaseQuickAdapter.OnItemClickListener{
            override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>?, view: View?, position: Int) {
                for(bean in rightAdapter.data){
                    bean.setSelect(false)
                }
                rightAdapter.data[position].setSelect(true)
                rightAdapter.notifyDataSetChanged()
                dismiss()
                // Pairs the remembered parent with the clicked sub-industry. Because dismiss runs
                // first, the listener gets dismiss before select.
                listener.select(pid,rightAdapter.data[position].id,parentIndustry,rightAdapter.data[position].industry_name,false)
            }

        })

        this.setOnDismissListener(object:PopupWindow.OnDismissListener{
            override fun onDismiss() {
                listener.dismiss()
            }

        })
    }

    /**
     * Inserts a 全部行业 row with id -1 at index 0 of the passed list itself, then gives that list to
     * the chosen adapter; three industries become four rows with that row first.
     */
    fun setData(beans:ArrayList<IndustryBean>,isLeft:Boolean){
        if(isLeft){
            val allBean=IndustryBean()
            allBean.setIndustry_name("全部行业")
            allBean.setId(-1)
            beans.add(0,allBean)
            leftAdapter.setNewData(beans)
        }else{
            val allBean=IndustryBean()
            allBean.setIndustry_name("全部行业")
            allBean.setId(-1)
            beans.add(0,allBean)
            rightAdapter.setNewData(beans)
        }
    }

    override fun showAsDropDown(anchor: View?) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            val rect = Rect()
            anchor?.getGlobalVisibleRect(rect)
            // A 1920px display and an anchor whose visible bottom is at 300px give a height of
            // 1620. With a null anchor, h stays null and MATCH_PARENT is kept.
            val h = anchor?.resources?.displayMetrics?.heightPixels?.minus(rect.bottom)
            if (h != null) {
                height = h
            }
        }
        showAnimator()
        super.showAsDropDown(anchor)
    }

    private fun showAnimator(){
        val alphaAnim = ObjectAnimator.ofFloat(blackView, "alpha", 0.0f, 1.0f)
        // The panel starts one panel height (276dp) above its place and slides down while the
        // backdrop fades in, both over 250ms.
        val translateAnim=ObjectAnimator.ofFloat(windowLL,"translationY",-SizeUtils.dp2px(276f).toFloat(),0f)
        val animatorSet=AnimatorSet()
        animatorSet.duration=250
        animatorSet.playTogether(alphaAnim,translateAnim)
        animatorSet.interpolator= AccelerateDecelerateInterpolator()
        animatorSet.start()
    }

    interface Listener{
        fun select(parentIndustryId:Int,industryId:Int,parentIndustry:String,industry:String,isLeft:Boolean)
        fun dismiss()
    }
}
