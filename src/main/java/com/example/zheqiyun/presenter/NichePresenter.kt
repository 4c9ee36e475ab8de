/*
 * Backs a niche search screen with filter pickers: it fetches niche types, districts, industries
 * and the filtered niche list, each through NicheModel and an anonymous Observer. The picker loads
 * use showLoading/hideLoading. nicheList instead switches full-page LoadSir states and ends
 * refreshes. Results go back to the view with enough context to place them: districtList receives
 * the requested parent id, and industryList learns whether pid was 0. Nothing is cached between
 * calls; the presenter shares only the view, the model and the map with its methods.
 */
package com.example.zheqiyun.presenter

import com.example.zheqiyun.bean.DistrictBean
import com.example.zheqiyun.bean.IndustryBean
import com.example.zheqiyun.bean.NicheListBean
import com.example.zheqiyun.bean.NicheTypeBean
import com.example.zheqiyun.callback.ErrorCallback
import com.example.zheqiyun.callback.LoadingCallback
import com.example.zheqiyun.callback.TimeoutCallback
import com.example.zheqiyun.contract.NicheContract
import com.example.zheqiyun.model.NicheModel
import com.example.zheqiyun.net.Error.ExceptionHandle.ResponseThrowable
import com.example.zheqiyun.net.Retrofit.Observer
import com.example.zheqiyun.util.SpHelper
import com.kingja.loadsir.callback.SuccessCallback
import io.reactivex.disposables.Disposable

class NichePresenter: BasePresenter<NicheContract.View>, NicheContract.Presenter {

    private lateinit var map:HashMap<String,String>
    private var model:NicheModel = NicheModel()

    constructor(view: NicheContract.View) : super(view)

    /**
     * The stored token from SpHelper is sent with the niche type request.
     */
    override fun nicheTypeList() {
        model.nicheTypeList(SpHelper.getToken(),object: Observer<ArrayList<NicheTypeBean>>(){
            override fun OnSuccess(t: ArrayList<NicheTypeBean>?, message: String?) {
                t?.apply {
                    view.nicheTypeList(t)
                }
            }

            // The exception text is shown to the user.
            override fun OnFail(t: ResponseThrowable?) {
                view.onMsg(t?.errorStr)
            }

            override fun OnCompleted() {
                view.hideLoading()
            }

            override fun OnFailMessage(message: String?, code: Int) {
                view.onMsg(message)
            }

            override fun OnDisposable(d: Disposable?) {
                register(d);
                view.showLoading()
            }

        })
    }

    /**
     * pid is passed back with the result so a view that issues several district lookups can match
     * each list to the parent it asked about; level is only forwarded to the model.
     */
    override fun district(pid: Int,level: Int){
        model.district(pid, level, object: Observer<ArrayList<DistrictBean>>() {
            override fun OnDisposable(d: Disposable?) {
                register(d);
                view.showLoading()
            }

            override fun OnSuccess(t: ArrayList<DistrictBean>?, message: String?) {
                t?.apply {
                    view.districtList(t,pid)
                }
            }

            // An exception here closes the loading indicator without showing any message.
            override fun OnFail(t: ResponseThrowable?) {
                view.hideLoading()
            }

            override fun OnCompleted() {
                view.hideLoading()
            }

            override fun OnFailMessage(message: String?, code: Int) {
                view.onMsg(message)
            }
        })
    }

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
        // Page size is fixed at 10; only the page number comes from the view.
        map.put("count","10")
        model.nicheList(map,object: Observer<ArrayList<NicheListBean>>(){
            override fun OnSuccess(bean: ArrayList<NicheListBean>?, message: String?) {
                // The success page is shown before the null check, so a null result still clears
                // the loading page.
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

            override fun OnDisposable(d: Disposable?) {
                register(d);
                // With isShowLoading false, existing content stays visible, for example during
                // pull-to-refresh.
                if(isShowLoading){
                    view.showCallback(LoadingCallback::class.java)
                }
            }

        })
    }

    /**
     * The flag passed to industryList is true only when pid is 0: getIndustryList(0) gives
     * industryList(list, true), while getIndustryList(5) gives industryList(list, false).
     */
    override fun getIndustryList(pid:Int) {
        model.industryList(pid, object: Observer<ArrayList<IndustryBean>>() {
            override fun OnDisposable(d: Disposable?) {
                register(d);
                view.showLoading()
            }

            override fun OnSuccess(t: ArrayList<IndustryBean>?, message: String?) {
                t?.apply {
                    view.industryList(t,pid == 0)
                }
            }

            // Both the exception and completion paths call hideLoading, so the indicator closes
            // either way.
            override fun OnFail(t: ResponseThrowable?) {
                view.onMsg(t?.errorStr)
                view.hideLoading()
            }

            override fun OnCompleted() {
                view.hideLoading()
            }

            override fun OnFailMessage(message: String?, code: Int) {
                view.onMsg(message)
            }
        })
    }

}
