/*
 * Scans a QR code on the preview only while visible, starting in onResume and stopping in onPause.
 * The decoded text is posted as a BusinessEvent tagged "BusinessApply" and the screen closes.
 */
package com.example.zheqiyun.view.activity

import android.support.v7.widget.Toolbar
import com.example.zheqiyun.R
import com.example.zheqiyun.event.EventClass
import com.example.zheqiyun.presenter.IBasePresenter
import com.example.zheqiyun.util.CustomToolbarHelper
import org.greenrobot.eventbus.EventBus
import qrscan.QrScanner

/**
 * 扫一扫: the chamber number read from its QR code is applied with at once, as a typed one is.
 */
class ScanActivity : BaseTitleActivity<IBasePresenter>() {
    private lateinit var scanner: QrScanner

    override fun requestLayout(): Int = R.layout.activity_scan

    override fun initPresenter(): IBasePresenter? = null

    override fun initToolbar(toolbar: Toolbar) {
        helper = CustomToolbarHelper(this, toolbar)
        helper.showToolBarLeftBack()
        helper.showToolBarTitle("扫一扫")
    }

    override fun init() {
        // Created once, while start and stop follow the lifecycle.
        scanner = QrScanner(findViewById(R.id.preview))
    }

    override fun onResume() {
        super.onResume()
        // Started on each resume, since onPause stops it.
        scanner.start(QrScanner.Listener { code ->
            EventBus.getDefault().post(EventClass.BusinessEvent("BusinessApply", code))
            finish()
        })
    }

    override fun onPause() {
        super.onPause()
        scanner.stop()
    }
}
