/*
 * Handles phone login in two stages, plus the SMS code countdown. login checks the input and calls
 * the app server; on success, yxLogin signs into NIM with the returned credentials, and only then
 * is the user saved and loginSucceed called. loginVerify requests a code and, on success, starts a
 * countdown Runnable posted on the view's verify TextView, which detach removes.
 */
package com.example.zheqiyun.presenter

import android.text.TextUtils
import android.util.Log
import com.blankj.utilcode.util.RegexUtils
import com.example.zheqiyun.bean.UserBean
import com.example.zheqiyun.contract.LoginContract
import com.example.zheqiyun.model.LoginModel
import com.example.zheqiyun.net.Error.ExceptionHandle
import com.example.zheqiyun.net.Retrofit.Observer
import com.example.zheqiyun.util.SpHelper
import com.netease.nim.uikit.api.NimUIKit
import com.netease.nimlib.sdk.RequestCallback
import com.netease.nimlib.sdk.auth.LoginInfo
import io.reactivex.disposables.Disposable

class LoginPresenter(view: LoginContract.View) : BasePresenter<LoginContract.View>(view),
    LoginContract.Presenter {

    private var model: LoginContract.Model = LoginModel()

    /**
     * Seconds left in the countdown. It is reset to 60 when a countdown starts and again when one
     * ends.
     */
    private var timeCode = 60

    //定义倒计时器
    private lateinit var runnable: Runnable

    /**
     * 手机号登录
     */
    override fun login(mobile: String, verify: String, registration: String) {
        // The checks run in order, and the first failure returns before any request is made, so
        // only one message is shown.
        if (!RegexUtils.isMobileExact(mobile)) {
            view.onMsg("请输入正确的手机号!")
            return
        }
        if (TextUtils.isEmpty(verify)) {
            view.onMsg("请输入验证码!")
            return
        }

        model.login(mobile, verify, registration, object : Observer<UserBean>() {
            override fun OnSuccess(t: UserBean?, message: String?) {
                t?.let {
                    yxLogin(it)
                }
            }

            // Loading is not hidden here because the NIM login still runs; yxLogin's callbacks
            // hide it.
            override fun OnCompleted() {

            }

            override fun OnFail(e: ExceptionHandle.ResponseThrowable?) {
                view.onMsg("服务器异常!")
                view.hideLoading()
            }

            override fun OnFailMessage(message: String?, code: Int) {
                view.onMsg(message)
                view.hideLoading()
            }

            override fun OnDisposable(d: Disposable) {
                register(d)
                view.showLoading()
            }

        })
    }


    /**
     * 网易云登录
     */
    private fun yxLogin(userBean: UserBean){
        // The server's yx_uuid and yx_token are used as the NIM account and token.
        NimUIKit.login(
            LoginInfo(userBean.yx_uuid,userBean.yx_token),
            object : RequestCallback<LoginInfo> {
                override fun onSuccess(param: LoginInfo?) {
                    view.hideLoading()
                    //登录成功
                    NimUIKit.setAccount(userBean.yx_uuid)

                    // The user is saved only after the NIM login succeeds. A NIM failure saves
                    // nothing and does not report success to the view.
                    SpHelper.saveUserBean(userBean)

                    view.loginSucceed()
                }
                override fun onFailed(code: Int) {
                    view.hideLoading()
                    Log.e("tyx", code.toString())
                }

                override fun onException(exception: Throwable?) {
                    view.hideLoading()
                }
            })
    }

    /**
     * 发送验证码
     * @param mobile
     */
    override fun loginVerify(mobile: String) {
        if (!RegexUtils.isMobileExact(mobile)) {
            view.onMsg("请输入正确的手机号码!")
            return
        }

        model.loginVerify(mobile, object : Observer<Any>() {
            // The countdown starts only after the server accepts the request, so a failed send
            // leaves the verify control as it was.
            override fun OnSuccess(t: Any?, message: String?) {

                //倒计时
                initRunnable()
                view.onMsg(message)
            }

            override fun OnCompleted() {
                view.hideLoading()
            }

            override fun OnFail(e: ExceptionHandle.ResponseThrowable?) {
                view.onMsg("操作失败!")
                view.hideLoading()
            }

            override fun OnFailMessage(message: String?, code: Int) {
                view.onMsg(message)
            }

            override fun OnDisposable(d: Disposable) {
                register(d)
                view.showLoading()
            }

        })
    }

    /**
     * 初始化倒计时
     */
    private fun initRunnable() {
        // A tick still queued from an earlier send is removed, so only one chain runs.
        if (::runnable.isInitialized) view.getVerifyTv().removeCallbacks(runnable)
        timeCode = 60
        runnable = object : Runnable {
            override fun run() {
                // Trace: the first tick, one second after the send, shows 59. The tick that takes
                // timeCode from 1 to 0 shows "0秒后重发". The next tick resets it to 60, shows "重新发送"
                // and enables the control again, about 61 seconds after the send.
                if (timeCode != 0) {
                    timeCode -= 1
                    view.updateVerifyTv("${timeCode}秒后重发")

                    view.getVerifyTv().postDelayed(runnable, 1000)
                    // The control is disabled again on every tick, and it stays enabled for the
                    // first second until the first tick runs.
                    view.setVerifyEnable(false)
                } else {
                    timeCode = 60
                    view.updateVerifyTv("重新发送")
                    view.setVerifyEnable(true)

                    view.getVerifyTv().removeCallbacks(runnable)
                }
            }

        }
        view.getVerifyTv().postDelayed(runnable, 1000)
    }


    override fun detach() {
        // Pending ticks are removed before detaching, so the Runnable stops updating the view.
        if (view != null) {
            if (::runnable.isInitialized) {
                view.getVerifyTv().removeCallbacks(runnable)
            }
        }
        super.detach()
    }

}
