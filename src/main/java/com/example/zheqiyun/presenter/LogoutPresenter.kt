/*
 * Ends the session on the server through LogoutModel and, on success, wipes the locally stored
 * token and user data before telling the screen. The view's loading indicator is shown while the
 * request runs, and failures come back to the screen as messages.
 */
package com.example.zheqiyun.presenter

import com.example.zheqiyun.contract.LogoutContract
import com.example.zheqiyun.model.LogoutModel
import com.example.zheqiyun.net.Error.ExceptionHandle
import com.example.zheqiyun.net.Retrofit.Observer
import com.example.zheqiyun.util.SpHelper
import io.reactivex.disposables.Disposable

class LogoutPresenter(view: LogoutContract.View) : BasePresenter<LogoutContract.View>(view), LogoutContract.Presenter {
    private val model = LogoutModel()

    /**
     * The stored session is cleared once the server has ended it.
     */
    override fun logout() {
        // The subscription is registered with BasePresenter, so detach() cancels it if the screen
        // closes before the server answers.
        model.logout(object : Observer<Any>() {
            override fun OnSuccess(t: Any?, message: String?) {
                // The session is cleared before logoutSuccess, so anything the screen does next
                // already finds no stored token.
                SpHelper.cleanToken()
                view.logoutSuccess()
            }

            // Both a network failure and a server rejection show a message, but of the two only
            // this branch hides the loading indicator itself.
            override fun OnFail(e: ExceptionHandle.ResponseThrowable?) {
                view.onMsg(e?.errorStr)
                view.hideLoading()
            }

            override fun OnFailMessage(message: String?, code: Int) {
                view.onMsg(message)
            }

            override fun OnDisposable(d: Disposable) {
                register(d)
                view.showLoading()
            }

            override fun OnCompleted() {
                view.hideLoading()
            }
        })
    }
}
