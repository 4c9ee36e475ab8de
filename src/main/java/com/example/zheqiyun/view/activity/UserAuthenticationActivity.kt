/*
 * Runs real-name verification: the user picks the front and back of an ID card from the gallery or
 * the ID-card camera, and the presenter uploads each picked file and reports back through the View
 * callbacks. A front upload goes on to an OCR request whose result shows the preview, stores the
 * uploaded path and fills the name and ID number fields. A back upload shows its preview and
 * stores its path at once. Request codes 1 (front) and 2 (back) carry the chosen side from the
 * dialog to onActivityResult. When send is tapped, the presenter reads the form back through
 * realName, idNum, frontImg and backImg.
 */
package com.example.zheqiyun.view.activity

import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.support.v7.widget.Toolbar
import android.text.TextUtils
import android.util.Log
import android.view.View

import com.blankj.utilcode.util.ToastUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.example.zheqiyun.R
import com.example.zheqiyun.bean.AuthenticationBean
import com.example.zheqiyun.contract.UserAuthenticationContract
import com.example.zheqiyun.presenter.UserAuthenticationPresenter
import com.example.zheqiyun.util.CustomToolbarHelper
import com.example.zheqiyun.util.SpHelper
import com.lzy.imagepicker.ImagePicker
import com.lzy.imagepicker.bean.ImageItem
import com.lzy.imagepicker.ui.ImageGridActivity
import com.wildma.idcardcamera.camera.IDCardCamera
import kotlinx.android.synthetic.main.activity_authenticaticon.*

class UserAuthenticationActivity : BaseTitleActivity<UserAuthenticationContract.Presenter>(),
    UserAuthenticationContract.View{

    // Uploaded location (qnPath) of the front image; it is set only once the OCR result arrives
    // and stays empty until then.
    private var frontImgPath:String = ""
    // Uploaded location of the back image; it is set as soon as the back upload succeeds.
    private var backImgPath:String = ""

    // Order matters: the dialog's which index 0 opens the gallery and index 1 opens the ID-card
    // camera.
    private val items = arrayOf("从相册选择", "打开相机")
    override fun initToolbar(toolbar: Toolbar) {
        helper = CustomToolbarHelper(this@UserAuthenticationActivity,toolbar)
        helper.showToolBarLeftBack()
        helper.showToolBarTitle("实名认证")
    }

    override fun requestLayout(): Int = R.layout.activity_authenticaticon

    // The also block stores the new presenter in the base-class field, so it can be used in init
    // and in the click listeners.
    override fun initPresenter(): UserAuthenticationContract.Presenter = UserAuthenticationPresenter(this).also { presenter = it }

    override fun init() {
        id_card_front_rl.setOnClickListener(onClickListener)
        id_card_back_rl.setOnClickListener(onClickListener)

        send_tv.setOnClickListener(onClickListener)
        // Requested once when the screen starts, before any image can be picked.
        presenter.getQnToken(SpHelper.getToken())
    }

    // One listener serves all three views and dispatches on the view id.
    private val onClickListener = object : View.OnClickListener {
        override fun onClick(v: View) {
            when(v.id){
                R.id.id_card_front_rl -> showTypeDialog(true)

                R.id.id_card_back_rl -> showTypeDialog(false)

                R.id.send_tv -> presenter.authentication()
            }
        }
    }

    // When isFront is true the front side is being chosen, otherwise the back side.
    private fun showTypeDialog(isFront:Boolean) {
        AlertDialog.Builder(this@UserAuthenticationActivity)
            .setItems(items, object : DialogInterface.OnClickListener {
                override fun onClick(dialog: DialogInterface?, which: Int) {
                    when (which) {
                        0 -> {
                            //相册
                            val intent = Intent(this@UserAuthenticationActivity, ImageGridActivity::class.java)
                            // Single-selection mode means the result list is read only at index 0.
                            // The camera tile is hidden on the shared ImagePicker instance and
                            // turned back on in identificationSuccess.
                            ImagePicker.getInstance().setMultiMode(false)
                            ImagePicker.getInstance().isShowCamera = false
                            if (isFront){
                                // Request code 1 marks the front and 2 the back; onActivityResult
                                // matches on these.
                                startActivityForResult(intent,1)
                            }else{
                                startActivityForResult(intent,2)
                            }
                        }

                        1 -> {
                            //相机
                            if (isFront){
                                IDCardCamera.create(this@UserAuthenticationActivity).openCamera(IDCardCamera.TYPE_IDCARD_FRONT)
                            }else{
                                IDCardCamera.create(this@UserAuthenticationActivity).openCamera(IDCardCamera.TYPE_IDCARD_BACK)
                            }
                        }
                    }
                }
            })
            .create()
            .show()
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // The two result sources are told apart by resultCode; any other code, such as a cancel,
        // is ignored.
        if (resultCode == IDCardCamera.RESULT_CODE) {
            //获取图片路径并上传
            val path = IDCardCamera.getImagePath(data)
            Log.e("tyx",path)
            // An empty path means nothing is uploaded.
            if (!TextUtils.isEmpty(path)) {
                if (requestCode == 1){
                    presenter.upDateImg(path,true)
                }else if (requestCode == 2){
                    presenter.upDateImg(path,false)
                }
            }
        } else if (resultCode == ImagePicker.RESULT_CODE_ITEMS) {
            if (data != null && requestCode == 1) {
                // Only the first item is used because multi mode was turned off before the picker
                // opened.
                val images: ArrayList<ImageItem>? = data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS) as ArrayList<ImageItem>
                if (images != null && images.size > 0) {
                    presenter.upDateImg(images[0].path,true)
                }
            } else if (data != null && requestCode == 2) {
                val images: ArrayList<ImageItem>? = data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS) as ArrayList<ImageItem>
                if (images != null && images.size > 0) {
                    presenter.upDateImg(images[0].path,false)
                }
            } else {
                // Reached when data is null or the request code is neither 1 nor 2.
                ToastUtils.showLong("没有数据")
            }
        }
    }

    override fun realName(): String  = name_tv.text.toString()
    override fun idNum(): String = id_num_tv.text.toString()
    override fun frontImg(): String = frontImgPath
    override fun backImg(): String = backImgPath

    // Here path is the local file and qnPath the uploaded location. A front image is not shown
    // yet; it goes to OCR first, and its preview and frontImgPath are set in
    // authenticationOcrBean.
    override fun upImgSuccess(path: String,qnPath:String, isFront: Boolean) {
        if (isFront){
            presenter.authenticationOcr(qnPath,path)
        }else{
            // Memory and disk caching are skipped so that a new image at the same local path is
            // shown instead of a cached copy.
            Glide.with(this).load(path).skipMemoryCache(true).diskCacheStrategy(
                DiskCacheStrategy.NONE).into(id_card_back_iv)
            backImgPath = qnPath
        }
    }

    override fun authenticationOcrBean(bean: AuthenticationBean, path: String,qnPath:String) {
        Glide.with(this).load(path).skipMemoryCache(true).diskCacheStrategy(
            DiskCacheStrategy.NONE).into(id_card_front_iv)
        frontImgPath = qnPath
        // OCR output overwrites whatever the user had typed in both fields.
        name_tv.text = bean.real_name
        id_num_tv.text = bean.num
    }

    override fun identificationSuccess() {
        // Restores the camera tile that showTypeDialog hid on the shared picker instance.
        ImagePicker.getInstance().isShowCamera = true
        // The saved name is read from the field, so it includes any edits made after OCR.
        SpHelper.saveRealName(name_tv.text.toString())
        SpHelper.saveUserIdentity(1)
        finish()
    }

    override fun onMsg(message: String?) {
        ToastUtils.showShort(message)
    }

    override fun showLoading() {
        showDialog("")
    }

    override fun hideLoading() {
        dialogDismiss()
    }
}
