/*
 * Asks AuthenticationStateModel for the current authentication state as a string and passes it to
 * the view together with the caller's flag. A loading indicator is shown from subscription until
 * completion or failure.
 */
package com.example.zheqiyun.presenter

import com.example.zheqiyun.contract.AuthenticationStateContract
import com.example.zheqiyun.model.AuthenticationStateModel
import com.example.zheqiyun.net.Error.ExceptionHandle.ResponseThrowable
import com.example.zheqiyun.net.Retrofit.Observer
import io.reactivex.disposables.Disposable

class AuthenticationStatePresenter(view: AuthenticationStateContract.View) : BasePresenter<AuthenticationStateContract.View>(view), AuthenticationStateContract.Presenter {

    var model = AuthenticationStateModel()

    /**
     * The flag is not sent with the request; it is only handed back to the view alongside the
     * result. A null result never reaches the view, which then sees only the hidden loading.
     */
    override fun authenticationState(flag : Int) {
        model.authenticationState(object : Observer<String>(){
            override fun OnCompleted() {
                view.hideLoading()
            }

            override fun OnFailMessage(message: String?, code: Int) {
                view.onMsg(message)
            }

            override fun OnSuccess(t: String?, message: String?) {
                if (t!=null){
                    view.authenticationState(t,flag)
                }
            }

            override fun OnFail(e: ResponseThrowable?) {
                view.onMsg(e?.errorStr)
                view.hideLoading()
            }

            override fun OnDisposable(d: Disposable?) {
                register(d)
                view.showLoading()
            }
        })
    }
}
