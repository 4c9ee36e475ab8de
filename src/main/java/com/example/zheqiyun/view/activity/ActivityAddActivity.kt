/*
 * Builds and submits a form for publishing an activity: name, industry, province and city, a
 * poster image or a video, and an ordered list of text and image content blocks. `init` registers
 * for EventBus events, sets up the draggable content list, the two-level district bottom sheet,
 * the shared click listener and the dialogs, then asks the presenter for an upload token. Picked
 * images go to the presenter for upload and come back through `picUpSuccess` or
 * `upContentImgSuccess`. A chosen video stays local until publish is tapped, and `upVideoSuccess`
 * then triggers `activityAdd`. The presenter reads every form value back through the view getters,
 * and the poster-or-video mode is held only in the text of `media_type_tv`.
 */
package com.example.zheqiyun.view.activity

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.MediaStore
import android.support.design.widget.BottomSheetDialog
import android.support.v4.content.FileProvider
import android.support.v4.view.ViewCompat
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.Toolbar
import android.support.v7.widget.helper.ItemTouchHelper
import android.text.TextUtils
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.widget.ScrollView
import android.widget.TextView

import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.SizeUtils
import com.blankj.utilcode.util.ToastUtils
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.example.zheqiyun.R
import com.example.zheqiyun.adapter.DistrictBehaviorAdapter
import com.example.zheqiyun.adapter.GoodsAddContentAdapter
import com.example.zheqiyun.bean.ContentBean
import com.example.zheqiyun.bean.DistrictBean
import com.example.zheqiyun.behavior.CustomBottomSheetBehavior
import com.example.zheqiyun.contract.ActivityAddContract
import com.example.zheqiyun.event.EventClass
import com.example.zheqiyun.presenter.ActivityAddPresenter
import com.example.zheqiyun.util.CustomToolbarHelper
import com.example.zheqiyun.util.SpHelper
import com.example.zheqiyun.weight.CustomDialog
import com.example.zheqiyun.weight.EditDialog
import com.example.zheqiyun.weight.HomeItemDragAndSwipeCallback
import com.example.zheqiyun.weight.MyRecyclerTouchListener
import com.example.zheqiyun.weight.SimplePaddingDecoration
import com.lzy.imagepicker.ImagePicker
import com.lzy.imagepicker.bean.ImageItem
import com.lzy.imagepicker.ui.ImageGridActivity

import java.io.File
import java.util.ArrayList

import kotlinx.android.synthetic.main.activity_activity_add.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Implements the view side of the contract: the presenter pulls each form field through the getter
 * overrides and reports results through the success callbacks.
 */
class ActivityAddActivity : BaseTitleActivity<ActivityAddContract.Presenter>(), ActivityAddContract.View {

    /**
     * Content blocks in display order; rows of type 1 are text held in `value`, and rows of type 3
     * are images with the local path in `value` and the uploaded path in `valueShort`.
     */
    internal lateinit var mAdapter: GoodsAddContentAdapter
    internal lateinit var mediaTypeDialog: BottomSheetDialog
    internal lateinit var videoTypeDialog: BottomSheetDialog
    internal lateinit var editDialog: EditDialog
    /**
     * Stores and returns the same instance, which `content()` relies on when it casts `presenter`
     * to `ActivityAddPresenter`.
     */
    override fun initPresenter(): ActivityAddContract.Presenter {
        this.presenter = ActivityAddPresenter(this)
        return this.presenter!!
    }

    override fun requestLayout(): Int {
        return R.layout.activity_activity_add
    }

    override fun initToolbar(toolbar: Toolbar) {
        helper = CustomToolbarHelper(this, toolbar)
        helper.showToolBarLeftBack(View.OnClickListener {
            showBackDialog()
        })
        helper.showToolBarTitle("发布活动")
        // Publish branches on the mode text: for a poster it submits at once with `mediaImg`, and
        // otherwise it uploads the local video first, with submission happening later in
        // `upVideoSuccess`.
        helper.showToolBarRightText("发布", object : CustomToolbarHelper.RightClick {
            override fun rightClick() {
                val trim = media_type_tv.text.toString()
                if (trim == "海报") {
                    presenter!!.activityAdd()
                } else {
                    presenter!!.upVideo(mediaVideoUrl)
                }
            }
        })
    }

    /**
     * Registration comes first so that industry and local-video events posted while other screens
     * are open reach this activity.
     */
    override fun init() {
        EventBus.getDefault().register(this)

        initAdapter()

        initOnClickListener()

        initDialog()

        // 获取七牛token
        presenter!!.getQnToken(SpHelper.getToken())
    }

    /**
     * Sets up the content list with drag reordering and row actions, then the province and city
     * bottom sheet with its two lists.
     */
    private fun initAdapter() {
        mAdapter = GoodsAddContentAdapter((contentBeans))
        recycler.layoutManager = LinearLayoutManager(this)
        recycler.addItemDecoration(SimplePaddingDecoration(SizeUtils.dp2px(10f)))
        recycler.adapter = mAdapter
        // Nested scrolling is off so the list scrolls along with the outer `scroll` view instead
        // of on its own.
        recycler.isNestedScrollingEnabled = false

        // 拖拽
        mAdapter.bindToRecyclerView(recycler)
        val callback = HomeItemDragAndSwipeCallback(mAdapter)
        val itemTouchHelper = ItemTouchHelper(callback)
        itemTouchHelper.attachToRecyclerView(recycler)
        // Dragging starts from each row's `drag_iv` handle, and the callback moves rows inside
        // `mAdapter.data`, so the submitted order follows the order on screen.
        mAdapter.enableDragItem(itemTouchHelper, R.id.drag_iv, true)
        mAdapter.onItemChildClickListener = object : BaseQuickAdapter.OnItemChildClickListener {
            override fun onItemChildClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>?, view: View?, position: Int) {
                when (view!!.id) {
                // 删除
                    R.id.del_iv -> {
                        // A full refresh after removal rebinds every row, so later rows report
                        // their new positions. For example, after deleting row 1, the old row 2 is
                        // now clicked as position 1.
                        mAdapter.data.removeAt(position)
                        mAdapter.notifyDataSetChanged()
                    }
                // 显示编辑dialog
                    R.id.info_tv -> {
                        // Opens the dialog in edit mode with the row's position, so `confirm(info,
                        // true, 2)` for the third row overwrites `data[2].value`.
                        editDialog.setData(position, true, mAdapter.data[position].value)
                        editDialog.show()
                    }
                }
            }
        }
        // 二级联动
        districtBehavior = CustomBottomSheetBehavior.from(district_behavior)
        districtBehavior.setBottomSheetCallback(object : CustomBottomSheetBehavior.BottomSheetCallback() {
            // The dim overlay's alpha follows the sheet's slide offset, so a sheet halfway open
            // gives an overlay at alpha 0.5.
            override fun onSlide(bottomSheet: View, slideOffset: Float) {
                black_view.visibility = View.VISIBLE
                ViewCompat.setAlpha(black_view, slideOffset)
            }

            // While the sheet is expanded, the title becomes the city prompt and the publish text
            // is hidden, so publishing is not possible mid-selection. Collapsing or hiding
            // restores both and removes the overlay.
            override fun onStateChanged(bottomSheet: View, newState: Int) {
                when (newState) {
                    CustomBottomSheetBehavior.STATE_EXPANDED -> helper!!.showToolBarTitle("选择城市")
                    CustomBottomSheetBehavior.STATE_COLLAPSED, CustomBottomSheetBehavior.STATE_HIDDEN -> {
                        black_view.visibility = View.GONE
                        helper!!.showToolBarTitle("发布活动")
                    }
                }

                when (newState) {
                    CustomBottomSheetBehavior.STATE_HIDDEN, CustomBottomSheetBehavior.STATE_COLLAPSED -> helper!!.showRightText(true)
                    CustomBottomSheetBehavior.STATE_EXPANDED -> helper!!.showRightText(false)
                }
            }

        })

        leftAdapter = DistrictBehaviorAdapter(leftBeans)
        left_recycler.layoutManager = LinearLayoutManager(this)
        left_recycler.adapter = leftAdapter
        leftAdapter.onItemClickListener = object : BaseQuickAdapter.OnItemClickListener {
            // Exactly one province is marked checked, then its cities are requested with level 2.
            // The reply arrives in `districtList` with a pid other than -1 and fills the right
            // list.
            override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>?, view: View?, position: Int) {
                for (b in leftAdapter.data) {
                    b.isCheck = false
                }
                leftAdapter.data[position].isCheck = true
                leftAdapter.notifyDataSetChanged()
                // 获取右侧列表
                presenter!!.district(leftAdapter.data[position].id, 2)

                // The toolbar title shows the chosen province while the sheet stays open for the
                // city pick.
                province = leftAdapter.data[position].name
                helper!!.showToolBarTitle(leftAdapter.data[position].name)

                // Picking a province clears city and cityId, as the earlier city belongs to the
                // earlier province; a city must be picked again.
                provinceId = leftAdapter.data[position].id
                city = ""
                cityId = 0
                city_tv.text = city
            }

        }

        rightAdapter = DistrictBehaviorAdapter(rightBeans)
        right_recycler.layoutManager = LinearLayoutManager(this)
        right_recycler.adapter = rightAdapter
        rightAdapter.onItemClickListener = object : BaseQuickAdapter.OnItemClickListener {
            // Choosing a city closes the sheet, and the callback above then restores the title and
            // the publish text.
            override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>?, view: View?, position: Int) {
                districtBehavior.state = CustomBottomSheetBehavior.STATE_HIDDEN
                city = rightAdapter.data[position].name
                cityId = rightAdapter.data[position].id

                city_tv.text = city
            }

        }

        left_recycler.addOnItemTouchListener(MyRecyclerTouchListener(district_behavior))
        right_recycler.addOnItemTouchListener(MyRecyclerTouchListener(district_behavior))
    }

    /**
     * All eight views share one listener that dispatches on view id.
     */
    private fun initOnClickListener() {
        industry_ll.setOnClickListener(onClickListener)
        city_ll.setOnClickListener(onClickListener)
        media_type_ll.setOnClickListener(onClickListener)
        add_img_tv.setOnClickListener(onClickListener)
        add_text_tv.setOnClickListener(onClickListener)
        media_del_iv.setOnClickListener(onClickListener)
        poster_rl.setOnClickListener(onClickListener)
        video_rl.setOnClickListener(onClickListener)
    }

    /**
     * The buttons inside both bottom-sheet dialogs also route to `onClickListener`, so their ids
     * are handled in the same `when` as the form's views.
     */
    private fun initDialog() {

        // 海报、视频选择框
        val mediaTypeView = LayoutInflater.from(this).inflate(R.layout.dialog_media_type, null)
        val posterTv = mediaTypeView.findViewById<TextView>(R.id.poster_tv)
        val videoTv = mediaTypeView.findViewById<TextView>(R.id.video_tv)
        posterTv.setOnClickListener(onClickListener)
        videoTv.setOnClickListener(onClickListener)
        mediaTypeDialog = BottomSheetDialog(this)
        mediaTypeDialog.setCanceledOnTouchOutside(true)
        mediaTypeDialog.setContentView(mediaTypeView)

        // 视频选择框
        val videoTypeView = LayoutInflater.from(this).inflate(R.layout.dialog_video_type, null)
        val photographTv = videoTypeView.findViewById<TextView>(R.id.photograph_tv)
        val localVideoTv = videoTypeView.findViewById<TextView>(R.id.local_video_tv)
        photographTv.setOnClickListener(onClickListener)
        localVideoTv.setOnClickListener(onClickListener)
        videoTypeDialog = BottomSheetDialog(this)
        videoTypeDialog.setCanceledOnTouchOutside(true)
        videoTypeDialog.setContentView(videoTypeView)

        // 创建录入动态框
        editDialog = EditDialog(this)
        editDialog.setListener(object : EditDialog.Listener {
            // In edit mode the given row is replaced in place. Otherwise a new text block (type 1)
            // is appended and the position is ignored; `add_text_tv` passes 0.
            override fun confirm(info: String, isEdit: Boolean, position: Int) {
                if (isEdit) {
                    mAdapter.data[position].value = info
                    mAdapter.notifyItemChanged(position)
                } else {
                    val bean = ContentBean()
                    bean.value = info
                    bean.type = 1
                    mAdapter.data.add(bean)
                    mAdapter.notifyDataSetChanged()
                    // Scrolling is posted so that it runs after the new row is laid out; an
                    // immediate `fullScroll` would stop at the old bottom.
                    scroll.post {
                        scroll.fullScroll(ScrollView.FOCUS_DOWN)
                    }
                }
            }
        })
    }

    /**
     * Both IDs stay 0 until an `IndustrySingleEvent` arrives, and the presenter receives 0 if no
     * industry was chosen.
     */
    private var industryId: Int = 0    // 行业ID
    private var parentIndustryId: Int = 0  // 父级行行业Id
    /**
     * 选择的行业
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun industry(event: EventClass.IndustrySingleEvent) {
        // Delivered on the main thread, so the text view can be updated directly.
        industryId = event.industry_id
        parentIndustryId = event.parent_industry_id
        industry_tv.text = event.name
    }

    /**
     * 接收本地视频路径
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun localVideoEvent(event: EventClass.LocalVideoEvent) {
        // Local-file picks and camera captures both end in `setLocalVideo`, so both paths leave
        // the same state behind.
        setLocalVideo(event.infoBean.filePath)
    }

    /**
     * Closes the form once the presenter reports the activity was created.
     */
    override fun activityAddSuccess() {
        finish()
    }

    /**
     * 活动名称
     */
    override fun name(): String {
        return name_ed.text.toString().trim()
    }

    /**
     * 媒体类型：1：海报，2：视频
     */
    override fun mediaType(): Int {
        // Any text other than the poster label maps to 2: "海报" gives 1, and "视频" or the layout's
        // initial text gives 2.
        val mediaType = media_type_tv.text.toString()
        var type = 2
        if (mediaType == "海报") {
            type = 1
        }
        return type
    }

    /**
     * 活动海报/视频 七牛连接
     */
    override fun media(): String {
        // Returns the uploaded path for the current mode. Both paths are empty until their upload
        // succeeds, and in video mode `mediaVideo` is set just before `activityAdd` runs.
        val mediaType = media_type_tv.text.toString()
        return if (mediaType == "海报") {
            mediaImg
        } else {
            mediaVideo
        }
    }

    /**
     * 活动介绍
     */
    override fun content(): String {
        // Turning the rows into the submitted content string is left to the presenter.
        return (presenter as ActivityAddPresenter).initContentData(mAdapter)
    }

    /**
     * 行业ID
     */
    override fun industryId(): Int {
        return industryId
    }

    /**
     * 父级行业ID
     */
    override fun parentIndustryId(): Int {
        return parentIndustryId
    }

    /**
     * 省
     */
    override fun province(): String {
        return province
    }

    /**
     * 省ID
     */
    override fun provinceId(): Int {
        return provinceId
    }

    /**
     * 市
     */
    override fun city(): String {
        return city
    }

    /**
     * 市ID
     */
    override fun cityId(): Int {
        return cityId
    }

    /**
     * Shows the local file right away and keeps only the uploaded path for submission.
     */
    override fun picUpSuccess(path: String, qnPath: String) {
        mediaImg = qnPath
        Glide.with(this)
                .load(path)
                .into(poster_iv)
    }

    override fun districtList(districtBeans: ArrayList<DistrictBean>, pid: Int) {
        // A pid of -1 marks the top-level list requested by `city_ll`. Tapping the city row calls
        // `district(-1, 1)`, and the reply fills the left list and expands the sheet; any other
        // pid fills the right list.
        if (pid == -1) {
            leftAdapter.setNewData(districtBeans)
            districtBehavior.state = CustomBottomSheetBehavior.STATE_EXPANDED
        } else {
            rightAdapter.setNewData(districtBeans)
        }
    }

    /**
     * Appends an image block only after its upload succeeds, so every type 3 row carries both
     * paths.
     */
    override fun upContentImgSuccess(path: String, qnPath: String) {
        val bean = ContentBean()
        bean.valueShort = qnPath
        bean.value = path
        bean.type = 3
        mAdapter.data.add(bean)
        mAdapter.notifyDataSetChanged()
        scroll.post {
            scroll.fullScroll(ScrollView.FOCUS_DOWN)
        }
    }

    /**
     * Second half of a video publish: with the uploaded path stored, `media()` returns it when
     * `activityAdd` reads the form.
     */
    override fun upVideoSuccess(path: String, qnPath: String) {
        mediaVideo = qnPath

        presenter!!.activityAdd()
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


    /**
     * Uploaded poster path; it stays empty until `picUpSuccess` runs.
     */
    private var mediaImg: String = ""   // 活动海报七牛连接地址
    /**
     * Uploaded video path, set only by `upVideoSuccess`; `mediaVideoUrl` below is the local file
     * that gets uploaded.
     */
    internal var mediaVideo: String = ""   // 活动视频 七牛连接
    internal var mediaVideoUrl: String = ""   // 本地活动视频 路径
    private val contentBeans = ArrayList<ContentBean>()
    /**
     * 二级联动
     */
    private lateinit var districtBehavior: CustomBottomSheetBehavior<View>
    private val leftBeans = ArrayList<DistrictBean>()
    private val rightBeans = ArrayList<DistrictBean>()
    private lateinit var leftAdapter: DistrictBehaviorAdapter
    private lateinit var rightAdapter: DistrictBehaviorAdapter
    /**
     * Province and city stay empty or 0 until picked. Picking a province resets the city, so a
     * city ID of 0 means no city has been chosen under the current province.
     */
    private var province: String = ""
    private var provinceId = 0
    private var city: String = ""
    private var cityId = 0
    /**
     * 点击事件
     */
    private val onClickListener = object : View.OnClickListener {
        override fun onClick(v: View?) {
            when (v!!.id) {
            // 选择行业
                R.id.industry_ll -> startActivity(Intent(this@ActivityAddActivity, IndustryActivity::class.java)
                        .putExtra("isCreate", false))
            // 选择城市
                R.id.city_ll -> presenter!!.district(-1, 1)
            // 展示海报、视频 选择框
                R.id.media_type_ll -> mediaTypeDialog.show()
            // 上传海报
                R.id.poster_rl -> {
                    // Request code 1 marks a poster pick in single-image mode, and
                    // `onActivityResult` sends it to `upPicImg`.
                    val intent = Intent(this@ActivityAddActivity, ImageGridActivity::class.java)
                    ImagePicker.getInstance().isMultiMode = false
                    startActivityForResult(intent, 1)
                }
            // 上传内容图片
                R.id.add_img_tv -> {
                    // Request code 3 marks a content image pick, and its result goes to
                    // `upContentImg`.
                    val intent = Intent(this@ActivityAddActivity, ImageGridActivity::class.java)
                    ImagePicker.getInstance().isMultiMode = false
                    startActivityForResult(intent, 3)
                }
            // 添加活动内容
                R.id.add_text_tv -> {
                    // Position 0 with edit mode off makes `confirm` append a new text block.
                    editDialog.setData(0, false, "")
                    editDialog.show()
                }
            // 删除视频
                R.id.media_del_iv -> {
                    // Clears both the local and the uploaded video. The visibility check below
                    // then always hides the delete icon.
                    mediaVideo = ""
                    mediaVideoUrl = ""

                    Glide.with(this@ActivityAddActivity)
                            .load(mediaVideoUrl)
                            .into(video_cover_iv)
                    media_del_iv.visibility = if (TextUtils.isEmpty(mediaVideoUrl)) {
                        View.GONE
                    } else {
                        View.VISIBLE
                    }
                }
            // 海报
                R.id.poster_tv -> {
                    // Setting the mode text is what switches the form, because publish,
                    // `mediaType()` and `media()` all compare against it. The video state is left
                    // as it was.
                    mediaTypeDialog.dismiss()
                    media_type_tv.text = "海报"
                    media_type_title_info_tv.visibility = View.VISIBLE
                    media_type_title_tv.text = "上传海报"
                    poster_rl.visibility = View.VISIBLE
                    video_rl.visibility = View.GONE
                }
            // 视频
                R.id.video_tv -> {
                    mediaTypeDialog.dismiss()
                    media_type_tv.text = "视频"
                    media_type_title_info_tv.visibility = View.GONE
                    media_type_title_tv.text = "上传视频"
                    poster_rl.visibility = View.GONE
                    video_rl.visibility = View.VISIBLE
                    // The delete icon shows only if a local video was already chosen before
                    // switching back to video mode.
                    media_del_iv.visibility = if (TextUtils.isEmpty(mediaVideoUrl)) {
                        View.GONE
                    } else {
                        View.VISIBLE
                    }
                }
            // 视频显示
                R.id.video_rl -> {
                    // With a video chosen, the view opens it in an external player; without one,
                    // it offers the capture-or-local-file chooser.
                    if (!TextUtils.isEmpty(mediaVideoUrl)) {
                        val intent = Intent(Intent.ACTION_VIEW)
                        val file = File(mediaVideoUrl)
                        val uri: Uri
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            uri = FileProvider.getUriForFile(this@ActivityAddActivity, "com.example.zheqiyun.provider", file)
                        } else {
                            uri = Uri.fromFile(file)
                        }
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                        intent.setDataAndType(uri, "video/*")
                        startActivity(intent)
                    } else {
                        videoTypeDialog.show()
                    }

                }
            // 拍摄
                R.id.photograph_tv -> {
                    videoTypeDialog.dismiss()
                    // Camera permission is requested at runtime only from API 23, and if it is
                    // denied the user just gets a toast.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {         // 如果 API level 是大于等于 23(Android 6.0) 时
                        // 判断是否具有权限
                        if (PermissionUtils.isGranted(Manifest.permission.CAMERA)) {
                            openCamera()
                        } else {
                            PermissionUtils.permission(Manifest.permission.CAMERA)
                                    .callback(object : PermissionUtils.SimpleCallback {
                                        override fun onGranted() {
                                            openCamera()
                                        }

                                        override fun onDenied() {
                                            ToastUtils.showShort("请允许相机权限!")
                                        }
                                    })
                                    .request()
                        }
                    } else {  // 如果 API level 是小于等于 22(Android 5.1.1) 时
                        openCamera()
                    }



                }
            // 本地视频
                R.id.local_video_tv -> {
                    videoTypeDialog.dismiss()
                    startActivity(Intent(this@ActivityAddActivity, LocalVideoActivity::class.java))
                }
            }
        }

    }

    /**
     * Requests high-quality capture (quality 1) limited to 15 seconds, under request code 4.
     */
    private fun openCamera() {
        val intent = Intent(MediaStore.ACTION_VIDEO_CAPTURE)
        intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1)
        intent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, 15)
        startActivityForResult(intent, 4)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The image picker answers with its own result code rather than `RESULT_OK`, so image
        // results are matched by that code and the camera result by `RESULT_OK` with code 4. Only
        // the first picked image is used.
        if (resultCode == ImagePicker.RESULT_CODE_ITEMS) {
            if (data != null && requestCode == 1) {
                val images = data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS) as ArrayList<ImageItem>
                if (images.size > 0) {
                    presenter!!.upPicImg(images[0].path)
                }
            } else if (data != null && requestCode == 3) {
                val images = data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS) as ArrayList<ImageItem>
                if (images.size > 0) {
                    presenter!!.upContentImg(images[0].path)
                }
            }
        } else if (resultCode == Activity.RESULT_OK) {
            if (data != null && requestCode == 4) {
                val uri = data.data
                if (uri != null) {
                    // Resolves the camera's content URI to a file path through the media DATA
                    // column, since `setLocalVideo` and the upload work on a file path.
                    val query = contentResolver.query(uri, arrayOf(MediaStore.Video.Media.DATA), null, null, null)
                    if (query != null) {
                        if (query.moveToFirst()) {
                            val videoPath = query.getString(0)
                            setLocalVideo(videoPath)
                            query.close()
                        }
                    }
                }
            }
        }
    }

    /**
     * Records the local video path and shows the file in the cover view. Nothing is uploaded here;
     * the upload waits until publish is tapped.
     */
    private fun setLocalVideo(videoPath: String) {
        mediaVideoUrl = videoPath
        val uri = Uri.fromFile(File(videoPath))
        Glide.with(this)
                .load(uri)
                .into(video_cover_iv)
        media_del_iv.visibility = View.VISIBLE
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Back is always consumed, so leaving the screen goes through the same dialog as the
        // toolbar back arrow.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            this.showBackDialog()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    private fun showBackDialog() {
        // An open district sheet is closed first, without asking. Only when it is not expanded
        // does back show the discard confirmation, whose right button finishes the screen without
        // keeping the entered data.
        if (this.districtBehavior.state == CustomBottomSheetBehavior.STATE_EXPANDED) {
            this.districtBehavior.state = CustomBottomSheetBehavior.STATE_HIDDEN
            return
        }
        CustomDialog(this)
                .setTitle("提示")
                .setContent("您当前操作的数据退出将不会保存\n是否退出？")
                .setLeftText("再想想")
                .setRightText("确定退出")
                .setListener(object : CustomDialog.Listener {
                    override fun leftClick(dialog: CustomDialog) {
                        dialog.dismiss()
                    }

                    override fun rightClick(dialog: CustomDialog) {
                        dialog.dismiss()
                        finish()
                    }
                })
                .show()
    }
}
