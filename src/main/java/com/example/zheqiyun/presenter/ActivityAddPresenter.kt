/*
 * Drives the add-activity screen: it checks the form fields read from the view, uploads images and
 * video to Qiniu storage, and posts the finished form through ActivityAddModel. Network calls go
 * through the shared Observer callbacks, which register their Disposable with the base presenter
 * and switch the view's loading state. Uploads sign with the Qiniu token held in SpHelper; when an
 * upload fails, getQnToken fetches a fresh token and saves it, so only later uploads use it.
 * initContentData turns the content adapter's entries into a JSON string.
 */
package com.example.zheqiyun.presenter

import android.text.TextUtils
import android.util.Log

import com.example.zheqiyun.App
import com.example.zheqiyun.adapter.GoodsAddContentAdapter
import com.example.zheqiyun.bean.DistrictBean
import com.example.zheqiyun.bean.QnTokenBean
import com.example.zheqiyun.bean.UpContentBean
import com.example.zheqiyun.contract.ActivityAddContract
import com.example.zheqiyun.model.ActivityAddModel
import com.example.zheqiyun.net.Error.ExceptionHandle
import com.example.zheqiyun.net.Retrofit.Observer
import com.example.zheqiyun.util.SpHelper
import com.example.zheqiyun.util.Utils
import com.google.gson.Gson
import com.qiniu.android.http.ResponseInfo
import com.qiniu.android.storage.UpCompletionHandler

import io.reactivex.disposables.Disposable

import org.json.JSONObject

/**
 * 活动添加Presenter
 */
class ActivityAddPresenter(view: ActivityAddContract.View) : BasePresenter<ActivityAddContract.View>(view), ActivityAddContract.Presenter {

    private val model = ActivityAddModel()

    /**
     * Assigned a new map on every activityAdd call, so values from an earlier submission never
     * carry over; only activityAdd sets it.
     */
    private lateinit var map: HashMap<String, String>


    /**
     * 获取地市region
     */
    override fun district(pid: Int, level: Int) {
        // Fetches the child regions of pid at the given level; OnSuccess passes pid back with the
        // list so the view can tell which parent the result belongs to.
        model.district(pid, level, object : Observer<ArrayList<DistrictBean>>() {
            override fun OnDisposable(d: Disposable) {
                register(d)
                view.showLoading()
            }

            override fun OnSuccess(t: ArrayList<DistrictBean>?, message: String?) {
                t?.let { view.districtList(it, pid) }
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

        })
    }


    /**
     * 活动添加
     */
    override fun activityAdd() {
        // Checks run in a fixed order and stop at the first failure, so the user sees one prompt
        // at a time: title, industry, city, media, content. An industryId of 0 counts as not
        // selected.
        if (TextUtils.isEmpty(view.name())) {
            view.onMsg("请输入标题")
            return
        }
        if (view.industryId() == 0) {
            view.onMsg("请选择行业")
            return
        }
        if (TextUtils.isEmpty(view.city())) {
            view.onMsg("请选择城市")
            return
        }
        if (TextUtils.isEmpty(view.media())) {
            // The prompt depends on the media type: type 3 asks for a poster, and any other type
            // asks for an image or video.
            if (view.mediaType() == 3) {
                view.onMsg("请上传海报")
            } else {
                view.onMsg("请上传图片或者视频")
            }
            return
        }
        if (TextUtils.isEmpty(view.content())) {
            view.onMsg("请添加活动内容")
            return
        }
        // Every value is sent as a string, with numeric ids converted by toString;
        // parentIndustryId and the province fields are not checked and are sent as the view
        // returns them.
        map = HashMap()
        map["name"] = view.name()
        map["media_type"] = view.mediaType().toString()
        map["media"] = view.media()
        map["content"] = view.content()
        map["industry_id"] = view.industryId().toString()
        map["parent_industry_id"] = view.parentIndustryId().toString()
        map["province"] = view.province()
        map["province_id"] = view.provinceId().toString()
        map["city"] = view.city()
        map["city_id"] = view.cityId().toString()
        model.activityAdd(map, object : Observer<Any>() {
            override fun OnDisposable(d: Disposable) {
                register(d)
                view.showLoading()
            }

            // The server's message is shown before the view is told that the activity was added.
            override fun OnSuccess(t: Any?, message: String?) {
                view.onMsg(message)
                view.activityAddSuccess()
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

        })
    }

    /**
     * 图片上传到七牛云成功和失败的回调
     * @param path String
     */
    override fun upPicImg(path: String) {
        // Loading is shown before the upload and hidden in the completion handler on success and
        // on error; when info is null the handler only hides loading.
        view.showLoading()
        // The storage key is the MD5 of the current Unix second, a literal plus sign and the local
        // path, followed by ".jpg". For example, the path /a.jpg at 1700000000123 ms hashes
        // "1700000000+/a.jpg". The same path uploaded twice within one second gets the same key.
        App.initQiniu().put(path, Utils.md5("${System.currentTimeMillis() / 1000}+$path") + ".jpg", SpHelper.get_qn_token(), object : UpCompletionHandler {
            override fun complete(key: String?, info: ResponseInfo?, response: JSONObject?) {
                if (info != null) {
                    if (info.isOK) {
                        //上传成功
                        view.picUpSuccess(path, key!!)
                    } else {
                        //上传错误
                        Log.e("tyx上传图片", info.error)
                        view.onMsg("上传图片失败,请稍后再试")
                        // The failed upload is not retried; a fresh token is requested and saved
                        // for the next upload.
                        getQnToken(SpHelper.getToken())
                    }
                }
                view.hideLoading()
            }
        }, null)
    }

    /**
     * 上传内容图片
     * @param path String
     */
    override fun upContentImg(path: String) {
        view.showLoading()
        // Uses the same key scheme and failure handling as upPicImg; only the success callback
        // differs, passing the local path and the stored key to upContentImgSuccess.
        App.initQiniu().put(path, Utils.md5("${System.currentTimeMillis() / 1000}+$path") + ".jpg", SpHelper.get_qn_token(), object : UpCompletionHandler {
            override fun complete(key: String?, info: ResponseInfo?, response: JSONObject?) {
                if (info != null) {
                    if (info.isOK) {
                        //上传成功
                        view.upContentImgSuccess(path, key!!)
                    } else {
                        //上传错误
                        Log.e("tyx上传图片", info.error)
                        view.onMsg("上传图片失败,请稍后再试")
                        getQnToken(SpHelper.getToken())
                    }
                }
                view.hideLoading()
            }
        }, null)
    }

    /**
     * 上传视频到七牛云
     * @param path String
     */
    override fun upVideo(path: String) {
        // Checks the same form fields as activityAdd, except media, before any upload starts.
        if (TextUtils.isEmpty(view.name())) {
            view.onMsg("请输入活动标题")
            return
        }
        if (view.industryId() == 0) {
            view.onMsg("请选择行业")
            return
        }
        if (TextUtils.isEmpty(view.city())) {
            view.onMsg("请选择城市")
            return
        }
        if (TextUtils.isEmpty(view.content())) {
            view.onMsg("请添加活动内容")
            return
        }
        if (TextUtils.isEmpty(path)) {
            view.onMsg("请选择视频")
            return
        }
        view.showLoading()
        // The video key is named as the images are, but ends in ".mp4".
        App.initQiniu().put(path, Utils.md5("${System.currentTimeMillis() / 1000}+$path") + ".mp4", SpHelper.get_qn_token(), object : UpCompletionHandler {
            // Here hideLoading is called only in the error branch; the success branch hands
            // control to upVideoSuccess.
            override fun complete(key: String?, info: ResponseInfo?, response: JSONObject?) {
                if (info != null) {
                    if (info.isOK) {
                        //上传成功
                        view.upVideoSuccess(path, key!!)
                    } else {
                        //上传错误
                        Log.e("tyx上传图片", info.error)
                        view.onMsg("上传图片失败,请稍后再试")
                        getQnToken(SpHelper.getToken())
                        view.hideLoading()
                    }
                }
            }
        }, null)
    }

    /**
     * 获取七牛云token
     */
    override fun getQnToken(token: String) {
        // Runs without any loading UI and ignores every failure, so a failed refresh leaves the
        // previously saved token in SpHelper.
        model.getQnToken(token, object : Observer<QnTokenBean>() {
            override fun OnDisposable(d: Disposable) {
                register(d)
            }

            override fun OnSuccess(t: QnTokenBean?, message: String?) {
                SpHelper.save_qn_token(t?.uptoken)
            }

            override fun OnFailMessage(message: String?, code: Int) {

            }

            override fun OnFail(e: ExceptionHandle.ResponseThrowable?) {

            }

            override fun OnCompleted() {

            }

        })
    }

    /**
     * 初始化数据信息
     * @param mAdapter GoodsAddContentAdapter
     */
    fun initContentData(mAdapter: GoodsAddContentAdapter): String {
        // Keeps only entries of type 1 and type 3: type 1 stores value, type 3 stores valueShort,
        // and every other type is dropped. For example, entries of types 1, 2 and 3 give a JSON
        // array with two elements.
        val contentList = ArrayList<UpContentBean>()
        for (bean in mAdapter.data) {
            if (bean.type == 1) {
                contentList.add(UpContentBean(bean.value, bean.type))
            } else if (bean.type == 3) {
                contentList.add(UpContentBean(bean.valueShort, bean.type))
            }
        }
        // When no entry is kept, this returns an empty string instead of an empty JSON array.
        return if (contentList.size > 0 && !contentList.isEmpty()) {
            Gson().toJson(contentList)
        } else {
            ""
        }
    }

}
