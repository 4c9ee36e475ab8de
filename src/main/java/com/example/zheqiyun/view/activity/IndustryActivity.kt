/*
 * Handles industry selection across three lists: left categories, a two-column right grid, and a
 * three-column top grid of current choices. The "isCreate" extra chooses the mode. In multi-select
 * mode, right taps add to the top list through the presenter, and a toolbar button posts
 * IndustryEvent with those choices. In single mode, one right tap posts IndustrySingleEvent and
 * closes the screen. pid is shared state, set by left taps and read by right taps. Loaded lists
 * come back through industryList, where the flag picks the target adapter.
 */
package com.example.zheqiyun.view.activity

import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.Toolbar
import android.view.View

import com.blankj.utilcode.util.ToastUtils
import com.example.zheqiyun.R
import com.example.zheqiyun.adapter.IndustryAdapter
import com.example.zheqiyun.adapter.IndustryTopAdapter
import com.example.zheqiyun.bean.IndustryBean
import com.example.zheqiyun.bean.IndustryTopBean
import com.example.zheqiyun.contract.IndustryContract
import com.example.zheqiyun.event.EventClass
import com.example.zheqiyun.presenter.IndustryPresenter
import com.example.zheqiyun.util.CustomToolbarHelper

import kotlinx.android.synthetic.main.activity_industry.*

import org.greenrobot.eventbus.EventBus

/**
 * 行业选择
 */
class IndustryActivity : BaseTitleActivity<IndustryContract.Presenter>(), IndustryContract.View {

    private lateinit var leftAdapter: IndustryAdapter      //左侧列表适配器
    private lateinit var rightAdapter: IndustryAdapter     //右侧列表适配器
    private lateinit var topAdapter: IndustryTopAdapter    //顶部列表适配器

    /**
     * These are the starting backing lists for the adapters; in create mode topBeans is replaced
     * by the list passed in the intent.
     */
    private var leftBeans=ArrayList<IndustryBean>()
    private var rightBeans=ArrayList<IndustryBean>()
    private var topBeans=ArrayList<IndustryTopBean>()

    /**
     * Defaults to true when the intent does not carry "isCreate".
     */
    private var isCreate=true               //是否创建入口
    /**
     * Holds the id of the most recently tapped left item. It stays 0 until a left item is tapped,
     * so earlier right taps pass 0.
     */
    private var pid=0

    /**
     * 初始化Presenter
     */
    override fun initPresenter(): IndustryContract.Presenter {
        presenter=IndustryPresenter(this)
        return presenter
    }

    /**
     * 请求布局
     */
    override fun requestLayout(): Int {
        return R.layout.activity_industry
    }

    /**
     * 初始化标题栏
     */
    override fun initToolbar(toolbar: Toolbar) {
        helper= CustomToolbarHelper(this,toolbar)
        helper.showToolBarLeftBack()
        helper.showToolBarTitle("行业选择")
    }

    /**
     * 初始化
     */
    override fun init() {

        isCreate=intent.getBooleanExtra("isCreate",isCreate)
        flag_ll.visibility=if(isCreate) View.VISIBLE else View.GONE

        // The completion button exists only in multi-select mode; single mode finishes on the
        // first right tap instead.
        if(isCreate){
            helper.showToolBarRightText("完成",object : CustomToolbarHelper.RightClick {
                override fun rightClick() {
                    // With no choices selected, the screen shows a toast and stays open, and
                    // nothing is posted.
                    if(topAdapter.data.isNullOrEmpty()){
                        ToastUtils.showShort("请选择行业")
                        return
                    }

                    // The cast to IndustryPresenter is needed to reach initTopSelectStr. The event
                    // carries both the selected list and the string the presenter builds from
                    // topAdapter.
                    EventBus.getDefault().post(EventClass.IndustryEvent(topAdapter.data as ArrayList<IndustryTopBean>,
                        (presenter as IndustryPresenter).initTopSelectStr(topAdapter)))
                    finish()
                }
            })
        }


        leftAdapter= IndustryAdapter(leftBeans)
        left_recycler.layoutManager=LinearLayoutManager(this)
        left_recycler.adapter=leftAdapter
        // pid is stored before the presenter call, so later right-list taps are tied to this left
        // item.
        leftAdapter.setOnItemClickListener { adapter, view, position ->
            pid=leftAdapter.data[position].id
            (presenter as IndustryPresenter).initLeftAdapterSelect(leftAdapter,position)
        }


        rightAdapter= IndustryAdapter(rightBeans)
        right_recycler.layoutManager=GridLayoutManager(this,2)
        right_recycler.adapter=rightAdapter
        // In multi-select mode the presenter adds the tapped item to topAdapter together with the
        // current pid. In single mode the choice is posted at once.
        rightAdapter.setOnItemClickListener { adapter, view, position ->
            if(isCreate){
                (presenter as IndustryPresenter).initRightAdapterSelect(topAdapter,rightAdapter,position,pid)
            }else{
                // Sends the right item's id, the current pid and the item name, then closes.
                EventBus.getDefault().post(EventClass.IndustrySingleEvent(rightAdapter.data[position].id,
                    pid,rightAdapter.data[position].industry_name))
                finish()
            }
        }


        topAdapter= IndustryTopAdapter(topBeans)
        top_recycler.layoutManager=GridLayoutManager(this,3)
        top_recycler.adapter=topAdapter
        // A tap on a child view inside a chosen item removes that item from the selection.
        topAdapter.setOnItemChildClickListener { adapter, view, position ->
            topAdapter.remove(position)
        }
        if(isCreate){
            // Seeds the top list with the caller's earlier choices, so they show and can be
            // removed or extended.
            topBeans=intent.getSerializableExtra("topBean") as ArrayList<IndustryTopBean>
            topAdapter.setNewData(topBeans)
        }


        // Runs last because the result arrives in industryList, which uses leftAdapter and
        // rightAdapter.
        presenter.getIndustryList(0)



    }

    /**
     * 获取行业
     */
    override fun industryList(bean: ArrayList<IndustryBean>, flag: Boolean) {
       // When flag is true the data fills the left category list; when false it fills the right
       // grid.
       if(flag){
           leftAdapter.setNewData(bean)
       }else{
           rightAdapter.setNewData(bean)
       }

    }


    /**
     * 显示加载框
     */
    override fun showLoading() {
        showDialog("")
    }

    /**
     * 取消加载框
     */
    override fun hideLoading() {
        dialogDismiss()
    }

    /**
     * 提示消息
     */
    override fun onMsg(message: String?) {
        ToastUtils.showShort(message)
    }
}
