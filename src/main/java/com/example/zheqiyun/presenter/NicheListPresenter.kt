/*
 * Loads one page of niche entries for a list screen, building the query from filter values the
 * view supplies and switching the view's LoadSir page state as the request runs. nicheList reads
 * every filter from the view on each call and passes the map to NicheListModel. An anonymous
 * Observer turns each outcome into a view state: loading when the subscription arrives (if
 * requested), success plus data on a result, timeout on an exception, and error on a failure
 * message. finishRefresh runs on both completion and exception, so a refresh indicator ends either
 * way.
 */
package com.example.zheqiyun.presenter

import com.example.zheqiyun.bean.NicheListBean
import com.example.zheqiyun.callback.ErrorCallback
import com.example.zheqiyun.callback.LoadingCallback
import com.example.zheqiyun.callback.TimeoutCallback
import com.example.zheqiyun.contract.NicheListContract
import com.example.zheqiyun.model.NicheListModel
import com.example.zheqiyun.net.Error.ExceptionHandle.ResponseThrowable
import com.example.zheqiyun.net.Retrofit.Observer
import com.kingja.loadsir.callback.SuccessCallback
import io.reactivex.disposables.Disposable

class NicheListPresenter: BasePresenter<NicheListContract.View>, NicheListContract.Presenter {

    /**
     * Rebuilt on every nicheList call, so each request carries a fresh snapshot of the view's
     * current filters.
     */
    private lateinit var map:HashMap<String,String>
    private var model:NicheListModel = NicheListModel()

    constructor(view: NicheListContract.View) : super(view)


    override fun nicheList(isShowLoading:Boolean) {
        map = HashMap<String,String>()
        map.put("content",view.content())
        map.put("recommend_state",view.recommendState().toString())
        map.put("parent_industry_id",view.parentIndustryId().toString())
        map.put("industry_id",view.industryId().toString())
        map.put("city",view.city())
        map.put("city_id",view.cityId().toString())
        map.put("province_id",view.provinceId().toString())
        map.put("niche_type",view.nicheType().toString())
        map.put("page",view.page().toString())
        // Page size is fixed at 10 here, whatever the view holds; only the page number comes from
        // the view.
        map.put("count","10")
        model.nicheList(map,object: Observer<ArrayList<NicheListBean>>(){
            override fun OnSuccess(bean: ArrayList<NicheListBean>?, message: String?) {
                // The success page is shown before the null check, so a null list still leaves the
                // loading state but gives the view no data.
                view.showCallback(SuccessCallback::class.java)
                bean?.apply {
                    view.nicheList(bean)
                }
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

            // Passing isShowLoading as false keeps the current content on screen, for example
            // during a refresh, instead of swapping in the loading page.
            override fun OnDisposable(d: Disposable?) {
                register(d);
                if(isShowLoading){
                    view.showCallback(LoadingCallback::class.java)
                }
            }

        })
    }

}
