/*
 * Edits a business profile: logo, industry, location, address, intro, email, phones, a property
 * list, functional contact phones and a hide switch. init asks the presenter for the current data,
 * and businessMsg copies it into the views and fields. The user edits it in several ways: a shared
 * bottom-sheet dialog whose target field depends on `flag`, an inline intro bottom sheet, and
 * child screens whose results come back as EventBus events. The toolbar save button calls
 * presenter.businessEdit, which reads every value back through the View getters. Because of that,
 * whatever the views and fields hold at that moment is what gets submitted.
 */
package com.example.zheqiyun.view.activity

import android.content.Intent
import android.support.design.widget.BottomSheetBehavior
import android.support.design.widget.BottomSheetDialog
import android.support.v4.view.ViewCompat
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.Toolbar
import android.text.TextUtils
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.RegexUtils
import com.blankj.utilcode.util.ToastUtils
import com.bumptech.glide.Glide
import com.example.zheqiyun.R
import com.example.zheqiyun.adapter.PropertyAdapter
import com.example.zheqiyun.bean.BusinessMsgBean
import com.example.zheqiyun.bean.IndustryTopBean
import com.example.zheqiyun.bean.MemberBean
import com.example.zheqiyun.contract.BusinessEditContract
import com.example.zheqiyun.event.EventClass
import com.example.zheqiyun.presenter.BusinessEditPresenter
import com.example.zheqiyun.util.CustomToolbarHelper
import com.example.zheqiyun.weight.CustomDialog
import com.google.gson.Gson
import com.kingja.loadsir.callback.Callback
import com.lzy.imagepicker.ImagePicker
import com.lzy.imagepicker.bean.ImageItem
import com.lzy.imagepicker.ui.ImageGridActivity
import com.suke.widget.SwitchButton

import de.hdodenhof.circleimageview.CircleImageView

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class BusinessMsgActivity : BaseTitleActivity<BusinessEditContract.Presenter>(), BusinessEditContract.View {
    /**
     * Set only by businessMsg. It is lateinit, so the intro edit click throws if it is tapped
     * before the first load succeeds and intro_tv still shows its placeholder.
     */
    private lateinit var msgBean: BusinessMsgBean
    private lateinit var mAdapter: PropertyAdapter
    /**
     * Holds the short logo path that is submitted, not the display URL. It is set from logo_short
     * on load and from qnPath after an upload.
     */
    private var logo = ""
    /**
     * Stays 0 when the launching intent carries no "id" extra.
     */
    private var businessId = 0
    private lateinit var mBehaviorDialog: BottomSheetDialog
    /**
     * Tells the shared dialog's edit_btn which field to write: 0 adds a property entry, 1 sets
     * email, 2 sets phone, 3 sets consult phone.
     */
    private var flag = 0
    private lateinit var contentEd: EditText
    private var province = ""
    private var city = ""
    /**
     * Replaced wholesale by businessMsg and by IntelligenceEvent. It is serialized to JSON on
     * save.
     */
    private var intelligenceList = ArrayList<MemberBean>()
    /**
     * Initial backing list for the adapter. After setNewData, the adapter's data is what gets
     * submitted.
     */
    private var property = ArrayList<String>()
    /**
     * Derived from topBean by the presenter each time topBean changes, so the two stay in step.
     */
    private var industry = ArrayList<String>()
    private var topBean = ArrayList<IndustryTopBean>()
    private lateinit var introBehavior: BottomSheetBehavior<View>
    /**
     * Coordinates stay as strings, taken either from the loaded bean or from a LocationEvent.
     */
    private var lng = ""
    private var lat = ""

    //初始化Presenter
    override fun initPresenter(): BusinessEditContract.Presenter {
        presenter = BusinessEditPresenter(this)
        return presenter
    }

    override fun initToolbar(toolbar: Toolbar) {
        helper = CustomToolbarHelper(this, toolbar)
        helper.showToolBarLeftBack(View.OnClickListener {
            showBackDialog()
        })
        helper.showToolBarTitle("商会信息")
        helper.showToolBarRightText("保存", object : CustomToolbarHelper.RightClick {
            override fun rightClick() {
                // The save button has two roles. While the intro sheet is expanded, it commits the
                // sheet text into intro_tv and closes the sheet without submitting. Only in any
                // other state does it submit through presenter.businessEdit.
                if (introBehavior.state == BottomSheetBehavior.STATE_EXPANDED) {
                    if (TextUtils.isEmpty(findViewById<EditText>(R.id.intro_ed).text.toString())) {
                        ToastUtils.showShort("请输入内容!")
                        return
                    }
                    introBehavior.state = BottomSheetBehavior.STATE_HIDDEN
                    //设置简介
                    findViewById<TextView>(R.id.intro_tv).text = findViewById<EditText>(R.id.intro_ed).text.toString().trim()
                    KeyboardUtils.hideSoftInput(this@BusinessMsgActivity)
                } else {
                    presenter.businessEdit()
                }
            }
        })
    }

    /**
     * The call order matters. Click listeners, the dialog, introBehavior and the adapter must all
     * exist before any click or before the loaded data arrives, because businessMsg writes into
     * mAdapter and the clicks read contentEd and introBehavior.
     */
    override fun init() {
        EventBus.getDefault().register(this)
        // If the extra is missing, the current value (0) is passed as the default.
        businessId = intent.getIntExtra("id", businessId)
        initOnClickListener()
        initBehaviorDialog()
        initAdapter()
        presenter.getQnToken()
        presenter.businessMsg(businessId, true)
    }

    private fun initBehaviorDialog() {
        // A single dialog view is shared by all four single-line edits. Its edit_btn goes through
        // the same onClickListener as the page rows.
        val view = LayoutInflater.from(this).inflate(R.layout.layout_msg_behavior, null)
        contentEd = view.findViewById(R.id.ed)
        view.findViewById<TextView>(R.id.edit_btn).setOnClickListener(onClickListener)
        mBehaviorDialog = BottomSheetDialog(this)
        mBehaviorDialog.setCanceledOnTouchOutside(true)
        mBehaviorDialog.setContentView(view)

        // The intro editor is a bottom sheet inside this layout, not a dialog. Its state is also
        // checked by the save button and by showBackDialog.
        introBehavior = BottomSheetBehavior.from<View>(findViewById<LinearLayout>(R.id.intro_ll))
        introBehavior.setBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onSlide(bottomSheet: View, slideOffset: Float) {
                // The black overlay's alpha follows the sheet's slide offset, so the page dims as
                // the sheet opens.
                findViewById<View>(R.id.black_view).visibility = View.VISIBLE
                ViewCompat.setAlpha(findViewById(R.id.black_view), slideOffset)
            }

            override fun onStateChanged(bottomSheet: View, newState: Int) {
                when (newState) {
                    // Collapsed and hidden are treated alike: remove the overlay, restore the page
                    // title and hide the keyboard.
                    BottomSheetBehavior.STATE_COLLAPSED, BottomSheetBehavior.STATE_HIDDEN -> {
                        findViewById<View>(R.id.black_view).visibility = View.GONE
                        helper.showToolBarTitle("商会信息")
                        KeyboardUtils.hideSoftInput(this@BusinessMsgActivity)
                    }
                    BottomSheetBehavior.STATE_EXPANDED -> {
                        helper.showToolBarTitle("修改简介")
                    }
                }
            }
        })

    }

    /**
     * One listener, dispatched by view id, serves both the page rows and the dialog's edit_btn.
     */
    private val onClickListener = View.OnClickListener {
        when (it.id) {
            R.id.logo_rl -> {
                val intent = Intent(this, ImageGridActivity::class.java)
                // The picker instance is shared, so single-select mode is set before each launch.
                // Request code 1 is what onActivityResult checks.
                ImagePicker.getInstance().isMultiMode = false//单选
                startActivityForResult(intent, 1)
            }
            R.id.industry_rl -> {
                val intent = Intent(this@BusinessMsgActivity, IndustryActivity::class.java)
                // The current industry tree is passed along so the child screen can show it. The
                // new selection comes back through industryEvent.
                intent.putExtra("topBean", topBean)
                startActivity(intent)
            }
            R.id.location_rl -> {
                startActivity(Intent(this@BusinessMsgActivity, MapActivity::class.java))
            }
            R.id.property_add_tv -> {
                mBehaviorDialog.show()
                // A property edit always adds a new entry, so the input starts empty instead of
                // prefilled.
                flag = 0//产业
                contentEd.setText("")
            }
            R.id.intro_edit_tv -> {
                // If intro_tv still shows the placeholder, the editor is prefilled from
                // msgBean.intro. Otherwise it is prefilled from the displayed text. The cursor
                // then moves to the end.
                findViewById<EditText>(R.id.intro_ed).setText(if (findViewById<TextView>(R.id.intro_tv).text.toString() == "暂无简介") msgBean.intro else findViewById<TextView>(R.id.intro_tv).text)
                findViewById<EditText>(R.id.intro_ed).setSelection(findViewById<EditText>(R.id.intro_ed).text.toString().length)
                introBehavior.state = BottomSheetBehavior.STATE_EXPANDED
            }
            R.id.email_edit_tv -> {
                mBehaviorDialog.show()
                flag = 1
                // Email and the two phone edits prefill the input with the value currently shown
                // and put the cursor at the end.
                contentEd.setText(findViewById<TextView>(R.id.email_tv).text.toString())
                contentEd.setSelection(contentEd.text.toString().length)
            }
            R.id.phone_edit_tv -> {
                mBehaviorDialog.show()
                flag = 2
                contentEd.setText(findViewById<TextView>(R.id.phone_tv).text.toString())
                contentEd.setSelection(contentEd.text.toString().length)
            }
            R.id.consult_phone_edit_tv -> {
                mBehaviorDialog.show()
                flag = 3
                contentEd.setText(findViewById<TextView>(R.id.consult_phone_tv).text.toString())
                contentEd.setSelection(contentEd.text.toString().length)
            }
            R.id.intelligence_phone_edit_tv -> {
                startActivity(Intent(this@BusinessMsgActivity, IntelligenceActivity::class.java).putExtra("data", intelligenceList))
            }
            R.id.edit_btn -> {
                // Blank or whitespace-only input is rejected for every flag, and the dialog stays
                // open.
                if (TextUtils.isEmpty(contentEd.text.toString().trim())) {
                    ToastUtils.showShort("请输入内容!")
                    return@OnClickListener
                }
                when (flag) {
                    0 -> {
                        mAdapter.addData(contentEd.text.toString().trim())
                        // The list is capped at 15 entries by hiding the add button. For example,
                        // adding a 15th entry to 14 hides it. The count label is then refreshed.
                        findViewById<TextView>(R.id.property_add_tv).visibility = if (mAdapter.data.size >= 15) View.GONE else View.VISIBLE
                        findViewById<TextView>(R.id.property_tv).text = "产业(" + mAdapter.data.size + ")个"
                        mBehaviorDialog.dismiss()
                    }
                    1 -> {
                        // Only email is format-checked. On a bad address the dialog stays open so
                        // the user can correct it. Phone values are accepted as typed.
                        if (RegexUtils.isEmail(contentEd.text.toString().trim())) {
                            findViewById<TextView>(R.id.email_tv).text = contentEd.text.toString().trim()
                            mBehaviorDialog.dismiss()
                        } else {
                            ToastUtils.showShort("请输入正确的邮箱")
                        }
                    }
                    2 -> {
                        findViewById<TextView>(R.id.phone_tv).text = contentEd.text.toString().trim()
                        mBehaviorDialog.dismiss()
                    }
                    3 -> {
                        findViewById<TextView>(R.id.consult_phone_tv).text = contentEd.text.toString().trim()
                        mBehaviorDialog.dismiss()
                    }
                }
            }
        }
    }

    private fun initAdapter() {
        mAdapter = PropertyAdapter(property)
        val rv = findViewById<RecyclerView>(R.id.property_recycler)
        // Property entries are laid out three per row.
        rv.layoutManager = GridLayoutManager(this, 3)
        rv.adapter = mAdapter
        mAdapter.bindToRecyclerView(rv)
        mAdapter.setEmptyView(R.layout.empty_view)
        // Any child click on an item removes that item. For example, going from 15 entries to 14
        // shows the add button again.
        mAdapter.setOnItemChildClickListener { adapter, view, position ->
            mAdapter.remove(position)
            findViewById<TextView>(R.id.property_add_tv).visibility = if (mAdapter.data.size >= 15) View.GONE else View.VISIBLE
            findViewById<TextView>(R.id.property_tv).text = "产业(" + mAdapter.data.size + ")个"
        }
    }

    override fun requestLayout(): Int {
        return R.layout.activity_business_msg
    }

    /**
     * The getters below are what the presenter reads when saving. Text-backed values are trimmed
     * at read time, not when they are entered.
     */
    override fun id(): Int {
        return businessId
    }

    override fun email(): String {
        return findViewById<TextView>(R.id.email_tv).text.toString().trim()
    }

    override fun province(): String {
        return province
    }

    override fun city(): String {
        return city
    }

    override fun phone(): String {
        return findViewById<TextView>(R.id.phone_tv).text.toString().trim()
    }

    override fun consultPhone(): String {
        return findViewById<TextView>(R.id.consult_phone_tv).text.toString().trim()
    }

    override fun intelligencePhone(): String {
        // Contacts are submitted as one JSON string, not as a list.
        return Gson().toJson(intelligenceList)
    }

    override fun property(): String {
        // Submits the adapter's current data, which includes adds and removals made on this
        // screen.
        return Gson().toJson(mAdapter.data)
    }

    override fun industry(): ArrayList<String> {
        return industry
    }

    override fun intro(): String {
        return findViewById<TextView>(R.id.intro_tv).text.toString().trim()
    }

    override fun lng(): String {
        return lng
    }

    override fun lat(): String {
        return lat
    }

    override fun address(): String {
        return findViewById<EditText>(R.id.address_ed).text.toString().trim()
    }

    override fun logo(): String {
        return logo
    }

    override fun isHide(): Int {
        // Maps the switch to 1 or 0, the same encoding businessMsg reads from is_hide.
        return if (findViewById<SwitchButton>(R.id.switch_btn).isChecked) 1 else 0
    }

    /**
     * The local path is used only for display. qnPath becomes the value submitted as logo.
     */
    override fun upLogoSuccess(path: String, qnPath: String) {
        logo = qnPath
        Glide.with(this).load(path).into(findViewById<CircleImageView>(R.id.logo_iv))
    }

    override fun editSuccess() {
        finish()
    }

    /**
     * This fills every editable field from the server bean. Empty text fields keep their layout
     * placeholders instead of being blanked.
     */
    override fun businessMsg(msgBean: BusinessMsgBean) {
        this.msgBean = msgBean
        Glide.with(this).load(msgBean.logo).into(findViewById<CircleImageView>(R.id.logo_iv))
        logo = msgBean.logo_short
        //设置行业
        topBean = msgBean.industry_son as ArrayList<IndustryTopBean>
        // The cast to the concrete presenter gives access to the industry helpers, which are not
        // part of the contract type.
        industry = (presenter as BusinessEditPresenter).initIndustry(topBean)
        findViewById<TextView>(R.id.industry_tv).text = (presenter as BusinessEditPresenter).initTopSelectStr(topBean)
        //设置地址
        lat = msgBean.lat
        lng = msgBean.lng
        province = msgBean.province
        city = msgBean.city
        // The label is set to the located text whatever lat and lng contain.
        findViewById<TextView>(R.id.location_tv).text = "已定位"
        findViewById<EditText>(R.id.address_ed).setText(msgBean.address)
        // Puts the cursor after the loaded address.
        findViewById<EditText>(R.id.address_ed).setSelection(msgBean.address.length)
        //简介
        if (!TextUtils.isEmpty(msgBean.intro)) findViewById<TextView>(R.id.intro_tv).text = msgBean.intro
        //邮箱
        if (!TextUtils.isEmpty(msgBean.email)) findViewById<TextView>(R.id.email_tv).text = msgBean.email
        //电话
        if (!TextUtils.isEmpty(msgBean.phone)) findViewById<TextView>(R.id.phone_tv).text = msgBean.phone
        //咨询电话
        if (!TextUtils.isEmpty(msgBean.consult_phone)) findViewById<TextView>(R.id.consult_phone_tv).text = msgBean.consult_phone
        //产业
        mAdapter.setNewData(msgBean.property)
        findViewById<TextView>(R.id.property_tv).text = "产业(" + mAdapter.data.size + ")个"
        // Applies the same 15-entry cap as when adding, so a loaded list of 15 or more hides the
        // add button.
        findViewById<TextView>(R.id.property_add_tv).visibility = if (mAdapter.data.size >= 15) View.GONE else View.VISIBLE
        //职能咨询电话
        intelligenceList = msgBean.intelligence_phone as ArrayList<MemberBean>
        findViewById<TextView>(R.id.intelligence_phone_tv).text = "当前" + msgBean.intelligence_phone.size + "个职能咨询"
        //隐藏
        findViewById<SwitchButton>(R.id.switch_btn).isChecked = msgBean.is_hide == 1
    }

    override fun showCallback(callback: Class<out Callback>) {
        loadService.showCallback(callback)
    }

    override fun hideLoading() {
        dialogDismiss()
    }

    override fun showLoading() {
        showDialog("")
    }

    override fun onMsg(msg: String) {
        ToastUtils.showShort(msg)
    }

    override fun onNetReload(v: View) {
        super.onNetReload(v)
        // A network retry reloads with the same businessId.
        presenter.businessMsg(businessId, true)
    }

    private fun initOnClickListener() {
        findViewById<RelativeLayout>(R.id.logo_rl).setOnClickListener(onClickListener)
        findViewById<RelativeLayout>(R.id.industry_rl).setOnClickListener(onClickListener)
        findViewById<RelativeLayout>(R.id.location_rl).setOnClickListener(onClickListener)
        findViewById<TextView>(R.id.property_add_tv).setOnClickListener(onClickListener)
        findViewById<TextView>(R.id.intro_edit_tv).setOnClickListener(onClickListener)
        findViewById<TextView>(R.id.email_edit_tv).setOnClickListener(onClickListener)
        findViewById<TextView>(R.id.phone_edit_tv).setOnClickListener(onClickListener)
        findViewById<TextView>(R.id.consult_phone_edit_tv).setOnClickListener(onClickListener)
        findViewById<TextView>(R.id.intelligence_phone_edit_tv).setOnClickListener(onClickListener)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun locationEvent(event: EventClass.LocationEvent) {
        // Replaces the coordinates and region together and overwrites any address text the user
        // typed.
        lat = event.latitude
        lng = event.longitude
        province = event.provinceName
        city = event.cityName
        findViewById<TextView>(R.id.location_tv).text = "已定位"
        findViewById<EditText>(R.id.address_ed).setText(event.address)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun industryEvent(event: EventClass.IndustryEvent) {
        findViewById<TextView>(R.id.industry_tv).text = event.selectStr
        // topBean is updated as well, so reopening the industry screen shows the latest selection.
        topBean = event.beans
        industry = (presenter as BusinessEditPresenter).initIndustry(event.beans)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun intelligenceEvent(event: EventClass.IntelligenceEvent) {
        intelligenceList = event.bean
        // The whole contact list is replaced, and the label count is recomputed from it.
        findViewById<TextView>(R.id.intelligence_phone_tv).text = "当前" + intelligenceList.size + "个职能咨询"
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only the picker's result code is handled. Inside it, a null intent or a different
        // request code shows the no-data toast. Only the first selected image is uploaded.
        if (resultCode == ImagePicker.RESULT_CODE_ITEMS) {
            if (data != null && requestCode == 1) {
                val images = data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS) as ArrayList<ImageItem>
                if (images.size > 0) {
                    presenter.upLogo(images[0].path)
                }
            } else {
                ToastUtils.showLong("没有数据")
            }
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // The hardware back key is consumed and routed through the same logic as the toolbar back
        // arrow.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            showBackDialog()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    private fun showBackDialog() {
        // With the intro sheet open, back only closes it. The sheet text is not copied into
        // intro_tv, so that edit is dropped. In any other state, a confirmation dialog appears,
        // and its right button leaves without saving.
        if (introBehavior.state == BottomSheetBehavior.STATE_EXPANDED) {
            introBehavior.state = BottomSheetBehavior.STATE_HIDDEN
        } else {
            CustomDialog(this).setTitle("提示").setContent("您当前操作的数据退出将不会保存是否退出？")
                    .setLeftText("再想想").setRightText("确定退出")
                    .setListener(object : CustomDialog.Listener {
                        override fun leftClick(dialog: CustomDialog) {
                            dialog.dismiss()
                        }

                        override fun rightClick(dialog: CustomDialog) {
                            dialog.dismiss()
                            finish()
                        }

                    }).show()
        }
    }
}
