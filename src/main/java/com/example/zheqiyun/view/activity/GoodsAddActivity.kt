/*
 * Collects the fields of a new or edited entry (name, industry, province and city, either one main
 * image or one video, up to five gallery images, and an ordered list of text and image content
 * blocks) and hands them to GoodsAddPresenter. Each upload success callback stores the returned
 * remote path in a field, and the getters of the GoodsAddContract.View interface return those
 * fields. Image picks and camera capture return through onActivityResult, keyed by request codes 1
 * to 4 and the preview code. Industry and local-video choices arrive as EventBus events instead.
 * The current media mode exists only as the text of media_type_tv, which decides pic(), picType()
 * and the publish path.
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
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.Toolbar
import android.support.v7.widget.helper.ItemTouchHelper
import android.text.TextUtils
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.widget.ScrollView
import android.widget.TextView

import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.SizeUtils
import com.blankj.utilcode.util.ToastUtils
import com.bumptech.glide.Glide
import com.example.zheqiyun.R
import com.example.zheqiyun.adapter.DistrictBehaviorAdapter
import com.example.zheqiyun.adapter.GoodsAddContentAdapter
import com.example.zheqiyun.adapter.ImagePickerAdapter
import com.example.zheqiyun.bean.BusinessGoodsDetailBean
import com.example.zheqiyun.bean.ContentBean
import com.example.zheqiyun.bean.DistrictBean
import com.example.zheqiyun.behavior.CustomBottomSheetBehavior
import com.example.zheqiyun.contract.GoodsAddContract
import com.example.zheqiyun.event.EventClass
import com.example.zheqiyun.presenter.GoodsAddPresenter
import com.example.zheqiyun.util.CustomToolbarHelper
import com.example.zheqiyun.util.SpHelper
import com.example.zheqiyun.weight.CustomDialog
import com.example.zheqiyun.weight.EditDialog
import com.example.zheqiyun.weight.HomeItemDragAndSwipeCallback
import com.example.zheqiyun.weight.MyRecyclerTouchListener
import com.example.zheqiyun.weight.SimplePaddingDecoration
import com.kingja.loadsir.callback.Callback
import com.lzy.imagepicker.ImagePicker
import com.lzy.imagepicker.bean.ImageItem
import com.lzy.imagepicker.ui.ImageGridActivity
import com.lzy.imagepicker.ui.ImagePreviewDelActivity

import java.io.File

import kotlinx.android.synthetic.main.activity_goods_add.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class GoodsAddActivity : BaseTitleActivity<GoodsAddContract.Presenter>(), GoodsAddContract.View {

    //是否编辑 类型 1-产品服务 其他-同乡情
    private var isEdit = false
    private var type = 0
    /**
     * Id of the entry being edited, read from the intent; it stays 0 when the extra is absent and
     * is returned by id().
     */
    private var id = 0

    /**
     * Assigns the new instance to the presenter field as well as returning it, so every presenter
     * call in this class reaches this same GoodsAddPresenter.
     */
    override fun initPresenter(): GoodsAddContract.Presenter {
        return GoodsAddPresenter(this).also { presenter = it }
    }

    /**
     * The toolbar back arrow goes through showBackDialog, the same path as the hardware back key
     * in onKeyDown.
     */
    override fun initToolbar(toolbar: Toolbar) {
        helper = CustomToolbarHelper(this, toolbar).apply {
            showToolBarLeftBack(View.OnClickListener {
                showBackDialog()
            })
            showToolBarRightText("发布", object : CustomToolbarHelper.RightClick {
                override fun rightClick() {
                    // In edit mode, image mode or an empty mediaVideoUrl (no new local video)
                    // saves directly and keeps mediaVideo from the detail. Otherwise the local
                    // video is uploaded first, and upVideoSuccess calls goodsEdit because the flag
                    // is false.
                    if (isEdit) {
                        if (media_type_tv.text == "主图") {
                            presenter.goodsEdit()
                        } else {
                            if (TextUtils.isEmpty(mediaVideoUrl)) {
                                presenter.goodsEdit()
                            } else {
                                presenter.upVideo(mediaVideoUrl, false)
                            }
                        }
                    } else {
                        // For a new entry, video mode always uploads mediaVideoUrl first;
                        // upVideoSuccess then calls goodsAdd because the flag is true.
                        if (media_type_tv.text == "主图") {
                            presenter.goodsAdd()
                        } else {
                            presenter.upVideo(mediaVideoUrl, true)
                        }
                    }
                }

            })
        }
    }

    override fun init() {
        // Registration must happen before IndustryActivity or LocalVideoActivity can post their
        // events, or the selections would not reach this screen.
        EventBus.getDefault().register(this)
        // Each extra falls back to the field's current value, so a missing extra leaves type 0
        // (the non-1 title), isEdit false and id 0.
        type = intent.getIntExtra("type", type)
        isEdit = intent.getBooleanExtra("isEdit", isEdit)
        id = intent.getIntExtra("id", id)
        helper.showToolBarTitle(if (type == 1) "产品服务" else "同乡情")

        initAdapter()
        initDialog()
        initOnClickListener()

        //获取七牛云token
        // The upload token is requested before any upload can start. The detail is fetched only
        // when editing.
        presenter.getQnToken(SpHelper.getToken())
        if (isEdit)
            // The goodsDetail callback appends to imgList, playPic and contentBeans rather than
            // replacing them, so it relies on running once, right after initAdapter has set up the
            // adapters.
            presenter.goodsDetail(id)
    }

    //视频
    lateinit var videoTypeDialog: BottomSheetDialog
    /**
     * Bottom sheet that switches between image mode and video mode through the poster_tv and
     * video_tv items.
     */
    lateinit var mediaTypeDialog: BottomSheetDialog
    /**
     * Shared by adding and editing text blocks; the boolean passed to setData tells confirm which
     * of the two it is.
     */
    lateinit var editDialog: EditDialog
    private lateinit var imgAdapter: ImagePickerAdapter
    lateinit var mAdapter: GoodsAddContentAdapter
    /**
     * Sets up four lists: the gallery grid, the draggable content list, and the province (left)
     * and city (right) lists inside the district bottom sheet.
     */
    private fun initAdapter() {
        //多图
        imgAdapter = ImagePickerAdapter(this, imgList, 5)
        img_recycler.layoutManager = GridLayoutManager(this, 3)
        img_recycler.setHasFixedSize(true)
        img_recycler.adapter = imgAdapter
        imgAdapter.setOnItemClickListener(object : ImagePickerAdapter.OnRecyclerViewItemClickListener {
            override fun onItemClick(view: View, position: Int) {
                // A position of -1 opens the picker. Any other position previews all current
                // images from that index, and the list the preview returns replaces imgList in
                // onActivityResult.
                if (position != -1) {
                    val intent = Intent(this@GoodsAddActivity, ImagePreviewDelActivity::class.java)
                    val selectItem = imgAdapter.images as ArrayList<ImageItem>
                    intent.putExtra(ImagePicker.EXTRA_IMAGE_ITEMS, selectItem)
                    intent.putExtra(ImagePicker.EXTRA_SELECTED_IMAGE_POSITION, position)
                    intent.putExtra(ImagePicker.EXTRA_FROM_ITEMS, true)
                    startActivityForResult(intent, ImagePicker.REQUEST_CODE_PREVIEW)
                } else {
                    //打开选择
                    ImagePicker.getInstance().selectLimit = 5 - imgAdapter.images.size
                    ImagePicker.getInstance().isMultiMode = true
                    val intent = Intent(this@GoodsAddActivity, ImageGridActivity::class.java)
                    // Request code 2: the picked images are appended to imgList, and the whole
                    // list is passed to upPlayPic.
                    startActivityForResult(intent, 2)
                }
            }
        })

        //内容
        mAdapter = GoodsAddContentAdapter(contentBeans)
        recycler.layoutManager = LinearLayoutManager(this)
        recycler.addItemDecoration(SimplePaddingDecoration(SizeUtils.dp2px(10f)))
        recycler.adapter = mAdapter
        // The list does not scroll on its own inside the outer ScrollView. After a block is added,
        // scroll.fullScroll moves the view to the bottom instead.
        recycler.isNestedScrollingEnabled = false
        mAdapter.bindToRecyclerView(recycler)

        //拖动排序相关
        val itemTouchHelper = ItemTouchHelper(HomeItemDragAndSwipeCallback(mAdapter))
        itemTouchHelper.attachToRecyclerView(recycler)
        // A drag starts from the R.id.drag_iv child of a row.
        mAdapter.enableDragItem(itemTouchHelper, R.id.drag_iv, true)
        mAdapter.setOnItemChildClickListener { adapter, view, position ->
            when (view?.id) {
                R.id.info_tv -> {
                    // Opens the dialog in edit mode with this row's value; confirm writes the new
                    // text back to the same position.
                    editDialog.setData(position, true, mAdapter.data[position].value)
                    editDialog.show()
                }
                R.id.del_iv -> {
                    // A full refresh follows the removal because the positions of all later rows
                    // shift down by one.
                    mAdapter.data.removeAt(position)
                    mAdapter.notifyDataSetChanged()
                }
            }
        }

        //城市选择
        districtBehavior = CustomBottomSheetBehavior.from(district_behavior)
        districtBehavior.setBottomSheetCallback(object : CustomBottomSheetBehavior.BottomSheetCallback() {
            override fun onStateChanged(bottomSheet: View, newState: Int) {
                when (newState) {
                    CustomBottomSheetBehavior.STATE_EXPANDED -> {
                        helper.showToolBarTitle("选择城市")
                        helper.showRightText(false)
                    }
                    CustomBottomSheetBehavior.STATE_COLLAPSED, CustomBottomSheetBehavior.STATE_HIDDEN -> {
                        black_view.visibility = View.GONE
                        helper.showToolBarTitle(if (type == 1) "产品服务" else "同乡情")
                        helper.showRightText(true)
                    }
                }
            }

            override fun onSlide(bottomSheet: View, slideOffset: Float) {
                // The dim overlay's alpha follows the slide offset. The overlay is set to GONE
                // only when the sheet collapses or hides.
                black_view.visibility = View.VISIBLE
                ViewCompat.setAlpha(black_view, slideOffset)
            }
        })

        //一级
        leftAdapter = DistrictBehaviorAdapter(leftBeans)
        left_recycler.layoutManager = LinearLayoutManager(this)
        left_recycler.adapter = leftAdapter
        leftAdapter.setOnItemClickListener { adapter, view, position ->
            for (districtBean in leftAdapter.data) {
                districtBean.isCheck = false
            }
            leftAdapter.data[position].isCheck = true
            leftAdapter.notifyDataSetChanged()
            // Requests the cities of the tapped province; districtList puts the result into the
            // right-hand list.
            presenter.district(leftAdapter.data[position].id, 2)
            province = leftAdapter.data[position].name
            helper.showToolBarTitle(leftAdapter.data[position].name)
            provinceId = leftAdapter.data[position].id
            // The earlier city belongs to another province, so a city must be picked again.
            city = ""
            cityId = 0
            city_tv.text = city
        }

        //二级
        rightAdapter = DistrictBehaviorAdapter(rightBeans)
        right_recycler.layoutManager = LinearLayoutManager(this)
        right_recycler.adapter = rightAdapter
        rightAdapter.setOnItemClickListener { adapter, view, position ->
            districtBehavior.state = CustomBottomSheetBehavior.STATE_HIDDEN
            city = rightAdapter.data[position].name
            cityId = rightAdapter.data[position].id
            city_tv.text = city
        }

        left_recycler.addOnItemTouchListener(MyRecyclerTouchListener(district_behavior))
        right_recycler.addOnItemTouchListener(MyRecyclerTouchListener(district_behavior))
    }

    private fun initDialog() {
        // Every tappable item in both bottom sheets uses the shared onClickListener. That property
        // is set when the activity is constructed, so it already exists when init runs.
        val mediaTypeView = LayoutInflater.from(this).inflate(R.layout.dialog_media_type, null)
        val poster_tv = mediaTypeView.findViewById<TextView>(R.id.poster_tv)
        // This text matches the "主图" label compared elsewhere to detect image mode.
        poster_tv.text = "主图"
        val video_tv = mediaTypeView.findViewById<TextView>(R.id.video_tv)
        poster_tv.setOnClickListener(onClickListener)
        video_tv.setOnClickListener(onClickListener)
        mediaTypeDialog = BottomSheetDialog(this).apply {
            setCanceledOnTouchOutside(true)
            setContentView(mediaTypeView)
        }

        val videoTypeView = LayoutInflater.from(this).inflate(R.layout.dialog_video_type, null)
        val photograph_tv = videoTypeView.findViewById<TextView>(R.id.photograph_tv)
        val local_video_tv = videoTypeView.findViewById<TextView>(R.id.local_video_tv)
        photograph_tv.setOnClickListener(onClickListener)
        local_video_tv.setOnClickListener(onClickListener)
        videoTypeDialog = BottomSheetDialog(this).apply {
            setCanceledOnTouchOutside(true)
            setContentView(videoTypeView)
        }

        editDialog = EditDialog(this)
        editDialog.setListener(object : EditDialog.Listener {
            override fun confirm(info: String, isEdit: Boolean, position: Int) {
                // This isEdit is the callback's parameter, not the activity's field. It only
                // separates editing an existing text row from adding a new one.
                if (isEdit) {
                    mAdapter.data[position].value = info
                    mAdapter.notifyItemChanged(position)
                } else {
                    // A new text block has type 1 and goes at the end. post delays the scroll
                    // until the list has laid out the new row.
                    val contentBean = ContentBean().apply {
                        value = info
                        type = 1
                    }
                    mAdapter.data.add(contentBean)
                    mAdapter.notifyDataSetChanged()
                    scroll.post { scroll.fullScroll(ScrollView.FOCUS_DOWN) }
                }
            }
        })
    }

    private fun initOnClickListener() {
        industry_ll.setOnClickListener(onClickListener)
        city_ll.setOnClickListener(onClickListener)
        pic_rl.setOnClickListener(onClickListener)
        add_img_tv.setOnClickListener(onClickListener)
        add_text_tv.setOnClickListener(onClickListener)
        media_type_ll.setOnClickListener(onClickListener)
        media_del_iv.setOnClickListener(onClickListener)
        video_rl.setOnClickListener(onClickListener)
    }

    /**
     * One listener serves both the form rows and the items of the two bottom-sheet dialogs, and
     * dispatches by view id.
     */
    private val onClickListener: View.OnClickListener = View.OnClickListener {
        when (it.id) {
            R.id.industry_ll -> {
                //选择行业
                startActivity(Intent(this, IndustryActivity::class.java)
                        .putExtra("isCreate", false))
            }
            R.id.city_ll -> {
                //选择城市
                presenter.district(-1, 1)
            }
            R.id.pic_rl -> {
                //点击上传主图
                //打开选择
                val intent = Intent(this, ImageGridActivity::class.java)
                // The picker instance is shared, so multi-select is turned off here for a single
                // pick. Request code 1 uploads the first image as the main image.
                ImagePicker.getInstance().isMultiMode = false
                startActivityForResult(intent, 1)
            }
            R.id.add_img_tv -> {
                //添加内容图片
                val intent = Intent(this, ImageGridActivity::class.java)
                ImagePicker.getInstance().isMultiMode = false
                // Request code 3 uploads the first picked image as a content image block.
                startActivityForResult(intent, 3)
            }
            R.id.add_text_tv -> {
                //添加文字说明
                editDialog.setData(0, false, "")
                editDialog.show()
            }
            R.id.media_type_ll -> {
                //点击选择内容类型
                mediaTypeDialog.show()
            }
            R.id.media_del_iv -> {
                //删除视频
                mediaVideo = ""
                mediaVideoUrl = ""
                mediaNetVideo = ""
                Glide.with(this).load(mediaVideoUrl).into(video_cover_iv)
                media_del_iv.visibility = if (TextUtils.isEmpty(mediaVideoUrl)) View.GONE else View.VISIBLE
            }
            R.id.video_rl -> {
                //点击上传视频
                if (!TextUtils.isEmpty(mediaVideoUrl)) {
                    val intent = Intent(Intent.ACTION_VIEW)
                    val file = File(mediaVideoUrl)
                    val videoUri = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        FileProvider.getUriForFile(this, "com.example.zheqiyun.provider", file)
                    } else {
                        Uri.fromFile(file)
                    }
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                    intent.setDataAndType(videoUri, "video/*")
                    startActivity(intent)
                } else if (!TextUtils.isEmpty(mediaNetVideo)) {
                    val intent = Intent(Intent.ACTION_VIEW)
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                    intent.setDataAndType(Uri.parse(mediaNetVideo), "video/*")
                    startActivity(intent)
                } else
                    videoTypeDialog.show()
            }
            R.id.poster_tv -> {
                mediaTypeDialog.dismiss()
                // Switching modes only changes the label and visibility. Both pic and mediaVideo
                // keep their values, so switching back restores the earlier choice.
                media_type_tv.text = "主图"
                media_type_title_info_tv.visibility = View.VISIBLE
                media_type_title_tv.text = "上传主图"
                pic_rl.visibility = View.VISIBLE
                video_rl.visibility = View.GONE
            }
            R.id.video_tv -> {
                mediaTypeDialog.dismiss()
                media_type_tv.text = "视频"
                media_type_title_info_tv.visibility = View.GONE
                media_type_title_tv.text = "上传视频"
                pic_rl.visibility = View.GONE
                video_rl.visibility = View.VISIBLE
                // The delete icon shows only for a chosen local video, not for a remote one loaded
                // from the detail.
                media_del_iv.visibility = if (TextUtils.isEmpty(mediaVideoUrl)) View.GONE else View.VISIBLE
            }
            R.id.photograph_tv -> {
                videoTypeDialog.dismiss()
                //拍摄
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (PermissionUtils.isGranted(Manifest.permission.CAMERA)) {
                        openCamera()
                    } else {
                        PermissionUtils.permission(Manifest.permission.CAMERA).callback(object : PermissionUtils.SimpleCallback {
                            override fun onGranted() {
                                openCamera()
                            }

                            override fun onDenied() {
                                ToastUtils.showShort("请允许相机权限!")
                            }
                        }).request()
                    }
                } else
                    openCamera()
            }
            R.id.local_video_tv -> {
                videoTypeDialog.dismiss()
                //本地视频
                startActivity(Intent(this, LocalVideoActivity::class.java))
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun industry(industrySingleEvent: EventClass.IndustrySingleEvent) {
        industryId = industrySingleEvent.industry_id
        parentIndustryId = industrySingleEvent.parent_industry_id
        industry_tv.text = industrySingleEvent.name
    }

    //选择本地视频
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun localVideoEvent(localVideoEvent: EventClass.LocalVideoEvent) {
        // Only the file path of the event's info bean is used.
        setLocalVideo(localVideoEvent.infoBean.filePath)
    }

    private fun openCamera() {
        // The duration limit is in seconds, so recording stops at 15 seconds. The result returns
        // with request code 4.
        val intent = Intent(MediaStore.ACTION_VIDEO_CAPTURE)
        //0低质量，1高质量
        intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1)
        intent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, 15)
        startActivityForResult(intent, 4)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // ImagePicker results are split by result code first and then by request code: 1 for the
        // main image, 2 for the gallery, 3 for a content image.
        if (resultCode == ImagePicker.RESULT_CODE_ITEMS) {
            if (data != null && requestCode == 2) {
                //多图选择返回
                val images = data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS) as ArrayList<ImageItem>
                if (images.isNotEmpty()) {
                    // The whole imgList is passed, not only the new items. For example, 2 existing
                    // images plus 3 picked ones send 5 to upPlayPic.
                    imgList.addAll(images)
                    presenter.upPlayPic(imgList)
                }

            } else if (data != null && requestCode == 1) {
                //点击上传主图返回
                val images = data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS) as ArrayList<ImageItem>
                if (images.size > 0) {
                    presenter.upPic(images[0].path)
                }
            } else if (data != null && requestCode == 3) {
                //编辑内容添加图片返回
                val images = data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS) as ArrayList<ImageItem>
                if (images.size > 0) {
                    presenter.upContentImg(images[0].path)
                }
            }

        } else if (resultCode == ImagePicker.RESULT_CODE_BACK) {
            if (data != null && requestCode == ImagePicker.REQUEST_CODE_PREVIEW) {
                //预览返回(多图删除)
                // An empty list means every image was deleted; it empties playPic and the grid too.
                val images = data.getSerializableExtra(ImagePicker.EXTRA_IMAGE_ITEMS) as ArrayList<ImageItem>
                // The returned list replaces the local list before the upload, so the grid and
                // playPic follow the result of the preview.
                imgList = images
                presenter.upPlayPic(images)
            }
        } else if (resultCode == Activity.RESULT_OK && requestCode == 4 && data != null) {
            //拍摄返回
            val uri = data.data
            if (uri != null) {
                val cursor = contentResolver.query(uri, arrayOf(MediaStore.Video.VideoColumns.DATA), null, null, null)
                if (cursor != null && cursor.moveToFirst()) {
                    //视频文件路径
                    val column_index = cursor.getColumnIndex(MediaStore.Video.VideoColumns.DATA)
                    setLocalVideo(cursor.getString(column_index))
                }
                // The cursor is closed whether or not a row was found.
                cursor?.close()
            }
        }
    }

    private fun setLocalVideo(filePath: String) {
        // Only the local path is stored here. mediaVideo receives the remote path only after
        // upVideoSuccess, which is why publishing uploads this file first.
        this.mediaVideoUrl = filePath
        Glide.with(this).load(Uri.fromFile(File(filePath))).into(video_cover_iv)
        media_del_iv.visibility = View.VISIBLE
    }

    override fun goodsAddSuccess() {
        // Also closes any open WebActivity, so the user does not return to it after a successful
        // add.
        finish()
        ActivityUtils.finishActivity(WebActivity::class.java)
    }

    /**
     * Remote path of the main image, set by picUpSuccess or from pic_short in the detail.
     */
    private var pic = ""
    /**
     * Remote path of the video that pic() returns in video mode.
     */
    private var mediaVideo = ""
    /**
     * Local file path of a video chosen on this device and not yet uploaded; empty when there is
     * none.
     */
    var mediaVideoUrl = ""
    /**
     * Playable URL of a video loaded from the detail, used only for preview.
     */
    var mediaNetVideo = ""
    /**
     * Remote paths of the gallery images, replaced as a whole by each playPicSuccess.
     */
    private var playPic = arrayListOf<String>()
    private var industryId = 0
    private var parentIndustryId = 0
    private var province = ""
    private var provinceId = 0
    private var city = ""
    private var cityId = 0

    override fun id(): Int = id
    override fun name(): String = name_ed.text.trim().toString()
    override fun type(): Int = type
    override fun content(): String {
        // The cast holds because initPresenter always creates a GoodsAddPresenter.
        return (presenter as GoodsAddPresenter).initContentData(mAdapter)
    }

    /**
     * The label decides the value. For example, in "视频" mode this returns mediaVideo and picType()
     * returns 2.
     */
    override fun pic(): String = if (media_type_tv.text == "主图") pic else mediaVideo
    override fun picType(): Int =
            if (media_type_tv.text == "主图") 1 else 2

    /**
     * The local path is shown on screen, and only the returned remote path is kept for saving.
     */
    override fun picUpSuccess(path: String, qnPath: String) {
        pic = qnPath
        Glide.with(this).load(path).into(pic_iv)
    }

    override fun playPic(): ArrayList<String> = playPic
    override fun upVideoSuccess(path: String, qnPath: String, flag: Boolean) {
        mediaVideo = qnPath
        // The flag is true when upVideo came from the new-entry path and false when it came from
        // the edit path.
        if (flag)
            presenter.goodsAdd()
        else
            presenter.goodsEdit()
    }

    override fun playPicSuccess(path: ArrayList<ImageItem>, qnPath: ArrayList<String>) {
        // The adapter is given the local items for display, while playPic keeps the matching
        // remote paths.
        playPic = qnPath
        imgAdapter.setImages(path)
    }

    override fun upContentImgSuccess(path: String, qnPath: String) {
        // An image block has type 3. valueShort holds the remote path and value holds the local
        // path shown in the row.
        val contentBean = ContentBean().apply {
            this.valueShort = qnPath
            this.value = path
            type = 3
        }
        mAdapter.data.add(contentBean)
        mAdapter.notifyDataSetChanged()
        scroll.post { scroll.fullScroll(ScrollView.FOCUS_DOWN) }
    }

    override fun industryId(): Int = industryId
    override fun parentIndustryId(): Int = parentIndustryId
    override fun province(): String = province
    override fun provinceId(): Int = provinceId
    override fun city(): String = city
    override fun cityId(): Int = cityId
    private lateinit var leftAdapter: DistrictBehaviorAdapter
    private lateinit var rightAdapter: DistrictBehaviorAdapter
    override fun districtList(districtBeans: ArrayList<DistrictBean>, pid: Int) {
        // A pid of -1 matches the province request district(-1, 1). It fills the left list and
        // opens the sheet, while any other pid fills the city list.
        if (pid == -1) {
            leftAdapter.setNewData(districtBeans)
            districtBehavior.state = CustomBottomSheetBehavior.STATE_EXPANDED
        } else {
            rightAdapter.setNewData(districtBeans)
        }

    }

    /**
     * Restores every form field from the fetched detail, including the remote paths that the
     * getters return if the entry is saved without changes.
     */
    override fun goodsDetail(goodsDetailBean: BusinessGoodsDetailBean) {
        name_ed.setText(goodsDetailBean.name)
        industryId = goodsDetailBean.industry_id
        parentIndustryId = goodsDetailBean.parent_industry_id
        industry_tv.text = goodsDetailBean.industry_name
        province = goodsDetailBean.province
        city = goodsDetailBean.city
        provinceId = goodsDetailBean.province_id
        cityId = goodsDetailBean.city_id
        city_tv.text = city

        // There is no else branch, so a pic_type other than 1 or 2 leaves the current mode and
        // media fields as they are.
        when (goodsDetailBean.pic_type) {
            1 -> {
                media_type_tv.text = "主图"
                media_type_title_info_tv.visibility = View.VISIBLE
                media_type_title_tv.text = "上传主图"
                pic_rl.visibility = View.VISIBLE
                video_rl.visibility = View.GONE
                pic = goodsDetailBean.pic_short
                Glide.with(this).load(goodsDetailBean.pic).into(pic_iv)
            }
            2 -> {
                media_type_tv.text = "视频"
                media_type_title_info_tv.visibility = View.GONE
                media_type_title_tv.text = "上传视频"
                pic_rl.visibility = View.GONE
                video_rl.visibility = View.VISIBLE
                media_del_iv.visibility = View.VISIBLE
                mediaVideo = goodsDetailBean.pic_short
                mediaNetVideo = goodsDetailBean.pic
                Glide.with(this).load(goodsDetailBean.pic_cover).into(video_cover_iv)
            }
        }

        goodsDetailBean.play_pic.forEach {
            // playPic and imgList are filled in the same order, so the remote path at each index
            // belongs to the displayed image at that index.
            playPic.add(it.pic_short)
            imgList.add(ImageItem().apply {
                shortPath = it.pic_short
                path = it.pic
            })
        }
        imgAdapter.setImages(imgList)

        goodsDetailBean.content.forEach {
            val contentBean = ContentBean()
            contentBean.type = it.type
            // Type 1 carries text only, and type 3 carries both paths. A block of any other type
            // keeps only its type.
            if (it.type == 1) {
                contentBean.value = it.value
            } else if (it.type == 3) {
                contentBean.valueShort = it.value_short
                contentBean.value = it.value
            }
            contentBeans.add(contentBean)
        }
        mAdapter.setNewData(contentBeans)
    }

    private var imgList = arrayListOf<ImageItem>()
    private var contentBeans = arrayListOf<ContentBean>()
    private var leftBeans = arrayListOf<DistrictBean>()
    private var rightBeans = arrayListOf<DistrictBean>()
    private lateinit var districtBehavior: CustomBottomSheetBehavior<View>
    override fun requestLayout(): Int = R.layout.activity_goods_add
    override fun showCallback(callback: Class<out Callback>) {
        loadService.showCallback(callback)
    }

    override fun hideLoading() {
        dialogDismiss()
    }

    override fun showLoading() {
        // Shows the base class's progress dialog with an empty message.
        showDialog("")
    }

    override fun onMsg(message: String) {
        ToastUtils.showShort(message)
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // Back is always consumed, by returning true, so the activity closes only through the
        // confirm dialog or after a successful add.
        return when (keyCode) {
            KeyEvent.KEYCODE_BACK -> {
                showBackDialog()
                true
            }
            else -> {
                super.onKeyDown(keyCode, event)
            }
        }
    }

    private
    /**
     * When the district sheet is expanded, back only hides the sheet. In any other sheet state it
     * asks for confirmation, and only the right button closes the activity without saving.
     */
    fun showBackDialog() {
        if (districtBehavior.state == CustomBottomSheetBehavior.STATE_EXPANDED) {
            districtBehavior.state = CustomBottomSheetBehavior.STATE_HIDDEN
        } else {
            //提示返回框
            CustomDialog(this).setTitle("提示")
                    .setContent("您当前操作的数据退出将不会保存\n是否退出？")
                    .setLeftText("再想想")
                    .setRightText("确定退出").setListener(object : CustomDialog.Listener {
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
