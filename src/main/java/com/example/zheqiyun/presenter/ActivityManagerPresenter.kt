/*
 * Relays an activity-management screen's requests to ActivityManagerModel and maps each Observer
 * callback onto the view. The list request switches the view between loading, success, timeout and
 * error page states and ends pull-to-refresh. Apply and delete instead show and hide a loading
 * indicator and report failures through onMsg. Each handler passes its Disposable to register from
 * BasePresenter before touching the view. The position argument travels unchanged from the request
 * to the success call, so the view can update the matching row.
 */
package com.example.zheqiyun.presenter

import com.example.zheqiyun.bean.ActivityListBean
import com.example.zheqiyun.callback.ErrorCallback
import com.example.zheqiyun.callback.LoadingCallback
import com.example.zheqiyun.callback.TimeoutCallback
import com.example.zheqiyun.contract.ActivityManagerContract
import com.example.zheqiyun.model.ActivityManagerModel
import com.example.zheqiyun.net.Error.ExceptionHandle
import com.example.zheqiyun.net.Retrofit.Observer
import com.kingja.loadsir.callback.SuccessCallback
import io.reactivex.disposables.Disposable

class ActivityManagerPresenter(view: ActivityManagerContract.View): BasePresenter<ActivityManagerContract.View>(view), ActivityManagerContract.Presenter {

    /**
     * Created with the presenter and shared by all three requests; it is public and mutable.
     */
    var model = ActivityManagerModel()

    /**
     * Only OnDisposable reads isShowLoading, so passing false keeps the current page state on
     * screen while the request runs.
     */
    override fun activityList(type: Int, page: Int, count: Int,isShowLoading:Boolean) {
        model.activityList(type,page,count,object :Observer<ArrayList<ActivityListBean>>(){
            override fun OnSuccess(t: ArrayList<ActivityListBean>?, message: String?) {
                // A null list still marks the page as successful; it just skips handing data to
                // the view.
                t?.let { view.activityList(it) }
                view.showCallback(SuccessCallback::class.java)
            }

            override fun OnFail(e: ExceptionHandle.ResponseThrowable?) {
                // Failure ends the refresh here as well as in OnCompleted, so the refresh stops on
                // either outcome.
                view.showCallback(TimeoutCallback::class.java)
                view.finishRefresh()
            }

            override fun OnCompleted() {
                view.finishRefresh()
            }

            override fun OnFailMessage(message: String?, code: Int) {
                // A server-side rejection shows ErrorCallback but does not end the refresh itself.
                view.showCallback(ErrorCallback::class.java)
            }

            override fun OnDisposable(d: Disposable?) {
                register(d)
                if (isShowLoading)view.showCallback(LoadingCallback::class.java)
            }

        })
    }

    override fun apply(id: Int, position: Int) {
        model.apply(id, object : Observer<Any>(){
            override fun OnSuccess(o: Any?, message: String?) {
                view.applySuccess(position)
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

            override fun OnDisposable(d: Disposable?) {
                register(d)
                view.showLoading()
            }

        })

    }

    override fun del(id: Int, position: Int) {
        model.del(id, object : Observer<Any>(){
            override fun OnSuccess(o: Any?, message: String?) {
                view.applySuccess(position)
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

            override fun OnDisposable(d: Disposable?) {
                register(d)
                view.showLoading()
            }

        })

    }

}
