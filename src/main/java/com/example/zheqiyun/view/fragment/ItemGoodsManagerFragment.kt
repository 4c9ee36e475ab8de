/*
 * Shows a paged, pull-to-refresh list of goods that GoodsManagerPresenter loads using the flag,
 * type and state read from the fragment arguments. A shared page counter goes back to 0 on resume
 * and on refresh and goes up by one on each load-more request. Both list callbacks pass the result
 * and the current page to initLoadMoreList, together with the shared backing list and the adapter.
 * Tapping an item's buttons either switches its shelf status or opens GoodsAddActivity in edit
 * mode. Tapping the item itself opens WebActivity.
 */
package com.example.zheqiyun.view.fragment

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.example.zheqiyun.R
import com.example.zheqiyun.adapter.GoodsManagerAdapter
import com.example.zheqiyun.bean.GoodsManagerBean
import com.example.zheqiyun.contract.GoodsManagerContract
import com.example.zheqiyun.presenter.GoodsManagerPresenter
import com.example.zheqiyun.view.activity.GoodsAddActivity
import com.example.zheqiyun.view.activity.WebActivity
import com.example.zheqiyun.weight.CustomLoadMoreView
import com.kingja.loadsir.callback.Callback
import kotlinx.android.synthetic.main.refresh_recycler.*

class ItemGoodsManagerFragment : BaseFragment<GoodsManagerContract.Presenter>(), GoodsManagerContract.View, BaseQuickAdapter.RequestLoadMoreListener {
    // Raises page before the request, so the request asks for the next page; the page size is
    // always 10.
    override fun onLoadMoreRequested() {
        page++
        presenter.getData(flag, type, state, page, 10, false)
    }

    private lateinit var mAdapter: GoodsManagerAdapter
    private var flag = ""

    private var type = 0

    private var state = 0

    private var memberType = 0

    private var page = 0

    // The same list goes to the adapter in initAdapter and to initLoadMoreList in both list
    // callbacks.
    private var datas = arrayListOf<GoodsManagerBean>()

    // Reloads from page 0 on every resume, so the list is fetched again after returning from
    // GoodsAddActivity or WebActivity.
    override fun onResume() {
        super.onResume()
        page = 0
        presenter.getData(flag, type, state, page, 10, false)
    }

    override fun initData(arguments: Bundle?) {

        // With null arguments each field keeps its default (empty flag, 0 for the ints), and
        // getInt returns 0 when a key is missing.
        flag = arguments?.getString("flag") ?: ""
        type = arguments?.getInt("type") ?: type

        state = arguments?.getInt("state") ?: state
        memberType = arguments?.getInt("memberType") ?: memberType
    }


    override fun ktInitView() {
        initAdapter()
        refresh.setOnRefreshListener {
            page = 0
            presenter.getData(flag, type, state, page, 10, false)
        }

    }

    override fun goodsManagerList(list: ArrayList<GoodsManagerBean>) {
        initLoadMoreList(list, datas, mAdapter, page)
    }



    override fun myGoodsManagerList(list: ArrayList<GoodsManagerBean>) {
        initLoadMoreList(list, datas, mAdapter, page)
    }



    override fun setLayoutResourceId(): Any = R.layout.refresh_recycler


    override fun initPresenter(): GoodsManagerContract.Presenter {
        presenter = GoodsManagerPresenter(this)
        return presenter
    }

    private fun initAdapter() {
        // Uses flag and state, so initData must have set them before this runs.
        mAdapter = GoodsManagerAdapter(datas, flag, state)
        recycler.layoutManager = LinearLayoutManager(mActivity)
        mAdapter.setOnLoadMoreListener(this@ItemGoodsManagerFragment, recycler)
        mAdapter.setLoadMoreView(CustomLoadMoreView())
        recycler.adapter = mAdapter
        mAdapter.setOnItemChildClickListener { adapter, view, position ->
            when (view.id) {
                // toggles the item between on-shelf (1) and off-shelf (0)
                R.id.down_tv, R.id.up_tv -> {
                    // For example, status 1 sends 0, and any other status, such as 0 or 2, sends
                    // 1.
                    presenter.goodsStatusChange(mAdapter.data[position].id, if (mAdapter.data[position].status != 1) 1 else 0)
                }
                R.id.edit_tv -> {
                    val intent = Intent(mActivity, GoodsAddActivity::class.java)
                    intent.putExtra("type", type)
                    intent.putExtra("id", mAdapter.data[position].id)
                    intent.putExtra("isEdit", true)
                    startActivity(intent)
                }
            }
        }
        mAdapter.setOnItemClickListener { adapter, view, position ->
            val intent = Intent(mActivity, WebActivity::class.java)
            intent.putExtra("path", "myBusiness?type=$memberType&flag=$flag")
            intent.putExtra("id", mAdapter.data[position].id)
            startActivity(intent)
        }
    }

    override fun finishRefresh() {
        refresh.finishRefresh()
    }

    // Re-requests the current page value instead of resetting it to 0.
    override fun changeStatusSuccess() {
        presenter.getData(flag, type, state, page, 10, false)
    }

    override fun hideLoading() {
        dialogDismiss()
    }

    override fun showLoading() {
        showDialog("")
    }

    override fun onMsg(message: String) {
        ToastUtils.showShort(message)
    }

    override fun onNetReload() {
        // Only this call passes true as the last argument; every other getData call passes false.
        presenter.getData(flag, type, state, page, 10, true)
    }

    override fun showCallback(callback: Class<out Callback>) {
        loadService.showCallback(callback)
    }

}
