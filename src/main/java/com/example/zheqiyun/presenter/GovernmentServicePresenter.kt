/*
 * Backs the government-service screens: classification levels, a filtered service list, a short
 * business-service preview, industry and district pickers, and a local search history. Each remote
 * call builds its arguments, calls GovernmentServiceModel with an Observer, and routes the result
 * to a view method chosen by one of the call's parameters (index, flag, pid or level). serviceList
 * reads the industry and region filters back from the view on every call, so those selections live
 * in the view. The search history is kept through SpHelper and capped at ten words.
 */
package com.example.zheqiyun.presenter

import com.example.zheqiyun.bean.BusinessServiceBean
import com.example.zheqiyun.bean.DistrictBean
import com.example.zheqiyun.bean.GovernmentServiceListBean
import com.example.zheqiyun.bean.IndustryBean
import com.example.zheqiyun.bean.ServiceClassifyBean
import com.example.zheqiyun.callback.ErrorCallback
import com.example.zheqiyun.callback.LoadingCallback
import com.example.zheqiyun.callback.TimeoutCallback
import com.example.zheqiyun.contract.GovernmentServiceContract
import com.example.zheqiyun.model.GovernmentServiceModel
import com.example.zheqiyun.net.Error.ExceptionHandle.ResponseThrowable
import com.example.zheqiyun.net.Retrofit.Observer
import com.example.zheqiyun.util.SpHelper
import com.kingja.loadsir.callback.SuccessCallback

import io.reactivex.disposables.Disposable

import java.util.ArrayList
import java.util.HashMap

class GovernmentServicePresenter(view: GovernmentServiceContract.View) : BasePresenter<GovernmentServiceContract.View>(view),GovernmentServiceContract.Presenter{

    /**
     * Rebuilt on every businessServiceList call; serviceList builds its own local map instead.
     */
    private lateinit var map: HashMap<String, String>

    private var model = GovernmentServiceModel()


    /**
     * index picks the receiver: -1 passes the list and index to classifyList, 0 goes to
     * classifyOneList, 1 to classifyTwoList; any other value delivers nothing yet still shows the
     * success layout.
     */
    override fun classify(gid: Int,index:Int,isShowLoading:Boolean) {
        model.classifyList(gid,object : Observer<java.util.ArrayList<ServiceClassifyBean>>() {
            override fun OnSuccess(t: java.util.ArrayList<ServiceClassifyBean>?, message: String?) {
                when(index){
                    -1->{
                        t?.let{view.classifyList(it,index)}
                    }
                    0->{
                        t?.let{view.classifyOneList(it)}
                    }
                    1->{
                        t?.let{view.classifyTwoList(it)}
                    }
                }
                view.showCallback(SuccessCallback::class.java)
            }

            override fun OnFail(e: ResponseThrowable?) {
                view.showCallback(TimeoutCallback::class.java)
                view.finishRefresh()
            }

            override fun OnDisposable(d: Disposable) {
                register(d)
                if (isShowLoading)view.showCallback(LoadingCallback::class.java)
            }

            override fun OnCompleted() {
                view.finishRefresh()
            }

            override fun OnFailMessage(message: String?, code: Int) {
                view.showCallback(ErrorCallback::class.java)
            }
        })
    }

    /**
     * Every value is sent as a string, for example page 2 and pageSize 10 become page "2" and
     * page_count "10"; flag is not sent but returned to view.serviceList with the rows.
     */
    override fun serviceList( firstClassifyId: Int, classifyId: Int, title: String, page: Int, pageSize: Int,flag:Boolean) {
        val map = HashMap<String, String>()
        map["first_classify_id"] = firstClassifyId.toString()
        map["classify_id"] = classifyId.toString()
        map["title"] = title
        map["page"] = page.toString()
        map["page_count"] = pageSize.toString()
        // Filter ids are read from the view when the request is built, so a changed picker
        // selection applies from the next call on.
        map["industry_id"] = view.industryId().toString()
        map["area_id"] = view.areaId().toString()
        map["province_id"] = view.provinceId().toString()
        map["city_id"] = view.cityId().toString()
        // A failure is told and stops the refresh spinner.
        model.serviceList(map,object : Observer<ArrayList<GovernmentServiceListBean>>() {
            override fun OnSuccess(t: ArrayList<GovernmentServiceListBean>?, message: String?) {
                t?.let { view.serviceList(it,flag) }
            }

            override fun OnFail(e: ResponseThrowable?) {
                view.onMsg(e?.errorStr)
                view.finishRefresh()
            }

            // No loading layout or dialog is shown for this request.
            override fun OnDisposable(d: Disposable) {
                register(d)
            }

            override fun OnCompleted() {

            }

            override fun OnFailMessage(message: String?, code: Int) {
                view.onMsg(message)
                view.finishRefresh()
            }
        })
    }

    /**
     * Sends a fixed query: type "1", page "0", three items, the given id as parent_industry_id,
     * "-1" for every other id filter, an empty goods_name and the stored token. Every failure is
     * silent, so the view just receives no list.
     */
    override fun businessServiceList(id: Int) {
        map = HashMap()
        map["token"] = SpHelper.getToken()
        map["type"] = "1"
        map["parent_industry_id"] = "$id"
        map["industry_id"] = "-1"
        map["team_id"] = "-1"
        map["city_id"] = "-1"
        map["province_id"] = "-1"
        map["area_id"] = "-1"
        map["goods_name"] = ""
        map["page"] = "0"
        map["page_count"] = "3"
        model.businessServiceList(map,object : Observer<ArrayList<BusinessServiceBean>>() {
            override fun OnSuccess(t: ArrayList<BusinessServiceBean>?, message: String?) {
                t?.let { view.businessServiceList(it) }
            }

            override fun OnFail(e: ResponseThrowable?) {

            }

            override fun OnDisposable(d: Disposable) {
                register(d)
            }

            override fun OnCompleted() {

            }

            override fun OnFailMessage(message: String?, code: Int) {

            }
        })
    }

    /**
     * pid 0 reaches the view as true, letting it tell the top-level industry list from a child
     * list.
     */
    override fun getIndustryList(pid: Int) {
        model.industryList(pid,object : Observer<java.util.ArrayList<IndustryBean>>() {
            override fun OnSuccess(t: java.util.ArrayList<IndustryBean>?, message: String?) {
                t?.let { view.industryList(it,pid==0) }
            }

            override fun OnFail(e: ResponseThrowable?) {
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

    /**
     * level is returned with the rows so the view can place them at the level that was requested.
     */
    override fun district(pid: Int, level: Int) {
          model.district(pid,level,object : Observer<java.util.ArrayList<DistrictBean>>() {
              override fun OnSuccess(t: java.util.ArrayList<DistrictBean>?, message: String?) {
                  t?.let { view.districtList(it,level) }
              }

              override fun OnFail(e: ResponseThrowable?) {
                  view.onMsg(e?.errorStr)
                  view.hideLoading()
              }

              override fun OnDisposable(d: Disposable) {
                  register(d)
                  view.showLoading()
              }

              override fun OnCompleted() {
                  view.hideLoading()
              }

              override fun OnFailMessage(message: String?, code: Int) {
                  view.onMsg(message)
              }
          })
    }

    /**
     * Keeps distinct words in insertion order, capped at ten: when ten are stored, the word at
     * index 0 is dropped before appending, so adding "k" to [a..j] gives [b..j, k]. A word already
     * present is neither added again nor moved, but the list is still saved.
     */
    fun updateLocalHistory(word: String) {
        val localSearchWords = SpHelper.getGovernmentSearchWords<String>()
        if (localSearchWords != null) {
            var has = false
            for (i in localSearchWords.indices) {
                if (localSearchWords[i] == word) {
                    has = true
                }
            }
            if (!has) {
                if (localSearchWords.size >= 10) localSearchWords.removeAt(0)
                localSearchWords.add(word)
            }
            SpHelper.saveGovernmentSearchWords(localSearchWords)
        } else {
            val newLocalSearchWords = ArrayList<String>()
            newLocalSearchWords.add(word)
            SpHelper.saveGovernmentSearchWords(newLocalSearchWords)
        }
    }
}
