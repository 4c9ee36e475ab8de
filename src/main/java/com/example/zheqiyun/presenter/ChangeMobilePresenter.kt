/*
 * Validates and submits a mobile-number change, requests a verification code for it, and runs the
 * resend countdown on the view's verify text view. Both requests first check the number with
 * RegexUtils.isMobileExact and call ChangeMobileModel only when it passes, reporting problems
 * through onMsg. A successful code request starts initRunnable, which shares timeCode and runnable
 * with detach. detach removes any pending tick, so the countdown stops along with the presenter.
 */
package com.example.zheqiyun.presenter

import android.text.TextUtils

import com.blankj.utilcode.util.RegexUtils
import com.example.zheqiyun.contract.ChangeMobileContract
import com.example.zheqiyun.model.ChangeMobileModel
import com.example.zheqiyun.net.Error.ExceptionHandle
import com.example.zheqiyun.net.Retrofit.Observer
import com.example.zheqiyun.util.SpHelper

import io.reactivex.disposables.Disposable

class ChangeMobilePresenter(view: ChangeMobileContract.View) : BasePresenter<ChangeMobileContract.View>(view), ChangeMobileContract.Presenter {
    private var model: ChangeMobileModel = ChangeMobileModel()
    /**
     * Seconds left before a new code may be requested; it counts down from 60 to 0 and is set back
     * to 60 when the countdown ends or restarts.
     */
    private var timeCode = 60
    /**
     * Built only on the first successful code request, so both initRunnable and detach check
     * isInitialized before touching it.
     */
    private lateinit var runnable: Runnable


    override fun changeMobile(mobile: String, verify: String) {
        // The branches are tested in order, so a bad number is reported before an empty code, and
        // neither case reaches the server.
        when {
            !RegexUtils.isMobileExact(mobile) -> view.onMsg("请输入正确的手机号!")
            TextUtils.isEmpty(verify) -> view.onMsg("请输入验证码!")
            else -> model.changeMobile(mobile, verify, object : Observer<Any>() {
                override fun OnSuccess(t: Any?, message: String?) {
                    view.changeMobileSuccess()
                    // The new number is saved locally only after the server accepts the change.
                    SpHelper.saveMobile(mobile)
                }

                override fun OnFail(e: ExceptionHandle.ResponseThrowable?) {
                    view.onMsg("服务器异常!")
                    view.hideLoading()
                }


                override fun OnCompleted() {
                    view.hideLoading()
                }


                override fun OnFailMessage(message: String?, code: Int) {
                    view.onMsg(message)
                }

                override fun OnDisposable(d: Disposable?) {
                    register(d)
                    view.showLoading()
                }
            })
        }

    }

    override fun changeMobileVerify(mobile: String) {
        when {
            !RegexUtils.isMobileExact(mobile) -> view.onMsg("请输入正确的手机号码!")

            else -> model.changeMobileVerify(mobile, object : Observer<Any>() {
                override fun OnSuccess(t: Any?, message: String?) {
                    // The countdown starts only once the server confirms that the code was sent.
                    initRunnable()
                    view.onMsg(message)

                }

                override fun OnFail(e: ExceptionHandle.ResponseThrowable?) {
                    view.onMsg("操作失败!")
                    view.hideLoading()
                }


                override fun OnCompleted() {
                    view.hideLoading()
                }


                override fun OnFailMessage(message: String?, code: Int) {
                    view.onMsg(message)
                }

                override fun OnDisposable(d: Disposable?) {
                    register(d)
                    view.showLoading()
                }
            })
        }
    }

    // Counts down once per second on the verify button, then re-enables it
    private fun initRunnable() {
        // Reset so a second successful send restarts from 60 seconds, with one tick chain.
        if (::runnable.isInitialized) view.getVerifyTv().removeCallbacks(runnable)
        timeCode = 60
        runnable = Runnable {
            // Each tick reschedules itself one second later. Starting at 60, the first tick shows
            // 59 and the sixtieth shows 0; the next tick, about 61 seconds in, restores the label
            // and re-enables the button.
            if (timeCode != 0) {
                timeCode--
                view.updateVerifyTv(timeCode.toString() + "秒后重发")
                view.getVerifyTv().postDelayed(runnable, 1000)
                view.setVerifyEnable(false)
            } else {
                timeCode = 60
                view.updateVerifyTv("重新发送")
                view.setVerifyEnable(true)
                view.getVerifyTv().removeCallbacks(runnable)
            }
        }
        view.getVerifyTv().postDelayed(runnable, 1000)
    }

    /**
     * Removing the pending tick stops the runnable from posting updates to a view that is going
     * away, and the base class then finishes detaching.
     */
    override fun detach() {
        if (view != null) {

            if (::runnable.isInitialized) {
                view.getVerifyTv().removeCallbacks(runnable)
            }
        }
        super.detach()
    }
}
