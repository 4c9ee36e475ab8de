/*
 * Sends the members to import for the given id through MemberImportModel. On success the server's
 * message is shown and the screen closes; on failure the message is shown and loading stops.
 */
package com.example.zheqiyun.presenter

import com.example.zheqiyun.contract.MemberImportContract
import com.example.zheqiyun.model.MemberImportModel
import com.example.zheqiyun.net.Error.ExceptionHandle
import com.example.zheqiyun.net.Retrofit.Observer
import io.reactivex.disposables.Disposable

class MemberImportPresenter(view: MemberImportContract.View) : BasePresenter<MemberImportContract.View>(view), MemberImportContract.Presenter {
    private var model = MemberImportModel()

    override fun importMember(id: Int, member: String) {
        model.importMember(id, member, object : Observer<Any>() {
            override fun OnSuccess(t: Any?, message: String?) {
                view.onMsg(message)
                view.finishActivity()
            }

            override fun OnFail(e: ExceptionHandle.ResponseThrowable?) {
                view.onMsg(e?.errorStr)
                view.hideLoading()
            }

            override fun OnCompleted() {
                view.hideLoading()
            }

            override fun OnFailMessage(message: String?, code: Int) {
                view.onMsg(message)
            }

            // Registering the subscription with BasePresenter lets detach() cancel the request if
            // the screen is destroyed first. Loading shows from the moment of subscription.
            override fun OnDisposable(d: Disposable) {
                register(d)
                view.showLoading()
            }
        })
    }
}
