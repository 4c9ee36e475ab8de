/*
 * Loads one page of the activity list using filters read from the view, and maps each outcome of
 * the request to a page-state callback on the view. activityList builds the form map, passes it to
 * ActivityListModel and reacts through the shared Observer, switching between loading, success,
 * error and timeout states and calling finishRefresh to end the view's refresh.
 */
package com.example.zheqiyun.presenter

import com.example.zheqiyun.bean.ActivityListBean
import com.example.zheqiyun.callback.ErrorCallback
import com.example.zheqiyun.callback.LoadingCallback
import com.example.zheqiyun.callback.TimeoutCallback
import com.example.zheqiyun.contract.ActivityListContract
import com.example.zheqiyun.model.ActivityListModel
import com.example.zheqiyun.net.Error.ExceptionHandle
import com.example.zheqiyun.net.Retrofit.Observer
import com.kingja.loadsir.callback.SuccessCallback

import io.reactivex.disposables.Disposable

/**
 * 活动列表Presenter
 */
class ActivityListPresenter(view: ActivityListContract.View) : BasePresenter<ActivityListContract.View>(view), ActivityListContract.Presenter {

    private val model = ActivityListModel()

    /**
     * Replaced on every call, so filters from an earlier request never linger.
     */
    private lateinit var map: HashMap<String, String>


    /**
     * 拉取列表
     * @param isShowLoading Boolean 是否显示loading
     */
    override fun activityList(isShowLoading: Boolean) {
        map = HashMap()
        map["recommend_state"] = view.recommendState().toString()
        map["parent_industry_id"] = view.parentIndustryId().toString()
        map["industry_id"] = view.industryId().toString()
        map["city"] = view.city()
        map["city_id"] = view.cityId().toString()
        map["province_id"] = view.provinceId().toString()
        map["media_type"] = view.mediaType().toString()
        map["name"] = view.name()
        map["page"] = view.page().toString()
        // The page size is fixed at 10; the view supplies the page number.
        map["count"] = "10"
        model.activityList(map, object : Observer<ArrayList<ActivityListBean>>() {
            override fun OnDisposable(d: Disposable) {
                register(d)
                // The loading state is shown only when isShowLoading is true; otherwise the page
                // state stays as it is until a result arrives.
                if (isShowLoading) {
                    view.showCallback(LoadingCallback::class.java)
                }
            }

            override fun OnSuccess(t: ArrayList<ActivityListBean>?, message: String?) {
                // The success state is set before the list is passed on; a null body still
                // switches to success but delivers no list.
                view.showCallback(SuccessCallback::class.java)
                t?.let { view.activityList(it) }
            }

            // A failure reported by the server shows the error state and its message, while OnFail
            // shows the timeout state and ends the refresh.
            override fun OnFailMessage(message: String?, code: Int) {
                view.showCallback(ErrorCallback::class.java)
                view.onMsg(message)
            }

            override fun OnFail(e: ExceptionHandle.ResponseThrowable?) {
                view.showCallback(TimeoutCallback::class.java)
                view.finishRefresh()
            }

            override fun OnCompleted() {
                view.finishRefresh()
            }

        })
    }

}
