/*
 * Shows members split into two lists, managers and users, which the presenter loads and memberList
 * redraws. The "id" and "memberType" extras read in init drive the screen: the id goes into every
 * presenter call and every screen launched from here, and only a memberType of 1 unlocks the
 * guarded actions. Tapping a list header records which list it stands for in userOrManager and
 * expands a bottom sheet, and the sheet's add and import buttons pass that choice on. A delete
 * goes through a confirmation dialog, and a successful delete triggers a reload.
 */
package com.example.zheqiyun.view.activity

import android.content.Intent
import android.support.design.widget.BottomSheetBehavior
import android.support.v4.view.ViewCompat
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.Toolbar
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.blankj.utilcode.util.ToastUtils
import com.example.zheqiyun.R
import com.example.zheqiyun.adapter.MemberAdapter
import com.example.zheqiyun.bean.MemberBean
import com.example.zheqiyun.bean.MemberListBean
import com.example.zheqiyun.contract.MemberListContract
import com.example.zheqiyun.presenter.MemberListPresenter
import com.example.zheqiyun.util.CustomToolbarHelper
import com.example.zheqiyun.weight.CustomDialog

class MemberListActivity : BaseTitleActivity<MemberListContract.Presenter>(), MemberListContract.View {

    /**
     * Read from the "id" extra in init and stays 0 when the extra is missing. It is sent unchanged
     * to every presenter call and every launched screen.
     */
    private var memberId: Int = 0

    private lateinit var managerAdapter: MemberAdapter

    private lateinit var userAdapter: MemberAdapter

    /**
     * false stands for the manager list and true for the user list. The header taps set it, and
     * the sheet's add and import buttons read it to build their "flag" extra.
     */
    private var userOrManager = false

    private lateinit var bottomBehavior: BottomSheetBehavior<View>

    /**
     * Only the starting empty data handed to the adapters. Later data arrives through setNewData,
     * and the intents read the adapters' data, not these fields.
     */
    private var managerList = ArrayList<MemberBean>()

    private var userList = ArrayList<MemberBean>()

    /**
     * Stays -1 without the "memberType" extra. Only the value 1 passes the permission checks
     * below.
     */
    private var memberType : Int = -1

    override fun initToolbar(toolbar: Toolbar) {
        helper = CustomToolbarHelper(this, toolbar)
        helper.showToolBarLeftBack()
        helper.showToolBarTitle("成员管理")
    }

    override fun requestLayout(): Int {
        return R.layout.activity_member_list
    }

    override fun initPresenter(): MemberListContract.Presenter {
        presenter = MemberListPresenter(this)
        return presenter
    }

    override fun onResume() {
        super.onResume()
        // Fetches on every resume, so returning from the add, edit or import screens shows the
        // lists again. This relies on memberId already holding the extra read in init.
        presenter.memberList(memberId, true)
    }

    override fun init() {
        // The current field is the default, so a missing extra leaves 0 for the id and -1 for the
        // type.
        this.memberId = intent.getIntExtra("id", memberId)
        this.memberType = intent.getIntExtra("memberType", memberType)
        // The adapters must exist before the presenter's memberList callback, because that
        // callback writes into them.
        initAdapter()
        initBehavior()
        initOnClickListener()
    }

    /**
     * 列表Adapter配置
     * */
    private fun initAdapter() {
        managerAdapter = MemberAdapter(managerList)
        findViewById<RecyclerView>(R.id.add_business_manager_recycler).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.add_business_manager_recycler).adapter = managerAdapter
        findViewById<RecyclerView>(R.id.add_business_manager_recycler).isNestedScrollingEnabled = false
        // In the manager list, the memberType check guards both the delete and the edit buttons.
        // Taps on other child views do nothing.
        managerAdapter.setOnItemChildClickListener { _, view, position ->
           if(memberType != 1) {
                ToastUtils.showShort("您没有权限")
            } else when(view.id) {
                R.id.del_iv -> {
                    // The member's mobile is the only value passed on to the delete request.
                    showDelDialog(managerAdapter.data[position].mobile)
                }
                R.id.edit_iv -> {
                    val intent = Intent(this@MemberListActivity, AddMemberActivity::class.java)
                    intent.putExtra("id", memberId)
                    intent.putExtra("isCreate", false)
                    intent.putExtra("isEdit", true)
                    intent.putExtra("position", position)
                    intent.putExtra("flag", "manager")
                    // userAdapter is assigned later in this method, but a click can only arrive
                    // once initAdapter has returned. Both full lists are sent, and position plus
                    // flag name the row within the list under the matching key.
                    intent.putExtra("managerBean", managerAdapter.data as ArrayList<MemberBean>)
                    intent.putExtra("userBean", userAdapter.data as ArrayList<MemberBean>)
                    this@MemberListActivity.startActivity(intent)
                }
            }
        }

        userAdapter = MemberAdapter(userList)
        findViewById<RecyclerView>(R.id.add_business_user_recycler).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.add_business_user_recycler).adapter = userAdapter
        findViewById<RecyclerView>(R.id.add_business_user_recycler).isNestedScrollingEnabled = false
        // In the user list only edit checks memberType. Delete opens the confirmation dialog
        // whatever the type.
        userAdapter.setOnItemChildClickListener { _, view, position ->
            when(view.id) {
                R.id.del_iv -> {
                    showDelDialog(userAdapter.data[position].mobile)
                }
                R.id.edit_iv -> {
                    if(memberType != 1) {
                        ToastUtils.showShort("您没有权限")
                    } else {
                        val intent = Intent(this@MemberListActivity, AddMemberActivity::class.java)
                        intent.putExtra("id", memberId)
                        intent.putExtra("isCreate", false)
                        intent.putExtra("isEdit", true)
                        intent.putExtra("position", position)
                        intent.putExtra("flag", "user")
                        intent.putExtra("managerBean", managerAdapter.data as ArrayList<MemberBean>)
                        intent.putExtra("userBean", userAdapter.data as ArrayList<MemberBean>)
                        this@MemberListActivity.startActivity(intent)
                    }
                }
            }
        }
    }

    /**
     * 底部弹窗初始化
     * */
    private fun initBehavior() {
        bottomBehavior = BottomSheetBehavior.from(findViewById<LinearLayout>(R.id.bom_window))
        bottomBehavior.setBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {

            override fun onSlide(bottomSheet: View, slideOffset: Float) {
                // The overlay is made visible on every slide because onStateChanged hides it.
                // Example: halfway between collapsed and expanded the offset is 0.5, so the
                // overlay is drawn at half opacity.
                findViewById<View>(R.id.black_view).setVisibility(View.VISIBLE)
                ViewCompat.setAlpha(findViewById<View>(R.id.black_view), slideOffset)
            }

            override fun onStateChanged(bottomSheet: View, newState: Int) {
                // Hides the overlay once the sheet settles closed, including after a tap on
                // black_view collapses it.
                if(newState == BottomSheetBehavior.STATE_COLLAPSED || newState == BottomSheetBehavior.STATE_HIDDEN) {
                    findViewById<View>(R.id.black_view).setVisibility(View.GONE)
                }
            }
        })
    }

    /**
     * 监听设置
     * */
    private fun initOnClickListener() {
        // onClickListener is a property set when the activity is constructed, so it is ready here
        // even though it is declared further down.
        findViewById<LinearLayout>(R.id.add_business_manager_ll).setOnClickListener(onClickListener)
        findViewById<LinearLayout>(R.id.add_business_user_ll).setOnClickListener(onClickListener)
        findViewById<TextView>(R.id.add_tv).setOnClickListener(onClickListener)
        findViewById<TextView>(R.id.input_tv).setOnClickListener(onClickListener)
        findViewById<View>(R.id.black_view).setOnClickListener(onClickListener)
    }

    /**
     * 各中监听设置
     * */
    private val onClickListener = object : View.OnClickListener {
        override fun onClick(view: View) {
            when(view.id) {
                R.id.add_tv -> {
                    val intent = Intent(this@MemberListActivity, AddMemberActivity::class.java)
                    intent.putExtra("id", memberId)
                    intent.putExtra("isCreate", false)
                    intent.putExtra("isEdit", false)
                    intent.putExtra("managerBean", managerAdapter.data as ArrayList<MemberBean>)
                    intent.putExtra("userBean",  userAdapter.data as ArrayList<MemberBean>)
                    // Reuses the header chosen before the sheet opened. If no header was ever
                    // tapped, the field is still false and "manager" is sent.
                    intent.putExtra("flag", if(userOrManager) "user" else "manager")
                    this@MemberListActivity.startActivity(intent)
                    // Collapsing right after startActivity means the sheet is already closed when
                    // the user comes back.
                    bottomBehavior.state = BottomSheetBehavior.STATE_COLLAPSED
                }
                R.id.input_tv -> {
                    val intent = Intent(this@MemberListActivity, MemberImportActivity::class.java)
                    intent.putExtra("id", memberId)
                    // Unlike add_tv, this launch sends no member lists and no isEdit extra.
                    intent.putExtra("isCreate", false)
                    intent.putExtra("flag", if(userOrManager) "user" else "manager")
                    this@MemberListActivity.startActivity(intent)
                    bottomBehavior.state = BottomSheetBehavior.STATE_COLLAPSED
                }
                R.id.add_business_manager_ll ->
                    if(memberType != 1) {
                        ToastUtils.showShort("您没有权限")
                    } else {
                        userOrManager = false
                        bottomBehavior.state = BottomSheetBehavior.STATE_EXPANDED
                    }
                R.id.add_business_user_ll -> {
                    userOrManager = true
                    bottomBehavior.state = BottomSheetBehavior.STATE_EXPANDED
                }
                R.id.black_view ->
                    bottomBehavior.state = BottomSheetBehavior.STATE_COLLAPSED
            }
        }
    }


    /**
     * 删除成员弹窗
     * */
    private fun showDelDialog(mobile: String) {
        // Left button only closes the dialog; right button closes it and then requests the delete.
        CustomDialog(this)
            .setTitle("提示")
            .setContent("是否删除成员?")
            .setLeftText("再想想")
            .setRightText("删除")
            .setListener(object: CustomDialog.Listener{
                override fun leftClick(dialog: CustomDialog) {
                    dialog.dismiss()
                }

                override fun rightClick(dialog: CustomDialog) {
                    dialog.dismiss()
                    // The list refreshes only once the presenter reports success through
                    // memberDelSuccess.
                    presenter.memberDel(memberId, mobile)
                }

            }).show()
    }

    override fun memberList(memberBeans: MemberListBean) {
        // Both adapters take their data from the same response, manager and member, so the two
        // lists always come from one fetch.
        managerAdapter.setNewData(memberBeans.manager)
        userAdapter.setNewData(memberBeans.member)
    }

    override fun memberDelSuccess() {
        // Re-fetches after a delete with false, whereas onResume and onNetReload pass true.
        presenter.memberList(memberId, false)
    }

    override fun showCallback(callback: Class<out com.kingja.loadsir.callback.Callback>) {
        loadService.showCallback(callback)
    }

    override fun hideLoading() {
        dialogDismiss()
    }

    override fun showLoading() {
        // Passes an empty message to the base class's loading dialog.
        showDialog("")
    }

    override fun onMsg(message: String) {
        ToastUtils.showShort(message)
    }

    override fun onNetReload(view: View) {
        // Repeats the onResume request with the same true argument.
        this.presenter.memberList(memberId, true)
    }

}
