/*
 * Shows the user's addresses as a paged list with load-more. The page counter is shared by init,
 * onLoadMoreRequested and onRestart, and each presenter result comes back through addressList,
 * which merges it into beans along with the current page. The toolbar action opens
 * AddressEditActivity in add mode, and the edit icon opens it in edit mode. Returning to this
 * screen through onRestart reloads from page 0.
 */
package com.example.zheqiyun.view.activity

import android.content.Intent
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.Toolbar
import android.view.View

import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.example.zheqiyun.R
import com.example.zheqiyun.adapter.AddressAdapter
import com.example.zheqiyun.bean.AddressBean
import com.example.zheqiyun.contract.AddressContract
import com.example.zheqiyun.event.EventClass
import com.example.zheqiyun.presenter.AddressPresenter
import com.example.zheqiyun.util.CustomToolbarHelper
import com.example.zheqiyun.weight.CustomLoadMoreView
import com.example.zheqiyun.weight.SimplePaddingDecoration
import com.kingja.loadsir.callback.Callback

import kotlinx.android.synthetic.main.activity_recycler.*

import org.greenrobot.eventbus.EventBus

class AddressListActivity : BaseTitleActivity<AddressContract.Presenter>(), AddressContract.View, BaseQuickAdapter.RequestLoadMoreListener {
    override fun requestLayout() = R.layout.activity_recycler
    /**
     * Zero-based page number. Load-more increments it, and onRestart resets it to 0.
     */
    private var page = 0
    private var isSelect = false
    private lateinit var mAdapter: AddressAdapter
    /**
     * Backing list passed to the adapter and to initLoadMoreList.
     */
    private var beans: ArrayList<AddressBean> = arrayListOf()
    override fun initPresenter(): AddressContract.Presenter {
        presenter = AddressPresenter(this)
        return presenter
    }

    override fun initToolbar(toolbar: Toolbar) {
        helper = CustomToolbarHelper(this, toolbar)
        helper.showToolBarLeftBack()
        helper.showToolBarTitle("地址管理")
        helper.showToolBarRightText("新增地址", CustomToolbarHelper.RightClick {
            startActivity(Intent(this, AddressEditActivity::class.java))
        })
    }


    override fun init() {
        isSelect = intent.getBooleanExtra("isSelect", isSelect)
        mAdapter = AddressAdapter(beans);
        //设置layoutManager
        recycler.layoutManager = LinearLayoutManager(this)
        //添加item之间的间隔
        recycler.addItemDecoration(SimplePaddingDecoration(this))


        mAdapter.setLoadMoreView(CustomLoadMoreView())
        // Ties load-more to this RecyclerView, so scrolling to the end calls onLoadMoreRequested.
        mAdapter.setOnLoadMoreListener(this, recycler)
        recycler.adapter=mAdapter
        mAdapter.setOnItemChildClickListener { adapter, view, position ->
            when(view.id){
                R.id.edit_iv->{
                    // Sends the clicked item's id and isEdit = true, which AddressEditActivity
                    // reads in init to load that record.
                    val intent=Intent(this,AddressEditActivity::class.java).putExtra("id",mAdapter.data[position].id).putExtra("isEdit",true)
                    startActivity(intent)
                }
            }

        }
        // Unless the "isSelect" extra is true, a row tap posts the chosen AddressBean and closes
        // the screen.
        mAdapter.setOnItemClickListener{ adapter, view, position ->
            if (!isSelect){
                EventBus.getDefault().post(EventClass.AddressSelectEvent(mAdapter.data[position]))
                finish()
            }

        }
        // The first load passes true, as onNetReload does; load-more and restart pass false.
        presenter.getAddressList(true, page)
    }
    /**
     * Example: after pages 0 to 2 have loaded, page is 2; a restart sets it to 0 and refetches
     * page 0, so the next load-more asks for page 1.
     */
    override fun onRestart() {
        super.onRestart()
        page = 0
        presenter.getAddressList(false,0)
    }

    override fun addressList(addressBeans: List<AddressBean>) {
        // The page passed here is the one just requested, since page changes before each request.
        initLoadMoreList(addressBeans,beans,mAdapter,page)
    }

    override fun showCallback(callback: Class<out Callback>) {
        loadService.showCallback(callback)
    }

    override fun hideLoading() {
        TODO(reason = "not implemented")
    }

    override fun showLoading() {
        TODO(reason = "not implemented")
    }

    override fun onLoadMoreRequested() {
        // Incremented before the request, so the presenter gets the next page number.
        page++
        presenter.getAddressList(false, page)
    }

    override fun onMsg(msg: String) {
        ToastUtils.showShort(msg)
    }

    override fun onNetReload(v: View?) {
        // Reload always asks for page 0 with the same flag as the first load.
        presenter.getAddressList(true, 0)
    }

}
