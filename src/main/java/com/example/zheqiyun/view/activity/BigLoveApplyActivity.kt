/*
 * Runs the form for submitting or resubmitting an application with a category, title, cover image,
 * province and an ordered list of text and image content items. The presenter does the network
 * work. It reads the form back through the getter overrides (tid, imgSrc, title, content, id,
 * getProvince) and pushes results in through callbacks such as classify, districtList, the upload
 * successes and bigLoveDetail. In edit mode, init requests the stored detail by id and
 * bigLoveDetail fills the form; otherwise the category comes from the intent extras. Picked images
 * return through onActivityResult, are uploaded by the presenter, and come back as either the
 * cover or a new content item.
 */
package com.example.zheqiyun.view.activity

import android.content.Intent
import android.support.design.widget.BottomSheetBehavior
import android.support.design.widget.BottomSheetDialog
import android.support.v4.view.ViewCompat
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.Toolbar
import android.support.v7.widget.helper.ItemTouchHelper
import android.text.TextUtils
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.widget.ScrollView

import com.blankj.utilcode.util.SizeUtils
import com.blankj.utilcode.util.ToastUtils
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.example.zheqiyun.R
import com.example.zheqiyun.adapter.BigLoveApplyClassifyAdapter
import com.example.zheqiyun.adapter.DistrictBehaviorAdapter
import com.example.zheqiyun.adapter.GoodsAddContentAdapter
import com.example.zheqiyun.bean.BigLoveClassifyBean
import com.example.zheqiyun.bean.BigLoveDetailBean
import com.example.zheqiyun.bean.ContentBean
import com.example.zheqiyun.bean.DistrictBean
import com.example.zheqiyun.contract.BigLoveApplyContract
import com.example.zheqiyun.presenter.BigLoveApplyPresenter
import com.example.zheqiyun.util.CustomToolbarHelper
import com.example.zheqiyun.util.SpHelper
import com.example.zheqiyun.weight.EditDialog
import com.example.zheqiyun.weight.HomeItemDragAndSwipeCallback
import com.example.zheqiyun.weight.SimplePaddingDecoration
import com.kingja.loadsir.callback.Callback
import com.lzy.imagepicker.ImagePicker
import com.lzy.imagepicker.bean.ImageItem
import com.lzy.imagepicker.ui.ImageGridActivity

import kotlinx.android.synthetic.main.activity_big_love_apply.*

class BigLoveApplyActivity : BaseTitleActivity<BigLoveApplyContract.Presenter>(), BigLoveApplyContract.View {
    // The right toolbar text submits the form, calling applyAgain when the screen was opened for
    // editing and apply otherwise. isEdit is read at click time, after init has set it from the
    // intent.
    override fun initToolbar(toolbar: Toolbar) {
        helper = CustomToolbarHelper(this, toolbar)
        helper.showToolBarLeftBack()
        helper.showToolBarTitle("大爱申请")
        helper.showToolBarRightText("申请", object : CustomToolbarHelper.RightClick {
            override fun rightClick() {
                if(isEdit){
                    presenter.applyAgain()
                }else{
                    presenter.apply()
                }
            }
        })
    }

    // Category id, -1 until set from the intent, the category dialog or the loaded detail; tid()
    // returns it unchanged to the presenter.
    private var tid = -1
    // Only set in edit mode; id() returns it for resubmission.
    private var id = -1
    // Holds the uploaded or stored short image path, not the local file path shown in pic_iv.
    private var imgSrc = ""
    private var isEdit = false
    // Backing list handed to mAdapter; bigLoveDetail appends loaded items to it.
    private val contentBeans = java.util.ArrayList<ContentBean>()
    private val classifyBeans = java.util.ArrayList<BigLoveClassifyBean>()
    private val provinceBeans = java.util.ArrayList<DistrictBean>()
    lateinit var mAdapter: GoodsAddContentAdapter
    private lateinit var classifyAdapter: BigLoveApplyClassifyAdapter
    private lateinit var provinceAdapter: DistrictBehaviorAdapter
    private lateinit var classifyDialog: BottomSheetDialog
    private lateinit var provinceBehavior: BottomSheetBehavior<View>
    private lateinit var editDialog: EditDialog
    override fun initPresenter(): BigLoveApplyContract.Presenter {
        presenter = BigLoveApplyPresenter(this)
        return presenter
    }

    override fun requestLayout(): Int {
        return R.layout.activity_big_love_apply

    }

    override fun init() {
        // An intent without the extra keeps the false default, so the screen takes the
        // new-application branch.
        isEdit = intent.getBooleanExtra("isEdit",isEdit)
        if(isEdit){
            id = intent.getIntExtra("id",id)
            presenter.bigLoveDetail(id)
        }else{
            tid = intent.getIntExtra("tid", tid)
            // Shows the default prompt label when the name extra is missing or empty, otherwise
            // the passed category name.
            classify_tv.text = if (TextUtils.isEmpty(intent.getStringExtra("name"))) "选择求助类型" else intent.getStringExtra("name")
        }

        initAdapter()
        initOnClickListener()
        initDialog()
        presenter.getQnToken(SpHelper.getToken())
    }

    private fun initAdapter() {
        mAdapter = GoodsAddContentAdapter(contentBeans)
        recycler.layoutManager = LinearLayoutManager(this)
        recycler.addItemDecoration(SimplePaddingDecoration(SizeUtils.dp2px(10f)))
        recycler.adapter = mAdapter
        // Nested scrolling is disabled so the list scrolls together with the outer ScrollView,
        // which is what the later fullScroll calls move.
        recycler.isNestedScrollingEnabled = false
        mAdapter.bindToRecyclerView(recycler)

        val mItemDragAndSwipeCallback = HomeItemDragAndSwipeCallback(mAdapter)
        val mItemTouchHelper = ItemTouchHelper(mItemDragAndSwipeCallback)
        mItemTouchHelper.attachToRecyclerView(recycler)
        // Dragging starts from the drag_iv view and reorders mAdapter.data, the same list that
        // content() passes to the presenter, so the drag order becomes the submitted order.
        mAdapter.enableDragItem(mItemTouchHelper, R.id.drag_iv, true)

        mAdapter.onItemChildClickListener =
                BaseQuickAdapter.OnItemChildClickListener { adapter, view, position ->
                    when (view.id) {
                        R.id.info_tv -> {
                            // Opens the dialog in edit mode with the row position and current
                            // text; confirm then writes the new text back to that position.
                            editDialog.setData(position, true, mAdapter.data[position].value)
                            editDialog.show()
                        }
                        R.id.del_iv -> {
                            // Removes the row and redraws the whole list, so the positions of all
                            // later rows shift down by one.
                            mAdapter.data.removeAt(position)
                            mAdapter.notifyDataSetChanged()
                        }
                    }
                }

        provinceBehavior = BottomSheetBehavior.from(province_behavior)
        provinceBehavior.setBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onStateChanged(bottomSheet: View, newState: Int) {
                when (newState) {
                    // Hidden or collapsed restores the form title, shows the apply text again and
                    // removes the dimming overlay.
                    BottomSheetBehavior.STATE_HIDDEN, BottomSheetBehavior.STATE_COLLAPSED -> {
                        black_view.visibility = View.GONE
                        helper.showToolBarTitle("大爱申请")
                        helper.showRightText(true)

                    }
                    BottomSheetBehavior.STATE_EXPANDED -> {
                        helper.showToolBarTitle("选择城市")
                        helper.showRightText(false)
                    }

                }
            }

            // Overlay opacity follows slideOffset, so a sheet halfway open gives alpha 0.5.
            override fun onSlide(bottomSheet: View, slideOffset: Float) {
                black_view.visibility = View.VISIBLE
                ViewCompat.setAlpha(black_view, slideOffset)
            }
        })

        provinceAdapter = DistrictBehaviorAdapter(provinceBeans)
        province_recycler.layoutManager = LinearLayoutManager(this)
        province_recycler.adapter = provinceAdapter
        // Picking a province only sets the label text; getProvince later reads that text back for
        // submission.
        provinceAdapter.setOnItemClickListener { adapter, view, position ->
            province_tv.text = provinceAdapter.data[position].name
            provinceBehavior.state = BottomSheetBehavior.STATE_HIDDEN
        }
    }

    private fun initDialog() {
        // Inflated without a parent because setContentView on the BottomSheetDialog attaches it.
        val layoutRecycler = LayoutInflater.from(this).inflate(R.layout.layout_recycler, null)
        (layoutRecycler.findViewById<RecyclerView>(R.id.recycler)).apply {
            classifyAdapter = BigLoveApplyClassifyAdapter(classifyBeans)
            layoutManager = LinearLayoutManager(this@BigLoveApplyActivity)
            adapter = classifyAdapter
            // classifyDialog is assigned a few lines below; this is safe to reference because the
            // listener only runs on a click, after initDialog has finished.
            classifyAdapter.setOnItemClickListener { adapter, view, position ->
                tid = classifyAdapter.data[position].id
                classify_tv.text = classifyAdapter.data[position].classify_name
                classifyDialog.dismiss()
            }
        }
        classifyDialog = BottomSheetDialog(this)
        classifyDialog.setCanceledOnTouchOutside(true)
        classifyDialog.setContentView(layoutRecycler)

        editDialog = EditDialog(this)
        editDialog.setListener(object : EditDialog.Listener {
            // The isEdit parameter is the dialog's mode and shadows the activity field. In edit
            // mode the text at position is replaced; otherwise a new type 1 text item is appended.
            // The scroll is posted so it runs after layout and reaches the new row.
            override fun confirm(info: String, isEdit: Boolean, position: Int) {
                if (isEdit) {
                    mAdapter.data[position].value = info
                    mAdapter.notifyItemChanged(position)
                } else {
                    val contentBean = ContentBean()
                    contentBean.value = info
                    contentBean.type = 1
                    mAdapter.data.add(contentBean)
                    mAdapter.notifyDataSetChanged()
                    scroll.post { scroll.fullScroll(ScrollView.FOCUS_DOWN) }
                }
            }
        })
    }

    private fun initOnClickListener() {
        classify_ll.setOnClickListener(onClickListener)
        province_ll.setOnClickListener(onClickListener)
        pic_rl.setOnClickListener(onClickListener)
        add_img_tv.setOnClickListener(onClickListener)
        add_text_tv.setOnClickListener(onClickListener)
    }

    private val onClickListener: View.OnClickListener = object : View.OnClickListener {
        override fun onClick(view: View) {
            when (view.id) {
                R.id.classify_ll -> presenter.classify()
                // The result arrives in districtList, which fills the sheet and expands it.
                R.id.province_ll -> presenter.district(-1, 1)
                R.id.pic_rl -> {
                    val intent = Intent(this@BigLoveApplyActivity, ImageGridActivity::class.java)
                    val imagePicker = ImagePicker.getInstance()
                    //是否是多选模式
                    imagePicker.isMultiMode = false
                    // Request code 1 marks a cover image pick in onActivityResult.
                    startActivityForResult(intent, 1)
                }
                R.id.add_img_tv -> {
                    val intent = Intent(this@BigLoveApplyActivity, ImageGridActivity::class.java)
                    val imagePicker = ImagePicker.getInstance()
                    //是否是多选模式
                    imagePicker.isMultiMode = false
                    // Request code 3 marks a content image pick.
                    startActivityForResult(intent, 3)
                }
                R.id.add_text_tv -> {
                    // The position 0 is not used here, because confirm appends when the mode is
                    // not edit.
                    editDialog.setData(0, false, "")
                    editDialog.show()
                }
            }
        }

    }

    // The category list is refreshed from the presenter on each tap before the dialog opens.
    override fun classify(beans: java.util.ArrayList<BigLoveClassifyBean>) {
        classifyAdapter.setNewData(beans)
        classifyDialog.show()
    }

    override fun upLoadImgSuccess(path: String, qnPath: String) {
        imgSrc = qnPath
        // The local path is displayed, while imgSrc keeps the uploaded path returned by the
        // presenter.
        Glide.with(this).load(path).into(pic_iv)
    }

    // Appends an image item as type 3, with value holding the local path and valueShort holding
    // the uploaded path.
    override fun upContentImgSuccess(path: String, qnPath: String) {
        val contentBean = ContentBean()
        contentBean.valueShort = qnPath
        contentBean.value = path
        contentBean.type = 3
        mAdapter.data.add(contentBean)
        mAdapter.notifyDataSetChanged()
        scroll.post { scroll.fullScroll(ScrollView.FOCUS_DOWN) }
    }

    override fun tid(): Int {
        return tid
    }

    override fun imgSrc(): String {
        return imgSrc
    }

    override fun title(): String {
        return name_ed.text.toString().trim()
    }


    override fun content(): String {
        // The cast to BigLoveApplyPresenter throws ClassCastException if initPresenter ever
        // returns a different implementation.
        return (presenter as BigLoveApplyPresenter).initContentData(mAdapter)
    }

    override fun bigLoveDetail(detailBean: BigLoveDetailBean) {
        tid = detailBean.tid
        classify_tv.text = detailBean.classify_name
        name_ed.setText(detailBean.title)
        // Puts the cursor at the end of the loaded title.
        name_ed.setSelection(detailBean.title.length)
        Glide.with(this).load(detailBean.img_src).into(pic_iv)
        // Stores the short path so a resubmission without picking a new cover still sends the
        // existing one.
        imgSrc = detailBean.short_img_src
        province_tv.text = detailBean.province
        // Only types 1 and 3 copy their values; an item of any other type is added with just its
        // type set.
        detailBean.content.forEach {
            ContentBean().apply {
                type = it.type
                if (it.type == 1) {
                    value = it.value
                } else if (it.type == 3) {
                    valueShort = it.short_value
                    value = it.value
                }
                contentBeans.add(this)
            }
        }
        mAdapter.setNewData(contentBeans)
    }

    override fun showCallback(callback: Class<out Callback>) {
        loadService.showCallback(callback)

    }

    override fun applySuccess() {
       finish()
    }

    override fun id(): Int {
        return id
    }

    // pid is not used here; each response replaces the list and opens the sheet.
    override fun districtList(districtBeans: java.util.ArrayList<DistrictBean>, pid: Int) {
       provinceAdapter.setNewData(districtBeans)
        provinceBehavior.state = BottomSheetBehavior.STATE_EXPANDED
    }

    override fun getProvince(): String {
        return province_tv.text.toString()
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
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only the image picker's result code is handled, and for both request codes only the
        // first selected image is uploaded.
        if (resultCode == ImagePicker.RESULT_CODE_ITEMS) {
            if (data != null && requestCode == 1) {
                val images = data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS) as java.util.ArrayList<ImageItem>
                if (images.size > 0) {
                    presenter.upLoadImg(images[0].path)
                }
            }else if (data != null && requestCode == 3) {
                val images = data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS) as java.util.ArrayList<ImageItem>
                if (images.size > 0) {
                    presenter.upContentImg(images[0].path)
                }
            }
        }
    }
    // Back closes an expanded province sheet and consumes the key instead of leaving the screen;
    // in any other state the default handling runs.
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (provinceBehavior.state == BottomSheetBehavior.STATE_EXPANDED) {
                provinceBehavior.state = BottomSheetBehavior.STATE_HIDDEN
                return true
            }
        }
        return super.onKeyDown(keyCode, event)
    }
}
