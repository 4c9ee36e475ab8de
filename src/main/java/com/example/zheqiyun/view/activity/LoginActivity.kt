/*
 * Runs phone-plus-code login. A single click listener routes taps by view id: login, request a
 * code, or open the agreement or policy pages. The presenter does the work and calls back through
 * this view to drive verify_tv and to report success. The screen slides in with a custom animation
 * pair set before super.onCreate, and finish plays the matching exit pair.
 */
package com.example.zheqiyun.view.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView

import cn.jpush.android.api.JPushInterface

import com.blankj.utilcode.util.ToastUtils
import com.example.zheqiyun.R
import com.example.zheqiyun.contract.LoginContract
import com.example.zheqiyun.event.EventClass
import com.example.zheqiyun.presenter.LoginPresenter

import kotlinx.android.synthetic.main.activity_login.*

import org.greenrobot.eventbus.EventBus

class LoginActivity : BaseActivity<LoginContract.Presenter>(), LoginContract.View{


    /**
     * 初始化Presenter
     */
    override fun initPresenter(): LoginContract.Presenter {
        presenter=LoginPresenter(this)
       return presenter
    }

    /**
     * 请求布局
     */
    override fun requestLayout(): Int =R.layout.activity_login

    override fun onCreate(savedInstanceState: Bundle?) {
        // The enter animation is set before super.onCreate, so activity_open plays for this screen
        // and activity_slient for the one underneath.
        overridePendingTransition(R.anim.activity_open, R.anim.activity_slient)
        super.onCreate(savedInstanceState)
    }

    /**
     * 初始化
     */
    override fun init() {
        // All four views share the one listener, which branches on view.id.
        login_btn.setOnClickListener(onClickListener)
        verify_tv.setOnClickListener(onClickListener)
        agreement_tv.setOnClickListener(onClickListener)
        policy_tv.setOnClickListener(onClickListener)
    }

    /**
     * This is a property, so the same listener instance is attached to each view.
     */
    private var onClickListener=View.OnClickListener {view ->
        when(view.id){
            R.id.login_btn  ->{
                // Login is only sent when the agreement checkbox is ticked; otherwise a toast is
                // shown and no request goes out.
                if(checkbox.isChecked){
                    // The phone number and code are passed exactly as typed, along with the JPush
                    // registration id.
                    presenter.login(mobile_ed.text.toString(),verify_ed.text.toString(),
                    JPushInterface.getRegistrationID(this))
                }else
                    ToastUtils.showShort("请同意用户协议")
            }
            R.id.verify_tv ->{
                presenter.loginVerify(mobile_ed.text.toString())
            }
            R.id.policy_tv ->{
                // Opens ProductActivity with type 2 for the policy page; the agreement page below
                // uses type 1.
                startActivity(Intent(this,ProductActivity::class.java).putExtra("type",2))
            }
            R.id.agreement_tv ->{
                startActivity(Intent(this,ProductActivity::class.java).putExtra("type",1))
            }
        }
    }

    /**
     * 登录成功
     */
    override fun loginSucceed() {
        // RefreshEvent(100) is posted before closing, so subscribers can refresh once logged in.
        EventBus.getDefault().post(EventClass.RefreshEvent(100))
        finish()
    }

    /**
     * 更新verifyTv
     */
    override fun updateVerifyTv(msg: String) {
        verify_tv.text=msg
    }


    /**
     * 获取verifyTv
     */
    override fun getVerifyTv(): TextView =verify_tv

    /**
     * verifyTv 可点击事件
     */
    override fun setVerifyEnable(flag: Boolean) {
        // Lets the presenter block repeated code requests, for example while a countdown runs.
        verify_tv.isEnabled=flag
    }

    /**
     * 显示加载框
     */
    override fun showLoading() {
        showDialog("")
    }

    /**
     * 取消加载框
     */
    override fun hideLoading() {
        dialogDismiss()
    }

    /**
     * 提示消息
     */
    override fun onMsg(message: String?) {
        ToastUtils.showShort(message)
    }

    override fun finish() {
        super.finish()
        // Set after super.finish so this exit pair mirrors the pair used in onCreate.
        overridePendingTransition(R.anim.activity_slient, R.anim.activity_close)
    }




}
