/*
 * Lets the user enter company details and a license image, then submits them for authentication
 * through the presenter. When set up, the screen wires its two clickable views and asks the
 * presenter for a token. Tapping the picture area opens a single-selection image grid, and the
 * returned path goes to the presenter's upDateImg. Its upDateImgSuccess callback shows the local
 * image and keeps the remote path in companyLicense. Sending reads the trimmed fields and submits
 * them with that path, and success stores the company name and closes the screen.
 */
package com.example.zheqiyun.view.activity

import android.content.Intent
import android.support.v7.widget.Toolbar
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.blankj.utilcode.util.ToastUtils
import com.bumptech.glide.Glide
import com.example.zheqiyun.R
import com.example.zheqiyun.contract.CompanyAuthenticationContract
import com.example.zheqiyun.presenter.CompanyAuthenticationPresenter
import com.example.zheqiyun.util.CustomToolbarHelper
import com.example.zheqiyun.util.SpHelper
import com.lzy.imagepicker.ImagePicker
import com.lzy.imagepicker.bean.ImageItem
import com.lzy.imagepicker.ui.ImageGridActivity

class CompanyAuthenticationActivity : BaseTitleActivity<CompanyAuthenticationContract.Presenter>(), CompanyAuthenticationContract.View {

    override fun initToolbar(toolbar: Toolbar) {
        helper = CustomToolbarHelper(this, toolbar)
        helper.showToolBarLeftBack()
        helper.showToolBarTitle("企业信息")
    }

    override fun initPresenter(): CompanyAuthenticationContract.Presenter {
        presenter = CompanyAuthenticationPresenter(this)
        return presenter
    }

    private val onClickListener: View.OnClickListener = View.OnClickListener {
        when (it.id) {
            R.id.pic_rl -> {
                val intent = Intent(this, ImageGridActivity::class.java)
                val imagePicker = ImagePicker.getInstance()
                // ImagePicker is a shared instance, so turning off multi-select here applies to
                // the grid activity started on the next line.
                imagePicker.isMultiMode = false
                // Request code 1 is the one onActivityResult checks before reading the selection.
                startActivityForResult(intent, 1)
            }
            R.id.send_tv -> {
                val companyName = findViewById<EditText>(R.id.company_name_ed).text.toString().trim()
                val companyCode = findViewById<EditText>(R.id.company_code_ed).text.toString().trim()
                val position = findViewById<EditText>(R.id.position_ed).text.toString().trim()
                // companyLicense holds the remote path from the last successful upload, or its
                // initial value if no upload has completed yet.
                presenter.authentication(companyName, companyCode, position, companyLicense)
            }
        }
    }

    override fun init() {
        findViewById<TextView>(R.id.send_tv).setOnClickListener(onClickListener)
        findViewById<RelativeLayout>(R.id.pic_rl).setOnClickListener(onClickListener)

        // Sends the stored login token to the presenter's getQnToken request as soon as the
        // listeners are set.
        presenter.getQnToken(SpHelper.getToken())
    }

    override fun requestLayout(): Int {
        return R.layout.activity_company_authentication
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only results from the image picker are handled; with that result code, a null intent or
        // a request code other than 1 falls through to the toast.
        if (resultCode == ImagePicker.RESULT_CODE_ITEMS) {
            if (data != null && requestCode == 1) {
                val images = data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS) as ArrayList<ImageItem>
                if (images != null && images.size > 0) {
                    // Only the first selected item's local path is passed on; the presenter
                    // answers through upDateImgSuccess with both paths.
                    presenter.upDateImg(images[0].path)
                }
            } else {
                ToastUtils.showLong("没有数据")
            }
        }
    }

    private var companyLicense = ""
    override fun upDateImgSuccess(path: String, qnPath: String) {
        // Displays the local file right away while keeping the remote path for submission.
        Glide.with(this).load(path).into(findViewById<ImageView>(R.id.pic_iv))
        companyLicense = qnPath
    }

    override fun authenticationSuccess() {
        // The name is read again from the field at success time rather than taken from the
        // submitted value, so any edit made while waiting is what gets saved.
        val companyName = findViewById<EditText>(R.id.company_name_ed).text.toString().trim()
        SpHelper.saveCompanyName(companyName)
        finish()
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
