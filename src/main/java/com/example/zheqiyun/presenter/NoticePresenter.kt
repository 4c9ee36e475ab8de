/*
 * Loads notices page by page and marks them read on the server. noticeList follows the LoadSir
 * pattern: an optional loading page when the subscription arrives, data and then the success page
 * on a result, a timeout or error page on failure, and finishRefresh on completion and on
 * exception. noticeRead sends the stored token and ignores every outcome; it only registers the
 * subscription.
 */
package com.example.zheqiyun.presenter

import com.example.zheqiyun.bean.NoticeBean
import com.example.zheqiyun.callback.ErrorCallback
import com.example.zheqiyun.callback.LoadingCallback
import com.example.zheqiyun.callback.TimeoutCallback
import com.example.zheqiyun.contract.NoticeContract
import com.example.zheqiyun.model.NoticeModel
import com.example.zheqiyun.net.Error.ExceptionHandle.ResponseThrowable
import com.example.zheqiyun.net.Retrofit.Observer
import com.example.zheqiyun.util.SpHelper
import com.kingja.loadsir.callback.SuccessCallback
import io.reactivex.disposables.Disposable

class NoticePresenter: BasePresenter<NoticeContract.View>, NoticeContract.Presenter {

    var model:NoticeModel = NoticeModel()

    constructor(view: NoticeContract.View) : super(view)

    override fun noticeList(page:Int,isShowLoading:Boolean) {
        model.noticeList(page,object:Observer<ArrayList<NoticeBean>>(){
            override fun OnSuccess(bean: ArrayList<NoticeBean>?, message: String?) {
                // Data reaches the view before the success page is shown, the reverse of the order
                // the niche presenters use.
                bean?.apply {
                    view.noticeList(bean)
                }
                view.showCallback(SuccessCallback::class.java)
            }

            override fun OnFail(error: ResponseThrowable?) {
                view.showCallback(TimeoutCallback::class.java)
                view.finishRefresh()
            }

            override fun OnCompleted() {
                view.finishRefresh()
            }

            override fun OnFailMessage(message: String?, code: Int) {
                view.showCallback(ErrorCallback::class.java)
            }

            override fun OnDisposable(d: Disposable?) {
                register(d);
                // The loading page appears only when asked, so a refresh can keep the current list
                // on screen.
                if(isShowLoading){
                    view.showCallback(LoadingCallback::class.java)
                }
            }

        })
    }

    override fun noticeRead() {
        // apply here is Kotlin's scope function, not a request; inside it, noticeRead resolves on
        // the model.
        model.apply {
            noticeRead(SpHelper.getToken(),object: Observer<Any>(){

                // All outcome callbacks are empty, so the view gets no feedback on whether marking
                // the notices read worked.
                override fun OnSuccess(bean: Any?, message: String?) {

                }

                override fun OnFail(error: ResponseThrowable?) {

                }

                override fun OnCompleted() {

                }

                override fun OnFailMessage(message: String?, code: Int) {

                }

                override fun OnDisposable(d: Disposable?) {
                    register(d);
                }

            })
        }
    }

}
