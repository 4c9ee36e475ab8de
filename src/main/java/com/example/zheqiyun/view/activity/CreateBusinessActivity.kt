/*
 * Collects a chamber's registration form and answers the CreateBusinessContract getters from the
 * fields kept here; submit calls the presenter's businessEdit when isEdit is set, createBusiness
 * otherwise. Industry, location, team and member choices are made on other screens that answer
 * through EventBus events, and each event overwrites its fields, so the latest answer wins. The
 * licence is picked with ImagePicker, uploaded by the presenter, and its uploaded path comes back
 * through upDateImgSuccess. In edit mode the stored chamber is fetched first and fills the form,
 * and the team list is then requested to show the saved team's name.
 */
package com.example.zheqiyun.view.activity

import android.content.Intent
import android.support.design.widget.BottomSheetBehavior
import android.support.v7.widget.Toolbar
import android.view.View
import com.blankj.utilcode.util.ToastUtils
import com.bumptech.glide.Glide
import com.example.zheqiyun.R
import com.example.zheqiyun.bean.BusinessMsgBean
import com.example.zheqiyun.bean.BusinessTeamBean
import com.example.zheqiyun.bean.IndustryTopBean
import com.example.zheqiyun.bean.MemberBean
import com.example.zheqiyun.contract.CreateBusinessContract
import com.example.zheqiyun.event.EventClass
import com.example.zheqiyun.presenter.CreateBusinessPresenter
import com.example.zheqiyun.util.CustomToolbarHelper
import com.example.zheqiyun.util.SpHelper
import com.google.gson.Gson
import com.kingja.loadsir.callback.Callback
import com.lzy.imagepicker.ImagePicker
import com.lzy.imagepicker.bean.ImageItem
import com.lzy.imagepicker.ui.ImageGridActivity
import kotlinx.android.synthetic.main.activity_create_business.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 创建商会, or with isEdit the re-certification of the refused chamber "id": name, industries, map
 * location, address, business team, credit code, licence picture, managers and members.
 */
class CreateBusinessActivity : BaseTitleActivity<CreateBusinessContract.Presenter>(), CreateBusinessContract.View {
    /**
     * Read from the "isEdit" extra in init; it chooses the submit call and whether the stored
     * chamber is loaded.
     */
    private var isEdit = false
    private var businessId = 0
    /**
     * Which member row last opened the sheet; addMembers sends "manager" when true, "user"
     * otherwise.
     */
    private var isManager = true
    /**
     * The industry tree last chosen or loaded, sent back to IndustryActivity as "topBean".
     */
    private var topBean = ArrayList<IndustryTopBean>()
    /**
     * Derived from topBean by the presenter's initIndustry, in both businessMsg and industryEvent.
     */
    private var industry = ArrayList<String>()
    /**
     * Province, city and coordinates stay empty until a LocationEvent arrives or the stored
     * chamber is loaded.
     */
    private var province = ""
    private var city = ""
    private var lat = ""
    private var lng = ""
    /**
     * Stays 0 until a team is picked or loaded; businessTeamList matches list entries against it.
     */
    private var teamId = 0
    /**
     * Holds the uploaded form of the licence path, not the local file shown in license_iv.
     */
    private var businessPic = ""
    private var managerList = ArrayList<MemberBean>()
    private var userList = ArrayList<MemberBean>()
    /**
     * One bottom sheet serves both member rows; black_view collapses it and so does addMembers.
     */
    private lateinit var bottomBehavior: BottomSheetBehavior<View>

    override fun initPresenter(): CreateBusinessContract.Presenter {
        presenter = CreateBusinessPresenter(this)
        return presenter
    }

    override fun requestLayout(): Int = R.layout.activity_create_business

    override fun initToolbar(toolbar: Toolbar) {
        helper = CustomToolbarHelper(this, toolbar)
        helper.showToolBarLeftBack()
        helper.showToolBarTitle(if (intent.getBooleanExtra("isEdit", false)) "重新认证" else "创建商会")
    }

    override fun init() {
        // Registered first because the picker screens reply only through events.
        EventBus.getDefault().register(this)
        // A missing extra keeps the default, false or 0.
        isEdit = intent.getBooleanExtra("isEdit", isEdit)
        businessId = intent.getIntExtra("id", businessId)
        bottomBehavior = BottomSheetBehavior.from(bom_window)
        // Both rows drive the same sheet and dimming view, so isManager is what tells them apart.
        create_business_manager_ll.setBehavior(bottomBehavior, black_view, this)
        create_business_user_ll.setBehavior(bottomBehavior, black_view, this)
        industry_rl.setOnClickListener {
            startActivity(Intent(this, IndustryActivity::class.java).putExtra("isCreate", true).putExtra("topBean", topBean))
        }
        location_rl.setOnClickListener { startActivity(Intent(this, MapActivity::class.java)) }
        team_rl.setOnClickListener { startActivity(Intent(this, BusinessTeamActivity::class.java)) }
        license_iv.setOnClickListener {
            ImagePicker.getInstance().isMultiMode = false
            // Request code 1 is the one onActivityResult checks for.
            startActivityForResult(Intent(this, ImageGridActivity::class.java), 1)
        }
        add_tv.setOnClickListener { addMembers(AddMemberActivity::class.java) }
        input_tv.setOnClickListener { addMembers(MemberImportActivity::class.java) }
        black_view.setOnClickListener { bottomBehavior.state = BottomSheetBehavior.STATE_COLLAPSED }
        submit_tv.setOnClickListener { if (isEdit) presenter.businessEdit() else presenter.createBusiness() }
        // The token is fetched first, so a licence picked later is uploaded at once.
        presenter.getQnToken(SpHelper.getToken())
        // Only in edit mode is the stored chamber loaded to fill the form.
        if (isEdit) presenter.businessMsg(businessId, true)
    }

    /**
     * Called by the manager and member rows (MyBehaviorLl) as they open the add sheet: true for the
     * managers.
     */
    fun userOrManager(isManager: Boolean) {
        this.isManager = isManager
    }

    /**
     * Both lists go along, and the screen answers with the whole list again (AddMemberEvent).
     */
    private fun addMembers(type: Class<*>) {
        // "flag" tells the member screen which list new entries join; both current lists go along
        // so it can return them whole.
        startActivity(Intent(this, type).putExtra("isCreate", true).putExtra("isEdit", false)
            .putExtra("flag", if (isManager) "manager" else "user")
            .putExtra("managerBean", managerList).putExtra("userBean", userList))
        bottomBehavior.state = BottomSheetBehavior.STATE_COLLAPSED
    }

    private fun showMembers(members: List<MemberBean>) {
        // Type 2 is a manager and type 3 a member; any other type is dropped. Members typed [2, 3,
        // 3, 5] give 1 manager and 2 members.
        managerList = ArrayList(members.filter { it.type == 2 })
        userList = ArrayList(members.filter { it.type == 3 })
        manager_num_tv.text = "已添加${managerList.size}人"
        user_num_tv.text = "已添加${userList.size}人"
    }

    override fun businessPic(): String = businessPic

    override fun name(): String = name_ed.text.toString().trim()

    override fun id(): Int = businessId

    override fun teamId(): Int = teamId

    /**
     * No managers gives an empty string rather than "[]"; otherwise the list as a Gson JSON array.
     */
    override fun manager(): String = if (managerList.isEmpty()) "" else Gson().toJson(managerList)

    override fun member(): String = if (userList.isEmpty()) "" else Gson().toJson(userList)

    override fun businessCode(): String = code_ed.text.toString().trim()

    override fun industry(): ArrayList<String> = industry

    override fun province(): String = province

    override fun city(): String = city

    override fun address(): String = address_ed.text.toString().trim()

    override fun lat(): String = lat

    override fun lng(): String = lng

    /**
     * The local path is only displayed; qnPath is what businessPic() later returns.
     */
    override fun upDateImgSuccess(path: String, qnPath: String) {
        businessPic = qnPath
        Glide.with(this).load(path).into(license_iv)
    }

    /**
     * The new id is not used; the screen just closes.
     */
    override fun createSucceed(id: Int) {
        finish()
    }

    override fun businessEditSuccess() {
        finish()
    }

    /**
     * The refused chamber as it was sent, to be corrected; the team is named once the team list
     * is in.
     */
    override fun businessMsg(msgBean: BusinessMsgBean) {
        name_ed.setText(msgBean.name)
        // The cast requires the parsed list to be an ArrayList at runtime.
        topBean = msgBean.industry_son as ArrayList<IndustryTopBean>
        industry = (presenter as CreateBusinessPresenter).initIndustry(topBean)
        industry_tv.text = (presenter as CreateBusinessPresenter).initTopSelectStr(topBean)
        province = msgBean.province
        city = msgBean.city
        lat = msgBean.lat
        lng = msgBean.lng
        location_tv.text = "已定位"
        address_ed.setText(msgBean.address)
        teamId = msgBean.team_id
        code_ed.setText(msgBean.business_code)
        // The short path is kept for submit, and the full business_pic is only loaded into the
        // image.
        businessPic = msgBean.business_pic_short
        Glide.with(this).load(msgBean.business_pic).into(license_iv)
        showMembers(msgBean.member)
        // Requested after teamId is set, because the team's name comes only from this list.
        presenter.businessTeamList()
    }

    override fun businessTeamList(teamBean: ArrayList<BusinessTeamBean>) {
        // With no matching id, team_tv keeps its current text.
        teamBean.firstOrNull { it.id == teamId }?.let { team_tv.text = it.team_name }
    }

    override fun showCallback(callback: Class<out Callback>) {
        loadService.showCallback(callback)
    }

    override fun showLoading() {
        showDialog("")
    }

    override fun hideLoading() {
        dialogDismiss()
    }

    override fun onMsg(msg: String?) {
        ToastUtils.showShort(msg)
    }

    /**
     * Delivered on the main thread, since each handler writes views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun industryEvent(event: EventClass.IndustryEvent) {
        topBean = event.beans
        industry = (presenter as CreateBusinessPresenter).initIndustry(event.beans)
        // The label comes from the event as it is, while businessMsg builds it with
        // initTopSelectStr.
        industry_tv.text = event.selectStr
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun locationEvent(event: EventClass.LocationEvent) {
        province = event.provinceName
        city = event.cityName
        lat = event.latitude
        lng = event.longitude
        location_tv.text = "已定位"
        address_ed.setText(event.address)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun businessTeamEvent(event: EventClass.BusinessTeamEvent) {
        teamId = event.id
        team_tv.text = event.name
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun addMemberEvent(event: EventClass.AddMemberEvent) {
        showMembers(event.bean)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Reacts only to the picker's own result code, non-null data and request code 1.
        if (resultCode == ImagePicker.RESULT_CODE_ITEMS && data != null && requestCode == 1) {
            val images = data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS) as ArrayList<ImageItem>
            // Only the first image is uploaded, and an empty selection does nothing.
            if (images.size > 0) presenter.uploadImg(images[0].path)
        }
    }
}
