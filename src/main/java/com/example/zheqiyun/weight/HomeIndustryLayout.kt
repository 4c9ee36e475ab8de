/*
 * Builds a horizontally scrolling row with one centered text label per industry. Each label opens
 * HomeSearchActivity with that industry's id as "iid" and its name as "name". initData can be
 * called again, and each call rebuilds the row from the list it is given.
 */
package com.example.zheqiyun.weight

import android.content.Context
import android.content.Intent
import android.util.AttributeSet
import android.view.Gravity
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import android.widget.TextView
import com.blankj.utilcode.util.SizeUtils
import com.example.zheqiyun.R
import com.example.zheqiyun.bean.IndustryBean
import com.example.zheqiyun.view.activity.HomeSearchActivity

/**
 * The home page's row of industries; a tap searches chambers, niches and events of that industry
 * (HomeSearchActivity "iid"), under the industry's name.
 */
class HomeIndustryLayout(context: Context, attrs: AttributeSet?) : HorizontalScrollView(context, attrs) {
    /**
     * The single child that HorizontalScrollView holds. A LinearLayout is horizontal by default,
     * so the labels line up side by side.
     */
    private val row = LinearLayout(context)

    init {
        isHorizontalScrollBarEnabled = false
        addView(row)
    }

    fun initData(beans: ArrayList<IndustryBean>) {
        // Clears the old labels so a repeated call replaces the row instead of appending to it; an
        // empty list leaves the row empty.
        row.removeAllViews()
        beans.forEach { bean ->
            val label = TextView(context)
            label.text = bean.industry_name
            label.gravity = Gravity.CENTER
            label.setTextColor(resources.getColor(R.color.three))
            // Padding is 12dp on the left and right and 8dp on the top and bottom, converted to
            // pixels by SizeUtils.
            label.setPadding(SizeUtils.dp2px(12f), SizeUtils.dp2px(8f), SizeUtils.dp2px(12f), SizeUtils.dp2px(8f))
            label.setOnClickListener {
                context.startActivity(Intent(context, HomeSearchActivity::class.java).putExtra("iid", bean.id).putExtra("name", bean.industry_name))
            }
            row.addView(label)
        }
    }
}
