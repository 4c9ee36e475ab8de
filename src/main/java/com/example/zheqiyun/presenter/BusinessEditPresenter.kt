/*
 * Edits a business profile and loads its current data, moving each request's progress onto the
 * view as messages, loading indicators or page states. businessEdit checks the address, copies the
 * view's fields into a string map and sends it to the model with the industry value. upLogo sends
 * a local image to Qiniu with the upload token read from SpHelper, and getQnToken is what saves
 * that token, so it has to run before the first upload. When an upload fails, getQnToken runs
 * again so the next attempt uses a new token. The last two methods turn selected industry beans
 * into id lists and display text.
 */
package com.example.zheqiyun.presenter

import android.text.TextUtils
import android.util.Log

import com.example.zheqiyun.App
import com.example.zheqiyun.bean.BusinessMsgBean
import com.example.zheqiyun.bean.IndustryTopBean
import com.example.zheqiyun.bean.QnTokenBean
import com.example.zheqiyun.callback.ErrorCallback
import com.example.zheqiyun.callback.LoadingCallback
import com.example.zheqiyun.callback.TimeoutCallback
import com.example.zheqiyun.contract.BusinessEditContract
import com.example.zheqiyun.model.BusinessEditModel
import com.example.zheqiyun.net.Error.ExceptionHandle
import com.example.zheqiyun.net.Retrofit.Observer
import com.example.zheqiyun.util.SpHelper
import com.example.zheqiyun.util.Utils
import com.kingja.loadsir.callback.SuccessCallback
import com.qiniu.android.storage.UpCompletionHandler

import io.reactivex.disposables.Disposable

class BusinessEditPresenter(view: BusinessEditContract.View) :
    BasePresenter<BusinessEditContract.View>(view), BusinessEditContract.Presenter {
    private var model: BusinessEditModel = BusinessEditModel()
    /**
     * Set on each businessEdit call; it is only read after it has been filled there.
     */
    private lateinit var map: HashMap<String, String>

    override fun businessEdit() {
        // The address is the only field that is checked; every other field is sent as the view
        // returns it.
        if (TextUtils.isEmpty(view.address())) {
            view.onMsg("地址不能为空")
            return
        }
        map = HashMap()
        // The id and the hide flag are converted to strings because the map holds only string
        // values.
        map["id"] = view.id().toString()
        map["logo"] = view.logo()
        map["email"] = view.email()
        map["province"] = view.province()
        map["city"] = view.city()
        map["phone"] = view.phone()
        map["is_hide"] = view.isHide().toString()
        map["consult_phone"] = view.consultPhone()
        map["intelligence_phone"] = view.intelligencePhone()
        map["intro"] = view.intro()

        map["lng"] = view.lng()
        map["property"] = view.property()
        map["lat"] = view.lat()
        map["address"] = view.address()

        // The industry value goes to the model as a separate argument, not as an entry in the map.
        model.businessEdit(map, view.industry(), object : Observer<Any>() {
            override fun OnSuccess(t: Any?, message: String?) {
                view.onMsg(message)
                view.editSuccess()
            }

            // OnFail hides the loading itself, while on the success path OnCompleted hides it.
            override fun OnFail(e: ExceptionHandle.ResponseThrowable?) {
                view.hideLoading()
                view.onMsg(e?.errorStr)
            }

            override fun OnCompleted() {
                view.hideLoading()
            }

            override fun OnFailMessage(message: String?, code: Int) {
                view.onMsg(message)
            }

            // Loading is shown only after the subscription has been handed to the base class's
            // register.
            override fun OnDisposable(d: Disposable) {
                register(d)
                view.showLoading()
            }
        })
    }

    override fun getQnToken() {
        // Failures are ignored here, and success replaces the stored upload token, even when
        // uptoken is null.
        model.getQnToken(SpHelper.getToken(), object : Observer<QnTokenBean>() {
            override fun OnSuccess(t: QnTokenBean?, message: String?) {
                SpHelper.save_qn_token(t?.uptoken)
            }

            override fun OnFail(e: ExceptionHandle.ResponseThrowable?) {
            }

            override fun OnCompleted() {
            }

            override fun OnFailMessage(message: String?, code: Int) {
            }

            override fun OnDisposable(d: Disposable) {
                register(d)
            }

        })
    }

    override fun upLogo(path: String) {
        view.showLoading()
        // The key is the md5 of the current Unix seconds joined to the path by "+", plus ".jpg",
        // e.g. at second 42 the input is "42+/sdcard/a.jpg". Dividing by 1000 drops the
        // milliseconds, so the same path sent twice within one second gets the same key.
        App.initQiniu().put(path, "${Utils.md5("${System.currentTimeMillis() / 1000}+${path}")}.jpg", SpHelper.get_qn_token(), UpCompletionHandler { key, info, _ ->
            if (info != null) {
                if (info.isOK) {
                    view.upLogoSuccess(path, key)
                } else {
                    Log.e("tyx上传图片", info.error)
                    view.onMsg("上传图片失败,请稍后再试")
                    getQnToken()
                }
            }
            // Runs on every completion, whether the upload succeeded or failed.
            view.hideLoading()
        }, null)
    }

    /**
     * If isShowLoading is false, the current page stays in place while the request runs, with no
     * loading state.
     */
    override fun businessMsg(id: Int, isShowLoading: Boolean) {
        model.businessMsg(id, object : Observer<BusinessMsgBean>() {
            override fun OnSuccess(t: BusinessMsgBean?, message: String?) {
                view.showCallback(SuccessCallback::class.java)
                t?.let { view.businessMsg(it) }
            }

            // An exception leads to the timeout page, and a failure the server reports leads to
            // the error page. Both also show their message.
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

            override fun OnDisposable(d: Disposable) {
                register(d)
                if (isShowLoading) view.showCallback(LoadingCallback::class.java)
            }

        })
    }

    /**
     * Puts each bean's id into the list and adds its pid only if it is not there yet. For example,
     * (id 5, pid 1) and (id 6, pid 1) give ["5","1","6"]. Ids themselves are not checked for
     * duplicates.
     */
    fun initIndustry(beans: ArrayList<IndustryTopBean>): ArrayList<String> {
        val list = ArrayList<String>()
        for (bean in beans) {
            list.add(bean.id.toString())
            if (!list.contains(bean.pid.toString())) {
                list.add(bean.pid.toString())
            }
        }
        return list
    }

    /**
     * Joins names with commas and drops the trailing one, e.g. ["A","B"] gives "A,B". An empty
     * list gives "".
     */
    fun initTopSelectStr(beans: ArrayList<IndustryTopBean>): String {
        val builder = StringBuilder()
        for (bean in beans) {
            builder.append(bean.name + ",")
        }
        if (builder.isEmpty()) return ""
        return builder.toString().substring(0, builder.toString().length - 1)
    }

}
