/*
 * Loads the university home page as a fixed chain. activityList, on success, calls
 * exclusiveInterview with the same page, and that in turn calls banner. The LoadSir page moves to
 * Success only when banner succeeds. A failure at any step shows Timeout or Error and stops the
 * chain, since later steps are started only from OnSuccess. The museum category and list requests
 * stand apart: they set no page state and report only server failure messages.
 */
package com.example.zheqiyun.presenter

import com.example.zheqiyun.bean.ExclusiveInterviewBean
import com.example.zheqiyun.bean.MuseumBean
import com.example.zheqiyun.bean.ServiceClassifyBean
import com.example.zheqiyun.bean.UniversityActivityBean
import com.example.zheqiyun.bean.UniversityBannerBean
import com.example.zheqiyun.callback.ErrorCallback
import com.example.zheqiyun.callback.LoadingCallback
import com.example.zheqiyun.callback.TimeoutCallback
import com.example.zheqiyun.contract.QiHuiUniversityContract
import com.example.zheqiyun.model.QiHuiUniversityModel
import com.example.zheqiyun.net.Error.ExceptionHandle
import com.example.zheqiyun.net.Retrofit.Observer
import com.example.zheqiyun.util.SpHelper
import com.kingja.loadsir.callback.SuccessCallback

import io.reactivex.disposables.Disposable

import java.util.ArrayList
import java.util.HashMap

class QiHuiUniversityPresenter(view: QiHuiUniversityContract.View) :
        BasePresenter<QiHuiUniversityContract.View>(view), QiHuiUniversityContract.Presenter {
    var model: QiHuiUniversityModel = QiHuiUniversityModel()

    /**
     * Builds the request map by hand with page size 2, fixed filter values, and empty start and
     * end times.
     */
    override fun exclusiveInterview(page: Int) {
        val map = HashMap<String, String>()
        map["token"] = SpHelper.getToken()
        map["page"] = page.toString()
        map["page_count"] = "2"
        map["industry_id"] = "-1"
        map["area_id"] = "-1"
        map["province_id"] = "-1"
        map["city_id"] = "-1"
        map["start_time"] = ""
        map["end_time"] = ""
        model.exclusiveInterview(map, object : Observer<ArrayList<ExclusiveInterviewBean>>(){
            override fun OnSuccess(t: ArrayList<ExclusiveInterviewBean>?, message: String?) {
                t?.let {
                    view.exclusiveInterview(t)
                }
                // banner runs even when the interview list is null, so the chain continues.
                banner()
            }

            override fun OnFail(e: ExceptionHandle.ResponseThrowable?) {
                view.showCallback(TimeoutCallback::class.java)
                view.finishRefresh()
            }

            // The Error page is shown without displaying the server message.
            override fun OnFailMessage(message: String?, code: Int) {
                view.showCallback(ErrorCallback::class.java)
                view.finishRefresh()
            }

            override fun OnDisposable(d: Disposable) {
                super@QiHuiUniversityPresenter.register(d)
            }

            override fun OnCompleted() {
            }
        })
    }

    /**
     * This is the only step that switches the page to Success, and it does so before the banner
     * data is handed over.
     */
    override fun banner() {
        model.banner(object : Observer<UniversityBannerBean>(){
            override fun OnSuccess(t: UniversityBannerBean?, message: String?) {
                view.showCallback(SuccessCallback::class.java)
                t?.let {
                    view.bannerData(t)
                }
            }

            override fun OnFail(e: ExceptionHandle.ResponseThrowable?) {
                view.showCallback(TimeoutCallback::class.java)
                view.finishRefresh()
            }

            override fun OnCompleted() {
                // Refresh finishes here for the whole chain started by activityList, since the
                // earlier steps leave OnCompleted empty and finish it only when they fail.
                view.finishRefresh()
            }

            override fun OnFailMessage(message: String?, code: Int) {
                view.showCallback(ErrorCallback::class.java)
            }

            override fun OnDisposable(d: Disposable) {
                super@QiHuiUniversityPresenter.register(d)
            }
        })
    }

    /**
     * Page size is 5. With isShowLoading false, the current page state is kept while the chain
     * reloads.
     */
    override fun activityList(type: Int, city: String, page: Int, isShowLoading: Boolean) {
        model.activityList(type, city, page, 5, object : Observer<ArrayList<UniversityActivityBean>>() {
            override fun OnSuccess(t: ArrayList<UniversityActivityBean>?, message: String?) {
                t?.let {
                    view.activityList(t)
                }
                // Reusing page means paging activities also pages interviews, two per page.
                exclusiveInterview(page)
            }

            override fun OnFail(e: ExceptionHandle.ResponseThrowable?) {
                view.showCallback(TimeoutCallback::class.java)
                view.finishRefresh()
            }

            override fun OnCompleted() {
            }

            override fun OnFailMessage(message: String?, code: Int) {
                view.showCallback(ErrorCallback::class.java)
                view.finishRefresh()
            }

            override fun OnDisposable(d: Disposable) {
                super@QiHuiUniversityPresenter.register(d)
                if (isShowLoading) {
                    view.showCallback(LoadingCallback::class.java)
                }
            }
        })
    }

    override fun museumClassifyList() {
        model.museumClassifyList(object : Observer<ArrayList<ServiceClassifyBean>>(){
            override fun OnSuccess(t: ArrayList<ServiceClassifyBean>?, message: String?) {
                t?.let {
                    view.museumClassifyList(t)
                }
            }

            override fun OnFail(e: ExceptionHandle.ResponseThrowable?) {
            }

            override fun OnCompleted() {
            }

            override fun OnFailMessage(message: String?, code: Int) {
                this@QiHuiUniversityPresenter.view.onMsg(message)
            }

            override fun OnDisposable(d: Disposable) {
                super@QiHuiUniversityPresenter.register(d)
            }
        })
    }

    /**
     * cid selects the category and the page size is 10. As with the categories, only OnFailMessage
     * reports anything.
     */
    override fun museumList(cid: Int, page: Int) {
        model.museumList(cid, page, 10, object : Observer<ArrayList<MuseumBean>>(){
            override fun OnSuccess(t: ArrayList<MuseumBean>?, message: String?) {
                t?.let {
                    view.museumList(t)
                }
            }

            override fun OnFail(e: ExceptionHandle.ResponseThrowable?) {

            }

            override fun OnCompleted() {

            }

            override fun OnFailMessage(message: String?, code: Int) {
                view.onMsg(message)
            }

            override fun OnDisposable(d: Disposable) {
                super@QiHuiUniversityPresenter.register(d)
            }
        })
    }

}
