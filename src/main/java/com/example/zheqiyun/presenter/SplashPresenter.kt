/*
 * Tries an automatic login at startup when a token is saved. On success it stores the returned
 * user through SpHelper and then tells the view.
 */
package com.example.zheqiyun.presenter

import android.text.TextUtils
import com.example.zheqiyun.bean.UserBean
import com.example.zheqiyun.contract.SplashContract
import com.example.zheqiyun.model.SplashModel
import com.example.zheqiyun.net.Error.ExceptionHandle
import com.example.zheqiyun.net.Retrofit.Observer
import com.example.zheqiyun.util.SpHelper
import io.reactivex.disposables.Disposable

class SplashPresenter(view: SplashContract.View) : BasePresenter<SplashContract.View>(view), SplashContract.Presenter {

    private var model:SplashModel = SplashModel()
    override fun autoLogin() {
        // With no saved token it returns without any view callback, so the view must handle the
        // not-logged-in path itself.
        if(TextUtils.isEmpty(SpHelper.getToken()))
        return
        model.autoLogin(object :Observer<UserBean>(){


            override fun OnSuccess(t: UserBean?, message: String?) {
                // The user is saved before loginSuccess, so it is already stored when the view
                // reacts.
                SpHelper.saveUserBean(t)
                view.loginSuccess()
            }

            override fun OnFail(e: ExceptionHandle.ResponseThrowable?) {
                view.onMsg(e?.errorStr)
            }

            override fun OnFailMessage(message: String?, code: Int) {
                view.onMsg(message)
            }

            override fun OnDisposable(d: Disposable?) {
                register(d)
            }

            // No loading indicator is shown on subscription, so completion has nothing to hide.
            override fun OnCompleted() {

            }


        })
    }
}
