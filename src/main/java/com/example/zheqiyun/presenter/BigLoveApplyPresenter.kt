/*
 * Drives the help-request form screen: it uploads the main image and content images to Qiniu
 * storage and sends the form to the model as a new request or a resubmission. It also loads an
 * existing request's detail, the request types and the district lists. Each network call passes an
 * Observer whose OnDisposable hands the subscription to register and starts the view's loading
 * state. Its other callbacks report the result to the view and end the loading state. An upload
 * failure asks the model for a fresh Qiniu token and saves it through SpHelper, so the user's next
 * upload attempt uses the new token.
 */
package com.example.zheqiyun.presenter

import android.text.TextUtils
import android.util.Log

import com.example.zheqiyun.App
import com.example.zheqiyun.adapter.GoodsAddContentAdapter
import com.example.zheqiyun.bean.BigLoveClassifyBean
import com.example.zheqiyun.bean.BigLoveDetailBean
import com.example.zheqiyun.bean.DistrictBean
import com.example.zheqiyun.bean.QnTokenBean
import com.example.zheqiyun.bean.UpContentBean
import com.example.zheqiyun.callback.ErrorCallback
import com.example.zheqiyun.callback.LoadingCallback
import com.example.zheqiyun.callback.TimeoutCallback
import com.example.zheqiyun.contract.BigLoveApplyContract
import com.example.zheqiyun.model.BigLoveApplyModel
import com.example.zheqiyun.net.Error.ExceptionHandle
import com.example.zheqiyun.net.Retrofit.Observer
import com.example.zheqiyun.util.SpHelper
import com.example.zheqiyun.util.Utils
import com.google.gson.Gson
import com.kingja.loadsir.callback.SuccessCallback
import com.qiniu.android.http.ResponseInfo
import com.qiniu.android.storage.UpCompletionHandler

import io.reactivex.disposables.Disposable

import java.util.ArrayList

import org.json.JSONObject

class BigLoveApplyPresenter(view: BigLoveApplyContract.View) : BasePresenter<BigLoveApplyContract.View>(view), BigLoveApplyContract.Presenter {

    /**
     * Performs every network request for this presenter; each method here builds one Observer per
     * call and passes it to the matching model method.
     */
    var model: BigLoveApplyModel = BigLoveApplyModel()

    /**
     * Uploads the main image; the view gets the local path and the stored key so it can keep both.
     */
    override fun upLoadImg(path: String) {
        view.showLoading()
        // The object key is md5 of the Unix time in seconds, a "+" and the path, plus ".jpg". The
        // same path uploaded twice within one second gets the same key.
        App.initQiniu().put(path, Utils.md5("${System.currentTimeMillis() / 1000}+$path") + ".jpg", SpHelper.get_qn_token(), object : UpCompletionHandler {
            override fun complete(key: String?, info: ResponseInfo?, response: JSONObject?) {
                if (info != null) {
                    if (info.isOK) {
                        // A successful upload with no key reaches the view with nothing; only the
                        // loading state ends.
                        if (key != null) {
                            view.upLoadImgSuccess(path, key)
                        }
                    } else {
                        // The failed upload is not retried here; the new token only serves the
                        // next upload the user starts.
                        view.onMsg("上传图片失败,请稍后再试")
                        //上传失败,重新获取上传token
                        getQnToken(SpHelper.getToken())
                    }
                }
                // Runs on success, on failure and when info is null, so the loading state always
                // ends once the callback fires.
                view.hideLoading()
            }
        }, null)
    }

    /**
     * Same upload as upLoadImg, but for an image placed in the mixed text-and-image content, which
     * is reported through upContentImgSuccess.
     */
    override fun upContentImg(path: String) {
        view.showLoading()
        App.initQiniu().put(path, Utils.md5("${System.currentTimeMillis() / 1000}+$path") + ".jpg", SpHelper.get_qn_token(), object : UpCompletionHandler {
            override fun complete(key: String?, info: ResponseInfo?, response: JSONObject?) {
                if (info != null) {
                    if (info.isOK) {
                        view.upContentImgSuccess(path, key!!)
                    } else {
                        Log.e("tyx上传图片", info.error)
                        view.onMsg("上传图片失败,请稍后再试")
                        //上传失败,重新获取上传token
                        getQnToken(SpHelper.getToken())
                    }
                }
                view.hideLoading()
            }
        }, null)
    }

    /**
     * Resubmits an existing request. The checks run in order and stop at the first failure, so the
     * user sees one message at a time. It asks for the same fields as apply, plus the request id.
     */
    override fun applyAgain() {
        // An id of -1 means no existing request is known, so there is nothing to resubmit.
        if (view.id() == -1) {
            view.onMsg("获取数据失败")
            return
        }
        if (view.tid() == -1) {
            view.onMsg("请选择求助类型")
            return
        }
        // The view's prompt text counts as no province chosen, the same as an empty value.
        if (TextUtils.isEmpty(view.getProvince()) || view.getProvince() == "选择省份") {
            view.onMsg("请选择省份")
            return
        }
        if (TextUtils.isEmpty(view.imgSrc())) {
            view.onMsg("请上传主图")
            return
        }
        if (TextUtils.isEmpty(view.title())) {
            view.onMsg("请输入标题")
            return
        }
        if (TextUtils.isEmpty(view.content())) {
            view.onMsg("请输入内容")
            return
        }
        // The view getters are read again here, after validation, and not cached.
        model.applyAgain(view.id(), view.tid(), view.imgSrc(), view.title(), view.content(), view.getProvince(), object : Observer<Any>() {
            override fun OnDisposable(d: Disposable) {
                register(d)
                view.showLoading()
            }

            // The server's message is shown before applySuccess, so the user sees it even if the
            // view then closes.
            override fun OnSuccess(t: Any?, message: String?) {
                view.onMsg(message)
                view.applySuccess()
            }

            override fun OnCompleted() {
                view.hideLoading()
            }

            // Only the message is shown here; ending the loading state is left to OnCompleted.
            override fun OnFailMessage(message: String?, code: Int) {
                view.onMsg(message)
            }

            override fun OnFail(e: ExceptionHandle.ResponseThrowable?) {
                view.hideLoading()
                view.onMsg(e?.errorStr)
            }
        })
    }

    /**
     * Loads a request's detail and switches the whole page between LoadSir states, not a loading
     * dialog: loading on subscribe, error on a server failure message, timeout on an exception.
     */
    override fun bigLoveDetail(id: Int) {
        model.bigLoveDetail(id, object : Observer<BigLoveDetailBean>() {
            override fun OnSuccess(t: BigLoveDetailBean?, message: String?) {
                if (t != null) {
                    view.bigLoveDetail(t)
                }
                // The success page is shown even when the body is null, which leaves the form
                // empty.
                view.showCallback(SuccessCallback::class.java)
            }

            override fun OnFailMessage(message: String?, code: Int) {
                view.showCallback(ErrorCallback::class.java)
            }

            override fun OnFail(e: ExceptionHandle.ResponseThrowable?) {
                view.showCallback(TimeoutCallback::class.java)
            }

            override fun OnCompleted() {
            }

            override fun OnDisposable(d: Disposable) {
                register(d)
                view.showCallback(LoadingCallback::class.java)
            }
        })
    }

    /**
     * Fetches the request types with the user's token; a null list leaves the view unchanged.
     */
    override fun classify() {
        model.classify(SpHelper.getToken(), object : Observer<ArrayList<BigLoveClassifyBean>>() {
            override fun OnSuccess(t: ArrayList<BigLoveClassifyBean>?, message: String?) {
                if (t != null) {
                    view.classify(t)
                }
            }

            override fun OnFailMessage(message: String?, code: Int) {
                view.onMsg(message)
            }

            override fun OnFail(e: ExceptionHandle.ResponseThrowable?) {
                view.onMsg(e?.errorStr)
                view.hideLoading()
            }

            override fun OnCompleted() {
                view.hideLoading()
            }

            override fun OnDisposable(d: Disposable) {
                register(d)
                view.showLoading()
            }
        })
    }

    /**
     * Creates a new request with the same field checks and callbacks as applyAgain, minus the id.
     */
    override fun apply() {
        if (view.tid() == -1) {
            view.onMsg("请选择求助类型")
            return
        }
        if (TextUtils.isEmpty(view.getProvince()) || view.getProvince() == "选择省份") {
            view.onMsg("请选择省份")
            return
        }
        if (TextUtils.isEmpty(view.imgSrc())) {
            view.onMsg("请上传主图")
            return
        }
        if (TextUtils.isEmpty(view.title())) {
            view.onMsg("请输入标题")
            return
        }
        if (TextUtils.isEmpty(view.content())) {
            view.onMsg("请输入内容")
            return
        }
        model.apply(view.tid(), view.imgSrc(), view.title(), view.content(), view.getProvince(), object : Observer<Any>() {
            override fun OnDisposable(d: Disposable) {
                register(d)
                view.showLoading()
            }

            override fun OnSuccess(t: Any?, message: String?) {
                view.onMsg(message)
                view.applySuccess()
            }

            override fun OnCompleted() {
                view.hideLoading()
            }

            override fun OnFailMessage(message: String?, code: Int) {
                view.onMsg(message)
            }

            override fun OnFail(e: ExceptionHandle.ResponseThrowable?) {
                view.hideLoading()
                view.onMsg(e?.errorStr)
            }
        })
    }

    /**
     * Refreshes the Qiniu upload token. Failures are silent and keep the stored token as it is.
     */
    override fun getQnToken(token: String) {
        model.getQnToken(token, object : Observer<QnTokenBean>() {
            override fun OnSuccess(t: QnTokenBean?, message: String?) {
                // A null body stores a null token.
                SpHelper.save_qn_token(t?.uptoken)
            }

            override fun OnDisposable(d: Disposable) {
                register(d)
            }

            override fun OnCompleted() {
            }

            override fun OnFailMessage(message: String?, code: Int) {
            }

            override fun OnFail(e: ExceptionHandle.ResponseThrowable?) {
            }
        })
    }

    /**
     * Fetches the districts under pid at the given level. pid is echoed to districtList so the
     * view can tell which parent the list belongs to.
     */
    override fun district(pid: Int, level: Int) {
        model.district(pid, level, object : Observer<ArrayList<DistrictBean>>() {
            override fun OnSuccess(t: ArrayList<DistrictBean>?, message: String?) {
                if (t != null) {
                    view.districtList(t, pid)
                }
            }

            override fun OnFailMessage(message: String?, code: Int) {
                view.onMsg(message)
            }

            override fun OnFail(e: ExceptionHandle.ResponseThrowable?) {
                view.onMsg(e?.errorStr)
                view.hideLoading()
            }

            override fun OnCompleted() {
                view.hideLoading()
            }

            override fun OnDisposable(d: Disposable) {
                register(d)
                view.showLoading()
            }
        })
    }


    /**
     * 获取图文混排数组json
     */
    fun initContentData(mAdapter: GoodsAddContentAdapter): String {
        // Turns the adapter rows into the JSON array sent as the request content.
        val contentBeans = ArrayList<UpContentBean>()
        mAdapter.data.forEach {
            when (it.type) {
                // Type 1 rows are text and send their full value.
                1 -> {
                    //文字
                    contentBeans.add(UpContentBean(it.value, it.type))
                }
                // Type 3 rows are images and send valueShort, not value. Rows of any other type
                // are dropped. Example: rows of types 1, 3 and 2 give a two-element array.
                3 -> {
                    //图片
                    contentBeans.add(UpContentBean(it.valueShort, it.type))
                }
            }
        }
        // With no text or image rows the result is "" rather than "[]", so the empty-content check
        // in apply and applyAgain can treat it as empty.
        var json = ""
        if (contentBeans.size > 0) {
            if (!contentBeans.isEmpty()) {
                json = Gson().toJson(contentBeans)
            }
        }
        return json
    }
}
