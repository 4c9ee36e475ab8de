/*
 * Shows business teams grouped by sort letter under a header that sticks to the top, and hands the
 * tapped team to EventBus listeners. init creates the comparator and asks the presenter for the
 * list. The presenter answers through businessTeamList, which stores the beans, tags each with a
 * letter, sorts them in place and builds the adapter. The scroll listener and both section helpers
 * read that shared beans list, so it must be tagged and sorted before the adapter is set.
 */
package com.example.zheqiyun.view.activity

import android.annotation.SuppressLint
import android.support.v7.widget.Toolbar
import android.view.View
import android.view.ViewGroup
import android.widget.AbsListView

import com.example.zheqiyun.R
import com.example.zheqiyun.bean.BusinessTeamBean
import com.example.zheqiyun.contract.BusinessTeamContract
import com.example.zheqiyun.event.EventClass
import com.example.zheqiyun.presenter.BusinessTeamPresenter
import com.example.zheqiyun.util.CustomToolbarHelper
import com.example.zheqiyun.util.Pinyin4j
import com.example.zheqiyun.weight.list.BusinessTeamAdapter
import com.example.zheqiyun.weight.list.BusinessTeamPinyinComparator

import com.kingja.loadsir.callback.Callback

import java.util.Collections

import kotlinx.android.synthetic.main.activity_business_team.*

import org.greenrobot.eventbus.EventBus

class BusinessTeamActivity : BaseTitleActivity<BusinessTeamContract.Presenter>(), BusinessTeamContract.View {

    private lateinit var mAdapter: BusinessTeamAdapter
    private lateinit var pinyinComparator: BusinessTeamPinyinComparator
    private var beans = arrayListOf<BusinessTeamBean>()
    /**
     * First visible row seen by the previous scroll callback; starting at -1 makes the first
     * callback always refresh the header.
     */
    private var lastFirstVisibleItem = -1

    override fun init() {
        pinyinComparator = BusinessTeamPinyinComparator()
        // The comparator must exist before the presenter's answer reaches businessTeamList, which
        // sorts with it.
        presenter.businessTeamList()
    }

    override fun initToolbar(toolbar: Toolbar) {
        helper = CustomToolbarHelper(this,toolbar)
        helper.showToolBarLeftBack()
        helper.showToolBarTitle("商帮")
    }

    override fun initPresenter(): BusinessTeamContract.Presenter {
        presenter = BusinessTeamPresenter(this)
        return presenter
    }

    //公开加载方法 状态切换
    override fun showCallback(callback: Class<out Callback>) {
        loadService.showCallback(callback)
    }

    override fun hideLoading() {
        TODO("not implemented")
    }

    override fun showLoading() {
        TODO("not implemented")
    }

    override fun onMsg(message: String) {
        TODO("not implemented")
    }

    override fun onNetReload(v: View) {
        // Retrying from an error screen repeats the same request as init.
        presenter.businessTeamList()
    }




    override fun requestLayout(): Int {
        return R.layout.activity_business_team
    }

    override fun businessTeamList(teamBean: ArrayList<BusinessTeamBean>?) {
        // A null answer keeps the earlier list, which starts out empty.
        beans = teamBean ?: beans
        //根据a-z进行排序源数据
        Collections.sort(filledData(beans), pinyinComparator)
        initAdapter()
    }

    private fun filledData(data: MutableList<BusinessTeamBean>): MutableList<BusinessTeamBean> {
        for (i in 0 until data.size) {
            val pinyin = Pinyin4j()
            val initials: String = pinyin.toPinYinUppercaseInitials(data[i].team_name)
            // Only a result of exactly one letter A to Z is kept; any other string, longer or
            // empty, is grouped under "#".
            if (initials.matches(Regex("[A-Z]"))) {
                data[i].sortLetters = initials.toUpperCase()
            } else {
                data[i].sortLetters = "#"
            }
        }
        return data
    }

    private fun initAdapter() {
        // Every list arrival builds a new adapter and sets the scroll and click listeners again.
        mAdapter = BusinessTeamAdapter(this,beans)
        mList_view.adapter = mAdapter
        mList_view.setOnScrollListener(@SuppressLint("NewApi")
        object : AbsListView.OnScrollListener {
            override fun onScroll(view: AbsListView?, firstVisibleItem: Int, visibleItemCount: Int, totalItemCount: Int) {
                if (beans.isEmpty()) return
                // 注意参数，firstVisibleItem代表第一个出现在界面的Item Positon，从0开始，其实就是ListView中该Item的位置
                // visibleItemCount代表总数
                val section = getSectionForPosition(firstVisibleItem)
                // A section is the character code of a row's first sort letter, e.g. 'B' gives 66;
                // getPositionForSection maps it back to the first row with that letter.
                val nextSection = getSectionForPosition(firstVisibleItem + 1)
                val nextSecPosition = getPositionForSection(+nextSection)
                // The header is reset to margin 0 and relabelled only when the top row changes,
                // not on every scroll callback.
                if (firstVisibleItem != lastFirstVisibleItem) {
                    val params = title_layout.layoutParams as ViewGroup.MarginLayoutParams
                    params.topMargin = 0
                    title_layout.layoutParams = params
                    title_layout_catalog.text = beans[getPositionForSection(section)].sortLetters
                }
                // 下一组的首条到达顶部时，将悬浮标题向上推出
                if (nextSecPosition == firstVisibleItem + 1) {
                    // Example: with letters A, A, B and first visible row 1, the sections are 65
                    // and 66, and B first appears at row 2 = 1 + 1, so the header is pushed. With
                    // a header 50 px high and a top child bottom of 20, the top margin becomes
                    // -30.
                    val childView = view!!.getChildAt(0)
                    if (childView != null) {
                        val titleHeight = title_layout.height
                        val bottom = childView.bottom
                        val params = title_layout.layoutParams as ViewGroup.MarginLayoutParams
                        if (bottom < titleHeight) {
                            val pushedDistance = bottom - titleHeight.toFloat()
                            params.topMargin = pushedDistance.toInt()
                            title_layout.layoutParams = params
                        } else {
                            // Once the top child's bottom reaches the header height again, the
                            // margin returns to 0, written only if it changed.
                            if (params.topMargin != 0) {
                                params.topMargin = 0
                                title_layout.layoutParams = params
                            }
                        }
                    }
                }
                lastFirstVisibleItem = firstVisibleItem
            }

            override fun onScrollStateChanged(view: AbsListView?, scrollState: Int) {}
        })
        mList_view.setOnItemClickListener { parent, view, position, id ->
            val bean = EventClass.BusinessTeamEvent()
            // The click position indexes beans directly because the adapter was built on this same
            // list.
            bean.id = beans[position].id
            bean.name = beans[position].team_name
            EventBus.getDefault().post(bean)
           finish()
        }
    }

    fun getSectionForPosition(position: Int): Int {
        // For a row past the end this returns -1, so nextSecPosition is -1 and can never equal
        // firstVisibleItem + 1.
        if (position !in beans.indices) return -1
        return beans[position].sortLetters[0].toInt()
    }

    fun getPositionForSection(section: Int): Int {
        for (i in 0 until beans.size) {
            val sortStr = beans.get(i).sortLetters
            // The first row whose uppercased first letter matches wins; if no row matches, the
            // result is -1.
            val firstChar = sortStr.toUpperCase()[0]
            if (firstChar.toInt() == section) {
                return i
            }
        }
        return -1
    }
}
