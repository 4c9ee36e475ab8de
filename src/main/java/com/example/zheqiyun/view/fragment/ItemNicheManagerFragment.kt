/*
 * Shows a paged list of NicheListBean rows with pull-to-refresh, load-more and per-row apply and
 * delete buttons, all driven through NicheManagerPresenter. Each load calls
 * presenter.nicheList(type, page, 10, flag), and the presenter answers through nicheList, which
 * merges the rows into listBean, the list handed to the adapter. The page field is the shared
 * state: refresh, resume, apply success and delete success set it back to 0, and load-more raises
 * it by one. Tapping a row opens WebActivity for that row's id.
 */
package com.example.zheqiyun.view.fragment

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.KeyEvent
import android.view.View

import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.example.zheqiyun.R
import com.example.zheqiyun.adapter.ItemNicheListAdapter
import com.example.zheqiyun.bean.NicheListBean
import com.example.zheqiyun.contract.NicheManagerContract
import com.example.zheqiyun.presenter.NicheManagerPresenter
import com.example.zheqiyun.view.activity.WebActivity
import com.example.zheqiyun.weight.CustomLoadMoreView
import com.example.zheqiyun.weight.SimpleLoader
import com.github.ielse.imagewatcher.ImageWatcherHelper
import com.kingja.loadsir.callback.Callback
import kotlinx.android.synthetic.main.refresh_recycler.*

class ItemNicheManagerFragment : BaseFragment<NicheManagerContract.Presenter>(), NicheManagerContract.View, BaseQuickAdapter.RequestLoadMoreListener {

    override fun initPresenter(): NicheManagerContract.Presenter {
        presenter = NicheManagerPresenter(this)
        return presenter
    }

    private lateinit var iwHelper: ImageWatcherHelper
    private lateinit var mAdapter: ItemNicheListAdapter
    // The same list is given to the adapter as its data and to initLoadMoreList as the target
    // list.
    private var listBean: ArrayList<NicheListBean> = arrayListOf()
    private var page = 0
    // Stays 0 when arguments is null, and Bundle.getInt also yields 0 when the key is absent.
    private var type = 0
    override fun setLayoutResourceId(): Any {
        return R.layout.refresh_recycler
    }

    override fun ktInitView() {
        iwHelper = ImageWatcherHelper.with(mActivity, SimpleLoader())
        // The type is read once here, so the adapter holds whatever value type has when ktInitView
        // runs.
        mAdapter = ItemNicheListAdapter(data = listBean, type = type, iwHelper = iwHelper)
        recycler.layoutManager = LinearLayoutManager(mActivity)
        // Binding to recycler makes the adapter call onLoadMoreRequested when the list is scrolled
        // to its end.
        mAdapter.setOnLoadMoreListener(this, recycler)
        mAdapter.setLoadMoreView(CustomLoadMoreView())
        recycler.adapter = mAdapter
        mAdapter.onItemClickListener = object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View, i: Int) {
                // The index i reads mAdapter.data, so the id comes from the row as currently
                // loaded.
                startActivity(
                    Intent(
                        mActivity,
                        WebActivity::class.java
                    ).putExtra("path", "businessDetail")
                        .putExtra("id", mAdapter.data[i].id)
                )
            }
        }
        mAdapter.setOnItemChildClickListener(object : BaseQuickAdapter.OnItemChildClickListener {
            override fun onItemChildClick(
                adapter: BaseQuickAdapter<Any, BaseViewHolder>,
                view: View,
                i: Int
            ) {
                when (view.getId()) {
                    R.id.apply_tv -> {
                        // Rows whose recommend_state is 1 or 2 ignore the tap. For other rows, i
                        // is passed along so the presenter can report back through applySuccess.
                        if (mAdapter.data[i].recommend_state == 1 || mAdapter.data[i].recommend_state == 2)
                            return
                        presenter.apply(mAdapter.data[i].id, i)
                    }
                    R.id.tv_Del -> {
                        presenter.del(mAdapter.data[i].id, i)
                    }
                }
            }
        })
        // Refresh passes false as the last argument, unlike onResume and onNetReload, which pass
        // true.
        refresh.setOnRefreshListener {
            page = 0
            presenter.nicheList(type, page, 10, false)
        }

    }

    override fun onNetReload() {
        // The current page is kept, so a retry asks again for the page that was last requested.
        presenter.nicheList(type, page, 10, true)
    }


    override fun initData(arguments: Bundle?) {
        type = arguments?.getInt("type") ?: type
    }


    // The list is requested from page 0 on every resume, so returning from WebActivity reloads it
    // in place of the pages loaded before.
    override fun onResume() {
        super.onResume()
        page = 0
        presenter.nicheList(type, page, 10, true)
        view?.run {
            //要获取触屏事件
            isFocusableInTouchMode = true
            //请求获得焦点
            requestFocus()
            //返回键的监听
            setOnKeyListener(object : View.OnKeyListener {
                override fun onKey(v: View?, keyCode: Int, event: KeyEvent?): Boolean {
                    if (event?.action == KeyEvent.ACTION_DOWN) {
                        if (keyCode == KeyEvent.KEYCODE_BACK) {
                            // The back key is consumed only when the image watcher reports it
                            // handled the press. Otherwise false lets normal back handling run.
                            return iwHelper.handleBackPressed()
                        }
                    }
                    return false
                }
            })
        }
    }

    override fun onLoadMoreRequested() {
        page++
        presenter.nicheList(type, page, 10, false)
    }

    override fun showCallback(callback: Class<out Callback>) {
        loadService.showCallback(callback)
    }

    override fun finishRefresh() {
        refresh.finishRefresh()
    }

    override fun nicheList(listBean: ArrayList<NicheListBean>) {
        // The current page is handed over together with the received rows and the shared list.
        initLoadMoreList(listBean, this.listBean, mAdapter, page)
    }

    // After apply or delete the list is reloaded from page 0 instead of patching the row at
    // position, so the list reflects the server state.
    override fun applySuccess(position: Int) {
        page = 0
        presenter.nicheList(type, page, 10, false)
    }

    override fun delSuccess(position: Int) {
        page = 0
        presenter.nicheList(type, page, 10, false)
    }

    override fun hideLoading() {
        dialogDismiss()
    }

    override fun showLoading() {
        showDialog("")
    }

    override fun onMsg(message: String) {
        // Presenter messages are shown as a short toast.
        ToastUtils.showShort(message)
    }
}
