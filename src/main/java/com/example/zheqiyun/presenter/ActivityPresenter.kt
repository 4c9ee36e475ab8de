/*
 * Backs an activity search screen by loading district and industry lists for the filter pickers
 * and fetching activity pages filtered by values read back from the view. activityList pulls every
 * filter from the view at call time and builds a fresh query map, so the view must already hold
 * its current filter state before the call. Picker requests use a loading indicator, while the
 * list request switches page states and ends pull-to-refresh. Every subscription goes to register
 * before any view change.
 */
package com.example.zheqiyun.presenter

import com.example.zheqiyun.bean.ActivityListBean
import com.example.zheqiyun.bean.DistrictBean
import com.example.zheqiyun.bean.IndustryBean
import com.example.zheqiyun.callback.ErrorCallback
import com.example.zheqiyun.callback.LoadingCallback
import com.example.zheqiyun.callback.TimeoutCallback
import com.example.zheqiyun.contract.ActivityContract
import com.example.zheqiyun.model.ActivityModel
import com.example.zheqiyun.net.Error.ExceptionHandle
import com.example.zheqiyun.net.Retrofit.Observer
import com.kingja.loadsir.callback.SuccessCallback
import io.reactivex.disposables.Disposable

class ActivityPresenter(view: ActivityContract.View):BasePresenter<ActivityContract.View>(view),
        ActivityContract.Presenter {

    private var model = ActivityModel()
    /**
     * Rebuilt on each activityList call; reading it before the first call throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var map: HashMap<String, String>
    override fun district(pid: Int, level: Int) {
        model.district(pid, level, object : Observer<ArrayList<DistrictBean>>() {
            override fun OnSuccess(t: ArrayList<DistrictBean>?, message: String?) {
                // pid is passed back with the result so the view can tell which parent the
                // districts belong to.
                t?.let { view.districtList(it, pid) }
            }

            override fun OnFail(e: ExceptionHandle.ResponseThrowable?) {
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

    override fun activityList(isShowLoading:Boolean) {
        map = HashMap()
        // Numeric filters are sent in their toString() form, e.g. an industry id of 12 becomes
        // "12"; city and name are used exactly as the view returns them.
        map["recommend_state"] = view.recommendState().toString()
        map["parent_industry_id"] = view.parentIndustryId().toString()
        map["industry_id"] = view.industryId().toString()
        map["city"] = view.city()
        map["city_id"] = view.cityId().toString()
        map["province_id"] = view.provinceId().toString()
        map["media_type"] = view.mediaType().toString()
        map["name"] = view.name()
        map["page"] = view.page().toString()
        // Page size is fixed at ten items whatever the view asks for.
        map["count"] = "10"
        model.activityList(map,object :Observer<ArrayList<ActivityListBean>>(){
            override fun OnSuccess(t: ArrayList<ActivityListBean>?, message: String?) {
                view.showCallback(SuccessCallback::class.java)
                t?.let { view.activityList(it) }
            }

            override fun OnFail(e: ExceptionHandle.ResponseThrowable?) {
                view.showCallback(TimeoutCallback::class.java)
                view.finishRefresh()
            }

            override fun OnCompleted() {
                view.finishRefresh()
            }

            // Unlike OnFail, a server-side failure also shows its message alongside the error
            // page.
            override fun OnFailMessage(message: String?, code: Int) {
                view.showCallback(ErrorCallback::class.java)
                view.onMsg(message)
            }

            override fun OnDisposable(d: Disposable?) {
                register(d)
                if (isShowLoading)view.showCallback(LoadingCallback::class.java)
            }

        })
    }

    override fun getIndustryList(pid: Int) {
        model.industryList(pid,object : Observer<ArrayList<IndustryBean>>(){
            override fun OnSuccess(t: ArrayList<IndustryBean>?, message: String?) {
                // The flag is true only for top-level requests, e.g. pid 0 gives true and pid 7
                // gives false, so the view can tell the top-level list from a sub-list.
                t?.let { view.industryList(it,pid==0) }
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
