/*
 * Shows and edits the signed-in user's profile: avatar, real name, mobile and user number, all
 * read from SpHelper. To change the avatar, the user picks an image in the ImagePicker grid, the
 * file goes to presenter.upImg, and upImgSuccess then sends personalEdit with the uploaded path
 * and key. The number is edited in a bottom-sheet dialog whose save button also calls
 * personalEdit. After each change, the views are redrawn from SpHelper rather than from this
 * class's fields.
 */
package com.example.zheqiyun.view.activity

import android.content.Intent
import android.support.design.widget.BottomSheetDialog
import android.support.v7.widget.Toolbar
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.TextView

import com.blankj.utilcode.util.ToastUtils
import com.bumptech.glide.Glide
import com.example.zheqiyun.R
import com.example.zheqiyun.contract.PersonalEditContract
import com.example.zheqiyun.presenter.PersonalEditPresenter
import com.example.zheqiyun.util.CustomToolbarHelper
import com.example.zheqiyun.util.SpHelper
import com.lzy.imagepicker.ImagePicker
import com.lzy.imagepicker.bean.ImageItem
import com.lzy.imagepicker.ui.ImageGridActivity

import kotlinx.android.synthetic.main.activity_personal.*

import java.util.ArrayList

class PersonalActivity : BaseTitleActivity<PersonalEditContract.Presenter>(), PersonalEditContract.View {


    /**
     * One listener serves the three rows and the dialog's save button, branching on the clicked
     * view's id; the dialog's views only exist once initDialog has run in init.
     */
    private val onClickListener = View.OnClickListener {

        when (it.id) {
            R.id.app_id_rl -> {
                mBehaviorDialog.show()
                // The field is prefilled with the stored number, and the cursor is placed at its
                // end.
                contentEd.setText(SpHelper.getUserNum())
                contentEd.setSelection(contentEd.text.toString().length)
            }
            R.id.edit_btn -> {
                if (TextUtils.isEmpty(contentEd.text.toString().trim())) {
                    ToastUtils.showShort("请输入内容!")
                } else {
                    // Only the trimmed length is checked, 6 to 8 inclusive: "abc12" (5) is
                    // rejected with a toast and the sheet stays open, while "abc123" (6) closes it
                    // and is sent.
                    if (contentEd.text.toString().trim().length > 8 || contentEd.text.toString().trim().length < 6) {
                        ToastUtils.showShort("请输入6到8位的字母或数字")
                    } else {
                        mBehaviorDialog.dismiss()
                        appId = contentEd.text.toString().trim()
                        // head and headPath keep the last uploaded avatar's picked path and key, so a
                        // number-only edit resends that avatar, or empty strings if none was uploaded.
                        presenter.personalEdit(head, headPath, appId)
                    }
                }
            }
            R.id.head_rl -> {
                val intent = Intent(this@PersonalActivity, ImageGridActivity::class.java)
                val imagePicker = ImagePicker.getInstance()
                // Single mode makes the picker return one item; request code 1 is what
                // onActivityResult matches.
                imagePicker.isMultiMode = false
                startActivityForResult(intent, 1)
            }
            R.id.mobile_rl -> {
                startActivity(Intent(this@PersonalActivity, ChangeMobileActivity::class.java))
            }
            else -> {

            }
        }
    }
    /**
     * Holds the avatar path and key from the last upload, plus the pending number; all start
     * empty.
     */
    private var headPath = ""
    private var appId = ""
    private var head = ""

    override fun initToolbar(toolbar: Toolbar?) {
        helper = CustomToolbarHelper(this, toolbar)
        helper.showToolBarLeftBack()
        helper.showToolBarTitle("个人信息")
    }

    /**
     * Values are re-read each time the screen comes to the front, so anything stored while another
     * screen such as ChangeMobileActivity was open shows up here.
     */
    override fun onResume() {
        super.onResume()
        Glide.with(this).load(SpHelper.getHead()).into(head_iv)
        name_tv.text = SpHelper.getRealName()
        mobile_tv.text = SpHelper.getMobile()
        app_id_tv.text = SpHelper.getUserNum()

    }

    override fun requestLayout(): Int {
        return R.layout.activity_personal
    }

    override fun initPresenter(): PersonalEditContract.Presenter {
        presenter = PersonalEditPresenter(this)
        return presenter

    }

    override fun init() {
        head_rl.setOnClickListener(onClickListener)
        mobile_rl.setOnClickListener(onClickListener)
        app_id_rl.setOnClickListener(onClickListener)
        initDialog()
        // The upload token is requested once, with the stored login token, while the screen is set
        // up.
        presenter.getQnToken(SpHelper.getToken())

    }

    private lateinit var contentEd: EditText
    private lateinit var mBehaviorDialog: BottomSheetDialog
    private fun initDialog() {
        //底部显示view的弹框
        val view = LayoutInflater.from(this).inflate(R.layout.layout_msg_behavior, null)
        contentEd = view.findViewById(R.id.ed)
        view.findViewById<TextView>(R.id.notice_tv).visibility = View.VISIBLE

        view.findViewById<TextView>(R.id.edit_btn).setOnClickListener(onClickListener)
        mBehaviorDialog = BottomSheetDialog(this)
        mBehaviorDialog.setCanceledOnTouchOutside(true)
        mBehaviorDialog.setContentView(view)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only picker results are handled; a picker result with no data or another request code
        // shows a toast instead.
        if (resultCode == ImagePicker.RESULT_CODE_ITEMS) {
            if (data != null && requestCode == 1) {
                val images = data
                    .getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS) as ArrayList<ImageItem>


                // Only the first picked image is uploaded.
                if (images != null && images.size > 0) {
                    presenter.upImg(images[0].path)
                }
            } else {
                ToastUtils.showLong("没有数据")
            }
        }
    }


    override fun upImgSuccess(path: String, qnPath: String) {
        headPath = qnPath
        head = path
        // The number is cleared, so this avatar-only edit sends an empty number.
        appId = ""
        presenter.personalEdit(path, qnPath, appId)
    }

    override fun personalEditSuccess() {
        // Redraws from SpHelper, not from the local head or appId fields.
        Glide.with(this).load(SpHelper.getHead()).into(head_iv)
        app_id_tv.text = SpHelper.getUserNum()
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
}
