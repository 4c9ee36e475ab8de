/*
 * Runs the business search screen. Each request method reads its inputs from the view or SpHelper,
 * calls SearchBusinessModel, and receives the outcome through its own anonymous Observer. All four
 * Observers behave the same way. The subscription goes to register and a loading indicator is
 * shown. A non-null list goes to the matching view method, and failure text goes to view.onMsg.
 * Completion, or an exception failure, hides the indicator. Search words are stored in SpHelper
 * apart from these requests, through updateLocalHistory.
 */
package com.example.zheqiyun.presenter

import com.example.zheqiyun.bean.BusinessListBean
import com.example.zheqiyun.bean.BusinessTeamBean
import com.example.zheqiyun.bean.DistrictBean
import com.example.zheqiyun.bean.IndustryBean
import com.example.zheqiyun.contract.SearchBusinessContract
import com.example.zheqiyun.model.SearchBusinessModel
import com.example.zheqiyun.net.Error.ExceptionHandle
import com.example.zheqiyun.net.Retrofit.Observer
import com.example.zheqiyun.util.SpHelper
import io.reactivex.disposables.Disposable

class SearchBusinessPresenter(view: SearchBusinessContract.View): BasePresenter<SearchBusinessContract.View>(view),SearchBusinessContract.Presenter{
    /**
     * Each businessList call replaces this with a new map instead of clearing it, so a map already
     * handed to the model is not refilled by a later search.
     */
    private lateinit var maps:HashMap<String,String>
    var model = SearchBusinessModel()
    override fun businessTeamList() {
        // The token is read at call time. A null list in OnSuccess changes nothing on screen.
        model.businessTeamList(SpHelper.getToken(),object :Observer<ArrayList<BusinessTeamBean>>(){
            override fun OnSuccess(t: ArrayList<BusinessTeamBean>?, message: String?) {
                t?.let { view.businessTeamList(t) }

            }

            // OnFail covers errors turned into a ResponseThrowable and also ends the loading
            // state. OnFailMessage below only shows the server's message.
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
     * level is passed back unchanged with the result, so the view can tell which tier of the
     * district chain the returned list belongs to.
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
     * isShowLoading only decides whether showLoading runs at subscription. hideLoading is still
     * called on completion or OnFail either way.
     */
    override fun businessList(isShowLoading:Boolean) {
        maps = HashMap()
        maps["page"] = view.page().toString()
        // The page size is fixed at 10. Every id is turned into a string with toString, so
        // whatever number the view returns for an unset filter is sent as it is.
        maps["count"] = "10"
        maps["name"] = view.name()
        maps["industry_id"] = view.industryId().toString()
        maps["area_id"] = view.areaId().toString()
        maps["city_id"] = view.cityId().toString()
        maps["province_id"] = view.provinceId().toString()
        maps["team_id"] = view.teamId().toString()
        maps["city_name"] = view.cityName()
        model.businessList(maps,object :Observer<ArrayList<BusinessListBean>>(){
            override fun OnSuccess(t: ArrayList<BusinessListBean>?, message: String?) {
                t?.let { view.businessList(it) }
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
                if(isShowLoading){
                    view.showLoading()
                }
            }

        })
    }

    /**
     * The second view argument is pid == 0. A request with pid 0 reports true and any other pid
     * reports false, which lets the view tell the pid-0 list from lists fetched for a parent id.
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
      * Stores the search word in a most-recent-last history of at most 10 entries. A word
      * already present is left where it is and not moved to the end. With 10 stored, adding a new
      * word drops index 0, the oldest, so the size stays 10.
      */
     fun updateLocalHistory(word:String){
        val localHistories =  SpHelper.getBusinessSearchWords()
        //去重&保留最新的10条记录
        if(localHistories!=null){
            var isContains = false
            for (i in 0 until localHistories.size){
                if(localHistories.get(i)==word){
                    isContains = true
                }
            }
            if(!isContains){
                if(localHistories.size>=10){
                    localHistories.removeAt(0)
                }
                localHistories.add(word)
            }
            SpHelper.saveBusinessSearchWords(localHistories)
        }else{
            val arrayList:ArrayList<String> = ArrayList()
            arrayList.add(word)
            SpHelper.saveBusinessSearchWords(arrayList)
        }
    }
}
