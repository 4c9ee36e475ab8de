/*
 * A form screen for adding or editing one member's name, mobile number and permission, where the
 * permission is picked from a bottom sheet that dims the screen behind it. init() reads the intent
 * extras, fills the form, then wires up the sheet and the click listener, so it must run before
 * any tap. In create-project mode, saving checks the number against both passed lists, merges
 * everything into one list, posts it over EventBus and closes. Otherwise saving goes to the
 * presenter, which calls back through onMsg, showLoading, hideLoading and finishActivity.
 */
package com.example.zheqiyun.view.activity

import android.support.design.widget.BottomSheetBehavior
import android.support.v4.view.ViewCompat
import android.support.v7.widget.Toolbar
import android.text.TextUtils
import android.view.View

import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.ToastUtils
import com.example.zheqiyun.R
import com.example.zheqiyun.bean.MemberBean
import com.example.zheqiyun.contract.AddMemberContract
import com.example.zheqiyun.event.EventClass
import com.example.zheqiyun.presenter.AddMemberPresenter
import com.example.zheqiyun.util.CustomToolbarHelper

import kotlinx.android.synthetic.main.activity_add_member.*

import org.greenrobot.eventbus.EventBus

class AddMemberActivity : BaseTitleActivity<AddMemberContract.Presenter>(), AddMemberContract.View {

    /**
     * Assigned only in initBehavior(); the listeners that read it are attached after that call in
     * init().
     */
    private lateinit var bottomBehavior: BottomSheetBehavior<View>
    private var isCreate = true  //判断是否是创建项目
    private var isEdit = true  //判断是手动添加还是编辑
    /**
     * In create mode, the entry being edited is removed from this list or userList, and both lists
     * are then merged into the posted result.
     */
    private var managerList = arrayListOf<MemberBean>()
    private var userList = arrayListOf<MemberBean>()
    /**
     * Read from the intent only when not creating a project, so it stays 0 in create mode.
     */
    private var businessId = 0
    private var flag = ""
    /**
     * Index into managerList when flag is "manager", or into userList when flag is "user".
     */
    private var position = 0
    /**
     * The edited entry's trimmed original number, empty when adding; the duplicate check uses it
     * so an entry does not clash with itself.
     */
    private var mobile = ""

    override fun initPresenter(): AddMemberContract.Presenter {
        presenter = AddMemberPresenter(this)
        return presenter
    }

    override fun requestLayout(): Int {
        return R.layout.activity_add_member
    }

    override fun initToolbar(toolbar: Toolbar) {
        helper = CustomToolbarHelper(this, toolbar)
        helper.showToolBarLeftBack()
    }

    override fun init() {
        // Both flags default to true when the extra is absent.
        isCreate = intent.getBooleanExtra("isCreate", isCreate)
        isEdit = intent.getBooleanExtra("isEdit", isEdit)
        flag = intent.getStringExtra("flag")
        // Both list extras are required: a missing one is null, and the cast to a non-null
        // ArrayList then throws.
        managerList = intent.getSerializableExtra("managerBean") as ArrayList<MemberBean>
        userList = intent.getSerializableExtra("userBean") as ArrayList<MemberBean>
        if (isCreate) { //判断创建项目时手机号输入框状态
            mobile_ed.isEnabled = true
        } else {
            // For example, isCreate=false with isEdit=true disables the number field;
            // isCreate=false with isEdit=false leaves it editable for a new member.
            mobile_ed.isEnabled = !isEdit  //非创建项目时，编辑状态下手机号不可修改
            businessId = intent.getIntExtra("id", businessId)
        }
        if (isEdit) { //如果时编辑状态，初始化界面
            // Must be a valid index into the list that flag selects, or the lookups below throw.
            position = intent.getIntExtra("position", position)
            if (flag == "manager") { //如果当前是管理列表
                name_ed.setText(managerList[position].name)
                mobile_ed.setText(managerList[position].mobile.trim())
                mobile = managerList[position].mobile.trim()
                // Type 2 shows "管理"; every other type shows "成员".
                permission_tv.text = if (managerList[position].type == 2) "管理" else "成员"
            } else if (flag == "user") {  //如果当前编辑的是成员列表
                name_ed.setText(userList[position].name)
                mobile_ed.setText(userList[position].mobile.trim())
                mobile = userList[position].mobile.trim()
                permission_tv.text = if (userList[position].type == 2) "管理" else "成员"
            }
        } else {  //如果时添加状态，初始化界面
            // When adding, the default permission follows flag: "manager" gives "管理", anything
            // else gives "成员".
            permission_tv.text = if (flag == "manager") "管理" else "成员"
        }
        helper.showToolBarTitle(if (isEdit) "编辑" else "手动添加")
        initBehavior()
        initOnClickListener()
    }

    //创建滑动布局
    private fun initBehavior() {
        // bom_window must carry a BottomSheetBehavior in the layout, or from() throws.
        bottomBehavior = BottomSheetBehavior.from(bom_window)
        bottomBehavior.setBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onSlide(bottomSheet: View, slideOffset: Float) {
                black_view.visibility = View.VISIBLE
                // slideOffset goes from 0 when collapsed to 1 when expanded, so the overlay
                // darkens as the sheet rises.
                ViewCompat.setAlpha(black_view, slideOffset)
            }

            override fun onStateChanged(bottomSheet: View, newState: Int) {
                // Hiding the overlay once the sheet is down stops it from catching taps meant for
                // the form.
                if (newState == BottomSheetBehavior.STATE_COLLAPSED || newState == BottomSheetBehavior.STATE_HIDDEN) {
                    black_view.visibility = View.GONE
                }
            }
        })
    }

    private val onClickListener = object : View.OnClickListener {
        override fun onClick(view: View) {
            when (view.id) {
                R.id.save_btn -> {
                    if (TextUtils.isEmpty(name_ed.text.toString().trim())) {
                        ToastUtils.showShort("请输入姓名")
                        return
                    }
                    if (TextUtils.isEmpty(mobile_ed.text.toString().trim())) {
                        ToastUtils.showShort("请输入手机号码")
                        return
                    }
                    if (TextUtils.isEmpty(permission_tv.text.toString().trim())) {
                        ToastUtils.showShort("请选择权限")
                        return
                    }
                    //如果是创建项目状态
                    if (isCreate) {
                        val beanList = arrayListOf<MemberBean>()
                        managerList.forEach {
                            // Example: editing an entry whose number is 13800000000 and leaving it
                            // unchanged makes the second test false, so the entry's own number
                            // does not count as a duplicate.
                            if (it.mobile == mobile_ed.text.toString().trim() && mobile_ed.text.toString() != mobile) {//判断手机号是否存在
                                ToastUtils.showShort("当前手机号已存在")
                                return
                            }
                        }
                        userList.forEach {
                            if (it.mobile == mobile_ed.text.toString().trim() && mobile_ed.text.toString() != mobile) {//判断手机号是否存在
                                ToastUtils.showShort("当前手机号已存在")
                                return
                            }
                        }
                        // Removing the old entry first means the edit replaces it; the new bean is
                        // then added at the end, after all managers and users.
                        if (isEdit) { //如果是编辑状态，点击保存后将当前项移除
                            if (flag == "manager") {
                                managerList.removeAt(position)
                            } else if (flag == "user") {
                                userList.removeAt(position)
                            }
                        }
                        val memberBean = MemberBean() //重新封装数据
                        memberBean.mobile = mobile_ed.text.toString().trim()
                        memberBean.name = name_ed.text.toString().trim()
                        // "管理" maps to type 2, anything else to 3.
                        memberBean.type = if (permission_tv.text == "管理") 2 else 3
                        beanList.addAll(managerList)
                        beanList.addAll(userList)
                        beanList.add(memberBean)
                        // The full merged list is posted, not only the new member.
                        EventBus.getDefault().post(EventClass.AddMemberEvent(beanList)) //通过eventBus返回数据给创建项目界面
                        finish()
                        // Returning here keeps create mode from reaching the presenter calls
                        // below.
                        return
                    }
                    // The permission is passed as its shown label, not as a numeric type.
                    if (isEdit) {
                        presenter.memberEdit(businessId, mobile_ed.text.toString().trim(), permission_tv.text.toString(), name_ed.text.toString().trim())
                    } else {
                        presenter.addMember(businessId, mobile_ed.text.toString().trim(), permission_tv.text.toString(), name_ed.text.toString().trim())
                    }
                }
                R.id.permission_rl -> {
                    // Hiding the keyboard first keeps it from covering the expanded sheet.
                    KeyboardUtils.hideSoftInput(this@AddMemberActivity)
                    bottomBehavior.state = BottomSheetBehavior.STATE_EXPANDED
                }
                // A tap on the dimmed overlay closes the sheet without changing the permission.
                R.id.black_view -> {
                    bottomBehavior.state = BottomSheetBehavior.STATE_COLLAPSED
                }
                R.id.manager_tv -> {
                    bottomBehavior.state = BottomSheetBehavior.STATE_COLLAPSED
                    permission_tv.text = "管理"
                }
                R.id.member_tv -> {
                    bottomBehavior.state = BottomSheetBehavior.STATE_COLLAPSED
                    permission_tv.text = "成员"
                }
            }
        }
    }

    //初始化监听
    private fun initOnClickListener() {
        permission_rl.setOnClickListener(onClickListener)
        save_btn.setOnClickListener(onClickListener)
        manager_tv.setOnClickListener(onClickListener)
        member_tv.setOnClickListener(onClickListener)
        black_view.setOnClickListener(onClickListener)
    }

    override fun onMsg(message: String?) {
        ToastUtils.showShort(message)
    }

    override fun showLoading() {
        showDialog("")
    }

    /**
     * The presenter calls this after a successful add or edit.
     */
    override fun finishActivity() { //如果成功finish该界面
        finish()
    }

    override fun hideLoading() {
        dialogDismiss()
    }
}
