/*
 * Shows one paged, pull-to-refresh tab of circle posts, and the type and state read from the
 * arguments choose the query. Tapping an item or its comment link opens a web detail page, and the
 * collect icon toggles collecting. The delete button asks for confirmation before it deletes a
 * post or unfollows. Each action goes through the presenter, which reports back through
 * circleList, collectSuccess or delSuccess, and those callbacks update the shared beans list and
 * the adapter in place. Resume, refresh and reload reset the page counter, and load-more advances
 * it.
 */
package com.example.zheqiyun.view.fragment

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.KeyEvent
import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.example.zheqiyun.R
import com.example.zheqiyun.adapter.CircleAdapter
import com.example.zheqiyun.bean.CircleBean
import com.example.zheqiyun.contract.CircleContract
import com.example.zheqiyun.presenter.CirclePresenter
import com.example.zheqiyun.util.Utils
import com.example.zheqiyun.view.activity.MainActivity
import com.example.zheqiyun.view.activity.WebActivity
import com.example.zheqiyun.weight.CustomDialog
import com.example.zheqiyun.weight.SimpleLoader
import com.github.ielse.imagewatcher.ImageWatcherHelper
import com.kingja.loadsir.callback.Callback
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

/**
 * 功能描述: 圈子里面的选项卡
 */

private const val TYPE="type"             //圈子刷新的类型
/**
 * Argument key for state; the value picks which confirmation the delete button shows.
 */
private const val STATE="state"           //0：删除动态  1：取消关注
class ItemCircleFragment: BaseFragment<CircleContract.Presenter>(),CircleContract.View,BaseQuickAdapter.RequestLoadMoreListener{

    private lateinit var iwHelper: ImageWatcherHelper
    private lateinit var mAdapter: CircleAdapter
    private var page: Int=0
    private var type: Int =0
    /**
     * -1 is the default when there are no arguments, and with it the delete button does nothing.
     */
    private var state: Int=-1
    private val beans = ArrayList<CircleBean>()

    override fun onResume() {
        super.onResume()
        // The view must take focus so that its key listener receives the back key.
        view?.isFocusableInTouchMode = true
        view?.requestFocus()
        view?.setOnKeyListener { _, keyCode, event ->
            if (event?.action == KeyEvent.ACTION_DOWN) {
                when (keyCode) {
                    // The back key goes to the image viewer helper, whose result decides whether
                    // the event is consumed. Other keys and events are consumed only when the host
                    // is MainActivity.
                    KeyEvent.KEYCODE_BACK -> iwHelper.handleBackPressed()
                    else -> mActivity is MainActivity
                }
            } else {
                mActivity is MainActivity
            }
        }
        // Every resume reloads from the first page, so returning to this tab refreshes it.
        page=0
        presenter.getData(page,type,state,false)
    }


    override fun initData(bundle: Bundle?) {
        // Bundle.getInt returns 0 for a missing key, so the fallback keeps the field default only
        // when there is no bundle at all. A bundle without STATE gives state 0, not -1.
        type= bundle?.getInt(TYPE) ?: type
        state= bundle?.getInt(STATE) ?: state
    }

    override fun setLayoutResourceId():Any = R.layout.refresh_recycler

    override fun initPresenter() :CircleContract.Presenter{
        presenter=CirclePresenter(this)
        return presenter
    }

    override fun ktInitView() {
        // iwHelper is created here, so ktInitView must run before the back-key handler set in
        // onResume uses it.
        iwHelper = ImageWatcherHelper.with(mActivity, SimpleLoader())
        mAdapter= CircleAdapter(beans,state,iwHelper)
        requireView().findViewById<RecyclerView>(R.id.recycler).layoutManager= LinearLayoutManager(mActivity)
        mAdapter.run {
            setOnLoadMoreListener(this@ItemCircleFragment,requireView().findViewById(R.id.recycler))
            requireView().findViewById<RecyclerView>(R.id.recycler).adapter=mAdapter
            setOnItemChildClickListener { adapter, view, position ->
                when(view.id){
                    R.id.collect_iv ->{
                        if (Utils.isLogin(mActivity)){
                            // Sends 2 when the item is already collected (is_collect nonzero) and
                            // 1 otherwise. The final false marks a collect-icon tap, while the
                            // dialog's unfollow path passes true.
                            presenter.collect(mAdapter.data[position].id,if(mAdapter.data[position].is_collect!=0) 2 else 1 ,position,false)
                        }
                    }
                    R.id.comment_tv,R.id.comment_more_ll ->{
                        if (Utils.isLogin(mActivity)){
                            startActivity(Intent(mActivity,WebActivity::class.java).putExtra("path","detailDynamic").putExtra("id",mAdapter.data[position].id))
                        }
                    }
                    R.id.delete_tv    ->{
                        // Only states 0 and 1 open a dialog; any other value, such as the default
                        // -1, does nothing.
                        when(state){
                            0 ->{
                                showDelDialog(position,true)
                            }
                            1 ->{
                                showDelDialog(position,false)
                            }
                        }
                    }
                }
            }
            setOnItemClickListener { adapter, view, position ->
                if (Utils.isLogin(mActivity)){
                    startActivity(Intent(mActivity,WebActivity::class.java).putExtra("path","detailDynamic").putExtra("id",mAdapter.data[position].id))
                }
            }
        }

        requireView().findViewById<SmartRefreshLayout>(R.id.refresh).run {
            setOnRefreshListener(object :OnRefreshListener{
                override fun onRefresh(refreshLayout: RefreshLayout) {
                    page=0
                    presenter.getData(page,type,state,false)
                }
            })
        }
    }

    override fun showCallback(callback: Class<out Callback>) {
        loadService.showCallback(callback)
    }

    override fun circleList(beans: ArrayList<CircleBean>) {
        initLoadMoreList(beans,this.beans,mAdapter,page)
    }

    override fun collectSuccess(position: Int) {
        with(mAdapter){
            // Flips the flag locally without refetching: 0 becomes 1, and any nonzero value
            // becomes 0.
            data[position].is_collect=if (data[position].is_collect == 0) 1 else 0
            notifyItemChanged(position)
        }
    }

    override fun delSuccess(position: Int) {
        // Removes the row at the index that was captured when the item was clicked.
        mAdapter.remove(position)
    }
    override fun finishRefresh() {
        requireView().findViewById<SmartRefreshLayout>(R.id.refresh).finishRefresh()
    }

    override fun hideLoading() {
        dialogDismiss()
    }

    override fun showLoading() {
        showDialog("")
    }

    override fun onMsg(message: String?) {
        ToastUtils.showShort(message)
    }

    override fun onLoadMoreRequested() {
        // The page is advanced before the request, so the first load-more asks for page 1.
        page++
        presenter.getData(page,type,state,false)
    }
    override fun onNetReload() {
        page=0
        presenter.getData(page,type,state,true)
    }

    private fun showDelDialog(position: Int, isDel: Boolean) =
            CustomDialog(mActivity).run {
                setTitle("提示")
                setContent(if (isDel) "是否删除动态?" else "是否取消关注")
                setLeftText("再想想")
                setRightText("确定")
                setListener(object : CustomDialog.Listener {
                    override fun leftClick(dialog: CustomDialog) {
                        dialog.dismiss()
                    }
                    override fun rightClick(dialog: CustomDialog) {
                        dialog.dismiss()
                        if (isDel){
                            // position is the adapter index captured when the dialog was opened.
                            presenter.del(mAdapter.data[position].id,position)
                        }else{
                            // Uses the same mapping as the collect icon (is_collect 0 sends 1,
                            // otherwise 2), and the final true marks this unfollow path.
                            presenter.collect(mAdapter.data[position].id,if(mAdapter.data[position].is_collect == 0) 1 else 2,position,true)
                        }
                    }
                })
                show()
            }

}
