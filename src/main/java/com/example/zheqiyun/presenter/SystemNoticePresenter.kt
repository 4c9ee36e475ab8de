/*
 * Passes system-notice actions to SystemNoticeModel and turns each request's callbacks into view
 * updates. Every method hands the model an anonymous Observer. Its OnDisposable gives the
 * subscription to register from BasePresenter and, in most methods, shows a loading state.
 * OnSuccess, OnFail and OnFailMessage then report the outcome, and OnCompleted clears the loading
 * state. Failures from a thrown exception (OnFail) and failures reported as a message
 * (OnFailMessage) are handled separately in each method.
 */
package com.example.zheqiyun.presenter

import com.example.zheqiyun.bean.BusinessCheckStateBean
import com.example.zheqiyun.bean.SystemNoticeBean
import com.example.zheqiyun.callback.ErrorCallback
import com.example.zheqiyun.callback.LoadingCallback
import com.example.zheqiyun.callback.TimeoutCallback
import com.example.zheqiyun.contract.SystemNoticeContract
import com.example.zheqiyun.model.SystemNoticeModel
import com.example.zheqiyun.net.Error.ExceptionHandle
import com.example.zheqiyun.net.Retrofit.Observer
import com.example.zheqiyun.util.SpHelper
import com.kingja.loadsir.callback.SuccessCallback
import io.reactivex.disposables.Disposable

///
/// # 系统消息Presenter
///
class SystemNoticePresenter(view: SystemNoticeContract.View) : BasePresenter<SystemNoticeContract.View>(view), SystemNoticeContract.Presenter {

    /**
     * One model instance per presenter, and all requests go through it.
     */
    private val model = SystemNoticeModel()

    //系统消息设置已读
    override fun systemRead() {
        // The success result is ignored, so only failures reach the user, as a message.
        model.systemRead(object : Observer<Any>(){
            override fun OnSuccess(t: Any?, message: String?) {

            }

            override fun OnFail(e: ExceptionHandle.ResponseThrowable?) {
                view.onMsg(e?.errorStr)
            }

            override fun OnFailMessage(message: String?, code: Int) {
                view.onMsg(message)
            }

            override fun OnDisposable(d: Disposable) {
                register(d)
            }

            override fun OnCompleted() {
            }
        })
    }

    //获取系统消息
    override fun systemList(page: Int, isShowLoading: Boolean){
        // The page size is fixed at 10, and only the page number comes from the caller. Failures
        // replace the whole screen state: an exception shows the timeout page and a
        // server-reported failure shows the error page.
        model.systemList(page, 10, object : Observer<ArrayList<SystemNoticeBean>>(){
            override fun OnSuccess(t: ArrayList<SystemNoticeBean>?, message: String?) {
                view.showCallback(SuccessCallback::class.java)
                // With a null list, the success state is still shown but the view gets no data.
                if (t!=null){
                    view.systemList(t)
                }
            }

            override fun OnFail(e: ExceptionHandle.ResponseThrowable?) {
                view.showCallback(TimeoutCallback::class.java)
            }

            override fun OnFailMessage(message: String?, code: Int) {
                view.showCallback(ErrorCallback::class.java)

            }

            override fun OnDisposable(d: Disposable) {
                register(d)
                // When isShowLoading is false, for example on a pull-to-refresh, the current
                // content stays visible instead of being covered by the loading page.
                if (isShowLoading){
                    view.showCallback(LoadingCallback::class.java)
                }
            }

            override fun OnCompleted() {
                view.finishRefresh()
            }
        })
    }

    //删除系统消息
    override fun systemDel(id: Int, position: Int) {
        // Only the id is sent to the server. The position is held in the closure and returned on
        // success so the view knows which row was deleted.
        model.del(id, object : Observer<Any>(){
            override fun OnSuccess(t: Any?, message: String?) {
                view.delSuccess(position)
            }

            override fun OnFail(e: ExceptionHandle.ResponseThrowable?) {
                view.hideLoading()
                view.onMsg(e?.errorStr)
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

    //获取审核状态
    override fun businessCheckState(flag: Int) {
        // The token is read from SpHelper at call time. The flag never reaches the server and is
        // handed back with the result, so the view can tell which action asked for the check.
        model.checkState(SpHelper.getToken(), object : Observer<BusinessCheckStateBean>(){
            override fun OnSuccess(t: BusinessCheckStateBean?, message: String?) {
                t?.let { view.businessCheckState(it, flag) }
            }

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

    //认证资料审核状态
    override fun authenticationState(flag: Int) {
        TODO("not implemented")
    }

}
