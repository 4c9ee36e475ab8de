/*
 * Drives a form for creating or editing a business group record, and for loading the data it
 * needs. createBusiness and businessEdit check the view's fields in a fixed order and stop at the
 * first gap. When every field is filled, they copy the values into the shared map and send them
 * through the model. Network results come back through Observer callbacks, which show messages and
 * switch the loading state. Image uploads go straight to Qiniu with the upload token kept in
 * SpHelper. getQnToken refreshes that token, and it runs again after an upload fails.
 */
package com.example.zheqiyun.presenter

import android.text.TextUtils
import com.example.zheqiyun.App
import com.example.zheqiyun.bean.BusinessMsgBean
import com.example.zheqiyun.bean.BusinessTeamBean
import com.example.zheqiyun.bean.CreateBusinessBean
import com.example.zheqiyun.bean.IndustryTopBean
import com.example.zheqiyun.bean.QnTokenBean
import com.example.zheqiyun.callback.ErrorCallback
import com.example.zheqiyun.callback.LoadingCallback
import com.example.zheqiyun.callback.TimeoutCallback
import com.example.zheqiyun.contract.CreateBusinessContract
import com.example.zheqiyun.model.CreateBusinessModel
import com.example.zheqiyun.net.Error.ExceptionHandle
import com.example.zheqiyun.net.Retrofit.Observer
import com.example.zheqiyun.util.SpHelper
import com.example.zheqiyun.util.Utils
import com.kingja.loadsir.callback.SuccessCallback
import com.qiniu.android.http.ResponseInfo
import com.qiniu.android.storage.UpCompletionHandler
import io.reactivex.disposables.Disposable
import org.json.JSONObject

class CreateBusinessPresenter(view: CreateBusinessContract.View) : BasePresenter<CreateBusinessContract.View>(view), CreateBusinessContract.Presenter {
    /**
     * Every network request in this presenter goes through this one model instance, and each
     * subscription's Disposable is handed to register.
     */
    var model : CreateBusinessModel =CreateBusinessModel()
    /**
     * Stays null until the first create or edit submit. Each submit replaces it with a new map, so
     * it holds only the fields of the latest submit.
     */
    private  var  map: HashMap<String, String>?=null
    /**
     *  获取商会信息
     */
    override fun businessMsg(id: Int, isShowLoading: Boolean) {
        model.businessMsg(id,object : Observer<BusinessMsgBean>() {
            override fun OnSuccess(t: BusinessMsgBean?, message: String?) {
                // The success page is shown before the null check. A null body therefore still
                // clears the loading or error page but leaves the form unfilled.
                view.showCallback(SuccessCallback::class.java)
                if (t!=null){
                    view.businessMsg(t)
                }
            }

            // A thrown failure switches to the timeout page, while a failure message from the
            // server switches to the error page.
            override fun OnFail(e: ExceptionHandle.ResponseThrowable?) {
                view.onMsg(e?.errorStr)
                view.showCallback(TimeoutCallback::class.java)
            }

            override fun OnCompleted() {

            }

            override fun OnFailMessage(message: String?, code: Int) {
                view.onMsg(message)
                view.showCallback(ErrorCallback::class.java)
            }

            override fun OnDisposable(d: Disposable?) {
                register(d)
                // The full loading page appears only on request, so a silent refresh keeps the
                // current content visible.
                if (isShowLoading) {
                    view.showCallback(LoadingCallback::class.java)
                }
            }
        })
    }

    /**
     *  创建商会
     */
    override fun createBusiness() {
        // The checks run in a fixed order and only the first missing field is reported. For
        // example, an empty name and an empty address give only the name prompt, and nothing is
        // sent.
        if (TextUtils.isEmpty(view.name())) {
            view.onMsg("请输入商会名")
            return
        }

        // The null test comes first so that isEmpty is never called on a null industry selection.
        if (view.industry() == null || view.industry().isEmpty()) {
            view.onMsg("请选择行业")
            return
        }
        if (TextUtils.isEmpty(view.province())) {
            view.onMsg("请地图定位")
            return
        }
        if (TextUtils.isEmpty(view.address())) {
            view.onMsg("请输入详细地址")
            return
        }
        // A team id of 0 is treated as no team chosen.
        if (view.teamId()===0){
            view.onMsg("请选择商帮")
            return
        }
        if (TextUtils.isEmpty(view.businessCode())) {
            view.onMsg("请输入社会信用代码")
            return
        }
        if (TextUtils.isEmpty(view.businessPic())) {
            view.onMsg("请上传商会登记执照")
            return
        }
        if (TextUtils.isEmpty(view.manager())) {
            view.onMsg("请添加商会管理")
            return
        }
        if (TextUtils.isEmpty(view.member())) {
            view.onMsg("请添加商会成员")
            return
        }
        // City, lng and lat are not checked above, so they are sent exactly as the view returns
        // them. Industry is not put in the map; it goes to the model as a separate argument.
        map = HashMap()
        map!!["name"] = view.name()
        map!!["team_id"] = view.teamId().toString()
        map!!["province"] = view.province()
        map!!["city"] = view.city()
        map!!["lng"] = view.lng()
        map!!["lat"] = view.lat()
        map!!["address"] = view.address()
        map!!["business_code"] = view.businessCode()
        map!!["business_pic"] = view.businessPic()
        map!!["manager"] = view.manager()
        map!!["member"] = view.member()
        model.createBusiness(view.industry(),map!!,object : Observer<CreateBusinessBean>(){
            override fun OnSuccess(t: CreateBusinessBean?, message: String?) {
                // The server message is shown on every success, but createSucceed runs only when a
                // body arrived to supply business_id.
                view.onMsg(message)
                if (t!=null){
                    view.createSucceed(t.business_id)
                }
            }

            // A thrown failure hides the loading view here. A failure message only shows the text
            // and leaves hiding to OnCompleted.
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
                // Loading is shown as soon as the request is subscribed and hidden by OnFail or
                // OnCompleted.
                view.showLoading()
            }
        })
    }

    /**
     *  修改商会
     */
    override fun businessEdit() {
        // These are the same checks, in the same order, as createBusiness. Only the map content
        // and the response handling differ.
        if (TextUtils.isEmpty(view.name())) {
            view.onMsg("请输入商会名")
            return
        }
        if (view.industry() == null || view.industry().isEmpty()) {
            view.onMsg("请选择行业")
            return
        }
        if (TextUtils.isEmpty(view.province())) {
            view.onMsg("请地图定位")
            return
        }
        if (TextUtils.isEmpty(view.address())) {
            view.onMsg("请输入详细地址")
            return
        }
        if (view.teamId()===0){
            view.onMsg("请选择商帮")
            return
        }
        if (TextUtils.isEmpty(view.businessCode())) {
            view.onMsg("请输入社会信用代码")
            return
        }
        if (TextUtils.isEmpty(view.businessPic())) {
            view.onMsg("请上传商会登记执照")
            return
        }
        if (TextUtils.isEmpty(view.manager())) {
            view.onMsg("请添加商会管理")
            return
        }
        if (TextUtils.isEmpty(view.member())) {
            view.onMsg("请添加商会成员")
            return
        }

        map = HashMap()
        // The record id is the only extra field compared with create, and it tells the server
        // which record to change.
        map!!["id"] = view.id().toString()
        map!!["name"] = view.name()
        map!!["team_id"] = view.teamId().toString()
        map!!["province"] = view.province()
        map!!["city"] = view.city()
        map!!["lng"] = view.lng()
        map!!["lat"] = view.lat()
        map!!["address"] = view.address()
        map!!["business_code"] = view.businessCode()
        map!!["business_pic"] = view.businessPic()
        map!!["manager"] = view.manager()
        map!!["member"] = view.member()
        model.businessEdit(view.industry(),map!!,object : Observer<Any>(){
            // The body is ignored, so the view is told the edit succeeded whether or not data came
            // back.
            override fun OnSuccess(t: Any?, message: String?) {
                view.onMsg(message)
                view.businessEditSuccess()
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
     *  上传图片到七牛云
     */
    override fun uploadImg(path: String) {
        // Loading is shown before the upload starts and hidden at the end of complete in every
        // case, including a null info.
        view.showLoading()
        // The object key is the md5 of the upload second and the local path, with ".jpg" appended.
        // The same file uploaded twice within one second gets the same key.
        // The token is read from SpHelper at the moment of the call. It must be saved there
        // beforehand by getQnToken, or put runs with whatever was stored last.
        App.initQiniu().put(path, Utils.md5("${System.currentTimeMillis() / 1000}+$path") + ".jpg", SpHelper.get_qn_token(), object : UpCompletionHandler {
            override fun complete(key: String?, info: ResponseInfo?,  response: JSONObject?) {
                // With a null info nothing is reported to the user; the callback only hides
                // loading.
                if (info!=null) {
                    if (info.isOK) {
                        // On success the view receives both the local path and the stored key, so
                        // it can match the upload to its picture. A null key reports nothing.
                        if (key!=null){
                            view.upDateImgSuccess(path,key)
                        }
                    }else{
                        view.onMsg("上传图片失败,请稍后再试")
                        // A failed upload only requests a fresh token for the next attempt; this
                        // upload is not retried.
                        getQnToken(SpHelper.getToken())
                    }
                }
                view.hideLoading()
            }
        }, null)
    }

    /**
     *  获取商帮列表
     */
    override fun businessTeamList() {
        // The list request sends the user token read from SpHelper at call time.
        model.businessTeamList(SpHelper.getToken(),object : Observer<ArrayList<BusinessTeamBean>>(){
            override fun OnSuccess(t: ArrayList<BusinessTeamBean>?, message: String?) {
                if (t!=null){
                    view.businessTeamList(t)
                }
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
     *  获取七牛云token
     */
    override fun getQnToken(token: String) {
        model.getQnToken(token, object : Observer<QnTokenBean>() {
            override fun OnSuccess(t: QnTokenBean?, message: String?) {
                // The saved value is read by uploadImg. With a null body, null is passed to
                // save_qn_token.
                SpHelper.save_qn_token(t?.uptoken)
            }

            // A thrown failure is silent and leaves the previously saved upload token in place.
            override fun OnFail(e: ExceptionHandle.ResponseThrowable?) {

            }

            override fun OnCompleted() {

            }

            override fun OnFailMessage(message: String?, code: Int) {
                view.onMsg(message)
            }

            override fun OnDisposable(d: Disposable?) {
                register(d)
            }
        })
    }

    /**
     * Builds the industry id strings for the selected items, each followed by its parent id. Only
     * parent ids are checked for duplicates, and child ids are always added. For example, (id 5,
     * pid 1) and (id 6, pid 1) give ["5","1","6"], because "1" is already present when the second
     * item is read.
     */
    fun initIndustry(beans: ArrayList<IndustryTopBean>):ArrayList<String>{
        var  industries : ArrayList<String>  = ArrayList()
        for (industry in beans){
            industries.add(industry.id.toString())
            if (!industries.contains(industry.pid.toString())){
                industries.add(industry.pid.toString())
            }
        }
        return industries
    }
    /**
     * Appends each name in list order, each followed by a comma, to build the text of the selected
     * industries.
     */
    fun initTopSelectStr(beans: ArrayList<IndustryTopBean>) :String{
        var builder : StringBuilder = StringBuilder()
        for (bean in beans){
            builder.append(bean.name+",")
        }
        // With no industries there is no trailing comma to drop, so the text is empty. Otherwise
        // it drops only the trailing comma, e.g. names "A","B" give "A,B".
        if (builder.isEmpty()) return ""
        return builder.toString().substring(0,builder.toString().length -1)
    }
}
