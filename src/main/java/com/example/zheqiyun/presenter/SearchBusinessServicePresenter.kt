/*
 * Runs the business service search screen with the same request-and-callback pattern as the
 * business search presenter, but against SearchBusinessServiceModel. Each method starts a model
 * call with an anonymous Observer. On subscription the Observer registers the subscription and
 * shows loading. It passes non-null lists to the view and sends failure text to onMsg. It hides
 * loading on completion or OnFail. The service list request is built entirely from view getters
 * plus the saved token, read at the moment of the call. Search words are kept in their own
 * SpHelper store, separate from the business search history.
 */
package com.example.zheqiyun.presenter

import com.example.zheqiyun.bean.BusinessServiceBean
import com.example.zheqiyun.bean.BusinessTeamBean
import com.example.zheqiyun.bean.DistrictBean
import com.example.zheqiyun.bean.IndustryBean
import com.example.zheqiyun.contract.SearchBusinessServiceContract
import com.example.zheqiyun.model.SearchBusinessServiceModel
import com.example.zheqiyun.net.Error.ExceptionHandle
import com.example.zheqiyun.net.Retrofit.Observer
import com.example.zheqiyun.util.SpHelper
import io.reactivex.disposables.Disposable

class SearchBusinessServicePresenter(view: SearchBusinessServiceContract.View) : BasePresenter<SearchBusinessServiceContract.View>(view),SearchBusinessServiceContract.Presenter{
    /**
     * Each businessServiceList call assigns a new map here, so parameters from an earlier request
     * are not carried into the next one.
     */
    private lateinit var maps:HashMap<String,String>
    var model = SearchBusinessServiceModel()
    override fun businessTeamList() {
        // A null list in OnSuccess leaves the view unchanged. Failures still reach onMsg.
        model.businessTeamList(SpHelper.getToken(),object :Observer<ArrayList<BusinessTeamBean>>(){
            override fun OnSuccess(t: ArrayList<BusinessTeamBean>?, message: String?) {
                t?.let { view.businessTeamList(it) }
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

    /**
     * level comes back with the list so the view knows which district tier to fill.
     */
    override fun district(pid: Int, level: Int) {
        model.district(pid,level,object :Observer<ArrayList<DistrictBean>>(){
            override fun OnSuccess(t: ArrayList<DistrictBean>?, message: String?) {
                t?.let { view.districtList(it,level) }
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

    /**
     * Unlike the business list, this always shows loading when it subscribes. The token travels
     * inside the parameter map rather than as a separate argument.
     */
    override fun businessServiceList() {
        maps = HashMap()
        maps["token"] = SpHelper.getToken()
        // The type is always sent as "1" and page_count as 10. The view cannot change either.
        maps["type"] = "1"
        maps["page"] = view.page().toString()
        maps["page_count"] = "10"
        maps["goods_name"] = view.name()
        // Both the parent industry id and the chosen industry id are sent, each converted with
        // toString.
        maps["parent_industry_id"] = view.parentIndustryId().toString()
        maps["industry_id"] = view.industryId().toString()
        maps["province_id"] = view.provinceId().toString()
        maps["area_id"] = view.areaId().toString()
        maps["city_id"] = view.cityId().toString()
        maps["team_id"] = view.teamId().toString()
        model.businessServiceList(maps,object :Observer<ArrayList<BusinessServiceBean>>(){
            override fun OnSuccess(t: ArrayList<BusinessServiceBean>?, message: String?) {
                t?.let { view.businessServiceList(it) }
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

    /**
     * The view gets pid == 0 as its flag. For example, getIndustryList(0) reports true and
     * getIndustryList(5) reports false.
     */
    override fun getIndustryList(pid: Int) {
        model.industryList(pid,object :Observer<ArrayList<IndustryBean>>(){
            override fun OnSuccess(t: ArrayList<IndustryBean>?, message: String?) {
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
    /**
     * Keeps the service search history at most 10 words long, oldest first. A word already in the
     * list leaves it unchanged, apart from saving it again. For example, with ten stored words
     * a..j, adding k removes a at index 0 and appends k, so ten remain. Adding c leaves the order
     * as it was. With nothing stored, a new list holding only the word is saved.
     */
    fun updateLocalHistory(word:String){
        val localHistories =  SpHelper.getBusinessServiceSearchWords()
        //去重&保留最新的10条记录
        if(localHistories!=null){
            var isContains = false
            for (i in 0 until localHistories.size){
                if(localHistories.get(i)==word){
                    isContains = true
                }
            }
            // The size check runs only for new words, so a repeated word never drops an older
            // entry.
            if(!isContains){
                if(localHistories.size>=10){
                    localHistories.removeAt(0)
                }
                localHistories.add(word)
            }
            SpHelper.saveBusinessServiceSearchWords(localHistories)
        }else{
            val arrayList:ArrayList<String> = ArrayList()
            arrayList.add(word)
            SpHelper.saveBusinessServiceSearchWords(arrayList)
        }
    }

}
