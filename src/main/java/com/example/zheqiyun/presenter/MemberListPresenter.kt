/*
 * Loads a member list and deletes members by passing each request to a MemberListModel, and turns
 * its Observer callbacks into view updates. memberList switches whole-page states through the
 * view's showCallback: loading, timeout, error and success. memberDel uses the view's
 * showLoading/hideLoading indicator instead and reports the result through memberDelSuccess. Each
 * request first passes its Disposable to the inherited register call.
 */
package com.example.zheqiyun.presenter

import com.blankj.utilcode.util.ToastUtils
import com.example.zheqiyun.bean.MemberListBean
import com.example.zheqiyun.callback.ErrorCallback
import com.example.zheqiyun.callback.LoadingCallback
import com.example.zheqiyun.callback.TimeoutCallback
import com.example.zheqiyun.contract.MemberListContract
import com.example.zheqiyun.model.MemberListModel
import com.example.zheqiyun.net.Error.ExceptionHandle
import com.example.zheqiyun.net.Retrofit.Observer
import com.kingja.loadsir.callback.SuccessCallback
import io.reactivex.disposables.Disposable

class MemberListPresenter(view: MemberListContract.View) : BasePresenter<MemberListContract.View>(view), MemberListContract.Presenter {
    private var model = MemberListModel()


    /**
     * isShowLoading only decides whether the loading page appears when the request starts. The
     * timeout, error and success pages are shown either way, so a call without loading can still
     * end on one of them.
     */
    override fun memberList(id: Int, isShowLoading: Boolean) {
        model.memberList(id, object : Observer<MemberListBean>() {
            override fun OnDisposable(d: Disposable) {
                register(d)
                if (isShowLoading) view.showCallback(LoadingCallback::class.java)
            }

            override fun OnFail(e: ExceptionHandle.ResponseThrowable?) {
                view.showCallback(TimeoutCallback::class.java)
            }

            override fun OnCompleted() {}
            override fun OnFailMessage(message: String?, code: Int) {
                view.onMsg(message)
                view.showCallback(ErrorCallback::class.java)
            }

            override fun OnSuccess(t: MemberListBean?, message: String?) {
                // The success page is shown before the null check, so a null result leaves the
                // page in its success state with no list sent to the view.
                view.showCallback(SuccessCallback::class.java)
                t?.let {
                    view.memberList(it)
                }
            }
        })
    }

    override fun memberDel(id: Int, mobile: String) {
        model.memberDel(id, mobile, object : Observer<Any>() {
            override fun OnDisposable(d: Disposable) {
                register(d)
                view.showLoading()
            }

            override fun OnFail(e: ExceptionHandle.ResponseThrowable?) {
                view.hideLoading()
            }

            override fun OnCompleted() {
                view.hideLoading()
            }

            override fun OnFailMessage(message: String?, code: Int) {
                // Server failure messages here go to a short toast through ToastUtils rather than
                // through view.onMsg.
                ToastUtils.showShort(message)
            }

            override fun OnSuccess(t: Any?, message: String?) {
                view.memberDelSuccess()
            }

        })
    }

}
