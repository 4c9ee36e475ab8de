/*
 * Lets the user request a verification code for a new mobile number, then submit the number and
 * code to the presenter. Both fields are trimmed before they are sent. The presenter controls the
 * code button through updateVerifyTv, setVerifyEnable and getVerifyTv, and changeMobileSuccess
 * closes the screen.
 */
package com.example.zheqiyun.view.activity

import android.support.v7.widget.Toolbar
import android.view.View
import android.widget.TextView

import com.blankj.utilcode.util.ToastUtils
import com.example.zheqiyun.R
import com.example.zheqiyun.contract.ChangeMobileContract
import com.example.zheqiyun.presenter.ChangeMobilePresenter
import com.example.zheqiyun.util.CustomToolbarHelper
import kotlinx.android.synthetic.main.activity_change_mobile.*

class ChangeMobileActivity : BaseTitleActivity<ChangeMobileContract.Presenter>(), ChangeMobileContract.View {
    override fun initToolbar(toolbar: Toolbar) {
        helper = CustomToolbarHelper(this, toolbar)
        helper.showToolBarLeftBack()
        helper.showToolBarTitle("更换手机号")
    }

    override fun initPresenter(): ChangeMobileContract.Presenter {
        presenter= ChangeMobilePresenter(this)
        return presenter
    }

    override fun init() {
        btn.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Nothing is checked here; both trimmed strings go to the presenter as typed, even
                // when empty.
                presenter.changeMobile(mobile_ed.text.toString().trim(),verify_ed.text.toString().trim())
            }

        })
        verify_tv.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Only the mobile number is sent when asking for a code.
                presenter.changeMobileVerify(mobile_ed.text.toString().trim())
            }

        })
    }

    override fun requestLayout(): Int = R.layout.activity_change_mobile

    override fun changeMobileSuccess() {
        // Closes the screen once the presenter reports the number was changed.
        finish()
    }

    override fun updateVerifyTv(msg: String) {
        verify_tv.text = msg
    }

    override fun getVerifyTv(): TextView {
        return verify_tv
    }

    override fun setVerifyEnable(flag: Boolean) {
        verify_tv.isEnabled = flag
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
}
