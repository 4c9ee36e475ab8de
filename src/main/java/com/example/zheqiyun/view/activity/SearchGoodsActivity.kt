/*
 * Search box for goods: the keyboard's search action hides the keyboard and opens
 * SearchGoodsResultActivity with the trimmed text.
 */
package com.example.zheqiyun.view.activity

import android.content.Intent
import android.support.v7.widget.Toolbar
import android.view.inputmethod.EditorInfo
import com.blankj.utilcode.util.KeyboardUtils
import com.example.zheqiyun.R
import com.example.zheqiyun.presenter.IBasePresenter
import com.example.zheqiyun.util.CustomToolbarHelper
import kotlinx.android.synthetic.main.activity_search_goods.*

/**
 * 商品搜索: the search key of the keyboard opens the results for the typed name.
 */
class SearchGoodsActivity : BaseTitleActivity<IBasePresenter>() {

    override fun requestLayout(): Int = R.layout.activity_search_goods

    override fun initPresenter(): IBasePresenter? = null

    override fun initToolbar(toolbar: Toolbar) {
        helper = CustomToolbarHelper(this, toolbar)
        helper.showToolBarLeftBack()
        helper.showToolBarTitle("商品搜索")
    }

    override fun init() {
        edit.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                // Hidden before leaving so the keyboard is not left open over the results.
                KeyboardUtils.hideSoftInput(this)
                startActivity(Intent(this, SearchGoodsResultActivity::class.java).putExtra("keyWord", edit.text.toString().trim()))
                // true consumes the search action; other actions return false and keep their
                // default handling.
                true
            } else false
        }
    }
}
