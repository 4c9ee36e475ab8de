/*
 * Hosts a BridgeWebView and routes web page file uploads to the gallery, the camera or a video
 * picker. WebPresenter owns the WebView setup and the JS handlers: init calls initWebView before
 * loading the URL and registerHandler after it. take is the entry point for a chooser request. It
 * stores the WebView callback, obtains camera and storage permissions on M and above, then calls
 * open. The result comes back in onActivityResult, and every delivery path clears
 * mUploadCallbackAboveL afterwards.
 */
package com.example.zheqiyun.view.activity

import android.annotation.TargetApi
import android.app.AlertDialog
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.SystemClock
import android.provider.MediaStore
import android.support.v4.content.FileProvider
import android.support.v7.widget.Toolbar
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.widget.ProgressBar

import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.PermissionUtils
import com.example.zheqiyun.R
import com.example.zheqiyun.contract.WebContract
import com.example.zheqiyun.presenter.WebPresenter
import com.example.zheqiyun.util.CustomToolbarHelper
import com.github.lzyzsd.jsbridge.BridgeWebView
import kotlinx.android.synthetic.main.activity_web.*

import java.io.File

class WebActivity : BaseTitleActivity<WebContract.Presenter>(), WebContract.View {
    /**
     * When true, path is loaded as a complete URL; otherwise path is appended as a route after the
     * portal's "#/".
     */
    private var isJsWeb: Boolean = false // 是否为js编写的网页
    /**
     * Pending chooser callback; passing null to onReceiveValue tells the WebView that the request
     * was cancelled.
     */
    var mUploadCallbackAboveL: ValueCallback<Array<Uri>>? = null
    private var path: String? = null
    /**
     * Defaults to -1, and init keeps -1 when the "id" extra is absent; the presenter reads it
     * through id().
     */
    private var id: Int = -1
    override fun getWebView(): BridgeWebView = web_view

    override fun getContext(): WebActivity = this

    override fun id(): Int = id

    override fun initPresenter(): WebContract.Presenter {
        presenter = WebPresenter(this)
        return presenter
    }

    override fun getProgressBar(): ProgressBar {
        return progressBar
    }

    override fun showLoading() {
        showDialog("")
    }

    override fun hideLoading() {
        dialogDismiss()
    }

    override fun onMsg(message: String?) {
        TODO("not implemented")
    }

    private val permissionStr = arrayOf(android.Manifest.permission.CAMERA, android.Manifest.permission.READ_EXTERNAL_STORAGE)

    override fun requestLayout(): Int = R.layout.activity_web

    override fun initToolbar(toolbar: Toolbar) {
         helper = CustomToolbarHelper(this,toolbar)
    }

    override fun helper(): CustomToolbarHelper {
        return helper
    }

    override fun init() {
        (presenter as WebPresenter).initWebView()
        isJsWeb = intent.getBooleanExtra("isJsWeb", false)
        path = intent.getStringExtra("path")
        id = intent.getIntExtra("id", id)
        if (isJsWeb) {
            web_view.loadUrl(path)
        } else {
            web_view.loadUrl("http://web.portal.example/#/$path")
        }
        (presenter as WebPresenter).registerHandler()
        // Applies the KeyboardUtils workaround so the page resizes while the soft keyboard is
        // shown.
        KeyboardUtils.fixAndroidBug5497(this)

    }

    /**
     * Set only in the camera branch; the result for request 101 reads it, so it must be assigned
     * before that result arrives.
     */
    lateinit var imageUri: Uri
    fun take(uploadMsg: ValueCallback<Array<Uri>>?, fileChooserParams: WebChromeClient.FileChooserParams) {
        mUploadCallbackAboveL = uploadMsg
        // Runtime permissions exist only from M; on older versions they are granted at install
        // time.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (PermissionUtils.isGranted(*permissionStr)) {
                open(fileChooserParams)
            } else {
                PermissionUtils.permission(*permissionStr)
                        .callback(object : PermissionUtils.SimpleCallback {
                            override fun onGranted() {
                                open(fileChooserParams)
                            }

                            override fun onDenied() {
                                // A denial resolves the callback with null so the page is not left
                                // waiting.
                                restoreUploadMsg()
                            }
                        }).request()
            }
        } else {
            open(fileChooserParams)
        }
    }


    private fun open(fileChooserParams: WebChromeClient.FileChooserParams) {
        val str = fileChooserParams.acceptTypes[0]
        if (str.contains("image")) {
            val builder = AlertDialog.Builder(this)
            val items = arrayOf("相册", "拍照")
            builder.setTitle("请选择操作")
            // Dismissing the dialog without a choice cancels the upload.
            builder.setOnCancelListener { restoreUploadMsg() }
            builder.setItems(items) { dialog, which ->
                if (which == 0) {
                    val intent = Intent(Intent.ACTION_PICK)
                    intent.type = fileChooserParams.acceptTypes[0]
                    startActivityForResult(intent, 100)
                } else {
                    // The capture target is a new .jpg in the external cache directory, named
                    // after the thread's CPU time in milliseconds; any existing file with that
                    // name is replaced.
                    val imageFile = File(externalCacheDir, "${SystemClock.currentThreadTimeMillis()}.jpg")
                    if (imageFile.exists()) {
                        imageFile.delete()
                    }
                    imageFile.createNewFile()
                    imageUri = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        FileProvider.getUriForFile(this@WebActivity, "$packageName.provider", imageFile)//通过FileProvider创建一个content类型的Uri
                    } else {
                        Uri.fromFile(imageFile)
                    }
                    val intent = Intent()
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION) //添加这一句表示对目标应用临时授权该Uri所代表的文件
                    }
                    intent.action = MediaStore.ACTION_IMAGE_CAPTURE
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri)
                    startActivityForResult(intent, 101)
                }
            }
            builder.show()
        } else if (str.contains("video")) {
            val i = Intent(Intent.ACTION_PICK)
            i.type = fileChooserParams.acceptTypes[0]
            startActivityForResult(i, 100)
        } else {
            restoreUploadMsg()
        }

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any result other than OK, such as backing out of the picker or the camera, cancels the
        // pending upload.
        if (resultCode == RESULT_OK) {
            when (requestCode) {
                // 相册或视频选择
                100 -> if (data != null) {
                    onActivityResultAboveL(data)
                }
                // 拍照
                101 -> {
                    if (mUploadCallbackAboveL != null) {
                        // The camera app writes to imageUri, so the returned data intent is
                        // ignored and the stored URI is sent.
                        mUploadCallbackAboveL!!.onReceiveValue(arrayOf(imageUri))
                    }
                    mUploadCallbackAboveL = null
                }
            }
        } else {
            restoreUploadMsg()

        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private fun onActivityResultAboveL(intent: Intent?) {
        // Multiple selections come from clipData. A non-null dataString replaces them with a
        // single URI: three picked images with no dataString give three URIs. If neither is
        // present, results stays null.
        var results: Array<Uri?>? = null
        if (intent != null) {
            val dataString = intent.dataString
            val clipData = intent.clipData
            if (clipData != null) {
                results = arrayOfNulls(clipData.itemCount)
                for (i in 0 until clipData.itemCount) {
                    val item = clipData.getItemAt(i)
                    results[i] = item.uri
                }
            }
            if (dataString != null)
                results = arrayOf(Uri.parse(dataString))
        }
        if (mUploadCallbackAboveL != null)
            // A null results value reaches the page as a cancellation.
            mUploadCallbackAboveL!!.onReceiveValue(results as Array<Uri>?)
        mUploadCallbackAboveL = null
    }


    /**
     * Resolves the pending request as cancelled and clears it so it is not answered twice.
     */
    private fun restoreUploadMsg() {
        if (mUploadCallbackAboveL != null) {
            mUploadCallbackAboveL!!.onReceiveValue(null)
        }
        mUploadCallbackAboveL = null
    }


}
