/*
 * The button asks MyPresenter to publish, and the presenter answers through publishUrl with the
 * push address. Permissions are checked at that point and requested only if any of them is
 * missing; once they are granted, the streaming screen opens with the address and this one closes.
 * Of the MyContract.View callbacks, only publishUrl and the loading and message ones act here.
 */
package com.example.zheqiyun.view.activity

import android.Manifest
import android.content.Intent
import android.support.v7.widget.Toolbar
import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.ToastUtils
import com.example.zheqiyun.R
import com.example.zheqiyun.bean.BusinessCheckStateBean
import com.example.zheqiyun.contract.MyContract
import com.example.zheqiyun.presenter.MyPresenter
import com.example.zheqiyun.util.CustomToolbarHelper
import kotlinx.android.synthetic.main.activity_apply_live.*

/**
 * 申请直播: the server gives the user a push address, and the streaming screen opens with it once
 * the camera, microphone and storage are allowed.
 */
class ApplyLiveActivity : BaseTitleActivity<MyContract.Presenter>(), MyContract.View {
    private val permissions = arrayOf(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE)

    override fun initPresenter(): MyContract.Presenter {
        // Assigned as well as returned, so the click listener set up in init can reach the
        // presenter.
        presenter = MyPresenter(this)
        return presenter
    }

    override fun requestLayout(): Int = R.layout.activity_apply_live

    override fun initToolbar(toolbar: Toolbar) {
        helper = CustomToolbarHelper(this, toolbar)
        helper.showToolBarLeftBack()
        helper.showToolBarTitle("申请直播")
    }

    override fun init() {
        live_tv.setOnClickListener { presenter.publish() }
    }

    override fun publishUrl(url: String) {
        // All three permissions must be granted. If any one is missing, the whole set is requested
        // together.
        if (PermissionUtils.isGranted(*permissions)) {
            startLive(url)
        } else {
            PermissionUtils.permission(*permissions).callback(object : PermissionUtils.SimpleCallback {
                override fun onGranted() {
                    startLive(url)
                }

                // On denial the screen stays open with a toast, and tapping the button again
                // restarts the request.
                override fun onDenied() {
                    ToastUtils.showShort("请允许权限")
                }
            }).request()
        }
    }

    private fun startLive(url: String) {
        startActivity(Intent(this, SWCameraStreamingActivity::class.java).putExtra("url", url))
        // Finishing here means going back from the stream does not return to this screen.
        finish()
    }

    // The states are not asked for here: going live needs no chamber.
    override fun businessCheckState(state: BusinessCheckStateBean, flag: Int) {
    }

    override fun authenticationState(state: String, flag: Int) {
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
}
