/*
 * Drives a goods add/edit form: it reads field values from the view, checks them, uploads local
 * media to Qiniu storage, and sends the finished form through GoodsAddModel. Each upload builds
 * its storage key from a hash of the current second and the local path, signs the upload with the
 * token cached in SpHelper, and returns the resulting key to the view through a callback. When an
 * upload fails, getQnToken is called, which caches a new token for later uploads; the failed
 * upload is not retried. Network calls report back through Observer callbacks, and every
 * Disposable they receive is handed to register from BasePresenter.
 */
package com.example.zheqiyun.presenter

import android.text.TextUtils
import android.util.Log

import com.example.zheqiyun.App
import com.example.zheqiyun.adapter.GoodsAddContentAdapter
import com.example.zheqiyun.bean.BusinessGoodsDetailBean
import com.example.zheqiyun.bean.DistrictBean
import com.example.zheqiyun.bean.QnTokenBean
import com.example.zheqiyun.bean.UpContentBean
import com.example.zheqiyun.callback.ErrorCallback
import com.example.zheqiyun.callback.LoadingCallback
import com.example.zheqiyun.callback.TimeoutCallback
import com.example.zheqiyun.contract.GoodsAddContract
import com.example.zheqiyun.model.GoodsAddModel
import com.example.zheqiyun.net.Error.ExceptionHandle
import com.example.zheqiyun.net.Retrofit.Observer
import com.example.zheqiyun.util.SpHelper
import com.example.zheqiyun.util.Utils
import com.google.gson.Gson
import com.kingja.loadsir.callback.SuccessCallback
import com.lzy.imagepicker.bean.ImageItem
import com.qiniu.android.http.ResponseInfo
import com.qiniu.android.storage.UpCompletionHandler

import io.reactivex.disposables.Disposable

import org.json.JSONObject

class GoodsAddPresenter(view: GoodsAddContract.View) : BasePresenter<GoodsAddContract.View>(view), GoodsAddContract.Presenter {
    /**
     * One model instance serves every request this presenter makes.
     */
    var model = GoodsAddModel()
    /**
     * Only goodsAdd and goodsEdit use this. Each of them assigns a new map before filling it, so
     * no other method reads it.
     */
    private lateinit var map: HashMap<String, String>
    /**
     * Loads the districts under parent pid at the given level. pid is passed back with the list so
     * the view can tell which parent the children belong to.
     */
    override fun district(pid: Int, level: Int) {
        model.district(pid, level, object : Observer<ArrayList<DistrictBean>>() {
            override fun OnSuccess(t: ArrayList<DistrictBean>?, message: String?) {
                // A null list is dropped without calling the view.
                t?.let { view.districtList(t, pid) }
            }

            // The loading indicator appears as soon as the subscription starts, so it covers the
            // whole request.
            override fun OnDisposable(d: Disposable?) {
                register(d)
                view.showLoading()
            }

            // This path hides the loading indicator itself, as well as showing the error text.
            override fun OnFail(e: ExceptionHandle.ResponseThrowable?) {
                view.onMsg(e?.errorStr)
                view.hideLoading()
            }

            override fun OnCompleted() {
                view.hideLoading()
            }

            // Only the server's message is shown here. This callback does not hide the loading
            // indicator itself.
            override fun OnFailMessage(message: String?, code: Int) {
                view.onMsg(message)
            }

        })
    }

    /**
     * Checks run in a fixed order, and only the first failing one shows its message and stops the
     * submit. For example, with industryId 0 and an empty city, only the industry prompt appears.
     */
    override fun goodsAdd() {
        when {
            view.industryId() == 0 -> view.onMsg("请选择行业")
            TextUtils.isEmpty(view.city()) -> view.onMsg("请选择城市")
            TextUtils.isEmpty(view.pic()) -> view.onMsg("请上传主图或者视频")
            view.playPic().isNullOrEmpty() -> view.onMsg("请上传轮播图")
            TextUtils.isEmpty(view.name()) -> view.onMsg("请输入产品名称")
            TextUtils.isEmpty(view.content()) -> view.onMsg("请添加详情")
            else -> {
                // The request carries every value as a string, so numeric ids and types go through
                // toString. The carousel list is not put in the map; it is passed to the model as
                // a separate argument.
                map = hashMapOf()
                map["name"] = view.name()
                map["type"] = view.type().toString()
                map["content"] = view.content()
                map["pic"] = view.pic()
                map["pic_type"] = view.picType().toString()
                map["industry_id"] = view.industryId().toString()
                map["parent_industry_id"] = view.parentIndustryId().toString()
                map["province"] = view.province()
                map["province_id"] = view.provinceId().toString()
                map["city"] = view.city()
                map["city_id"] = view.cityId().toString()
                model.goodsAdd(map, view.playPic(), object : Observer<Any>() {
                    override fun OnSuccess(t: Any?, message: String?) {
                        // The server's message is shown first, then the view is told the save
                        // succeeded.
                        view.onMsg(message)
                        view.goodsAddSuccess()
                    }

                    override fun OnDisposable(d: Disposable?) {
                        register(d)
                        view.showLoading()
                    }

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

                })
            }
        }
    }

    /**
     * The key is md5 of the current epoch second, a "+" and the path, followed by ".jpg". For
     * example, at 5000 ms with path "/a.jpg", "5+/a.jpg" is hashed. Because of this, the same path
     * uploaded twice within one second produces the same key.
     */
    override fun upPic(path: String) {
        view.showLoading()
        App.initQiniu().put(path, Utils.md5((System.currentTimeMillis() / 1000).toString() + "+" + path) + ".jpg", SpHelper.get_qn_token(), object : UpCompletionHandler {
            override fun complete(key: String?, info: ResponseInfo?, obj: JSONObject?) {
                // If info is null, neither callback reaches the view, but the loading indicator is
                // still hidden below.
                if (info != null) {
                    if (info.isOK) {
                        view.picUpSuccess(path, key!!)
                    } else {
                        Log.e("dev上传图片", info.error)
                        view.onMsg("上传图片失败,请稍后再试")
                        // The user's token is used to request a fresh upload token, so the next
                        // upload attempt uses that new one.
                        getQnToken(SpHelper.getToken())
                    }
                }
                view.hideLoading()
            }
        }, null)
    }


    /**
     * Items whose path starts with "http" are treated as already stored, and their shortPath is
     * kept as is. All other items are uploaded. playPicSuccess receives the original item list
     * together with every key, the kept ones and the new ones.
     */
    override fun upPlayPic(path: ArrayList<ImageItem>) {
        val qnPaths = ArrayList<String>()
        val localPaths = ArrayList<String>()
        path.forEach {
            if (it.path.startsWith("http")) {
                qnPaths.add(it.shortPath)
            } else {
                localPaths.add(it.path)
            }
        }
        if(localPaths.isNotEmpty()){
            view.showLoading()
            // This counter is shared by all the completion handlers, and the result is reported
            // once it reaches localPaths.size. For example, with 1 remote item and 2 local items,
            // qnPaths starts with 1 entry; after the second upload succeeds, the counter reaches 2
            // and 3 keys are reported.
            var uploaded = 0
            localPaths.forEach {
                App.initQiniu().put(it, Utils.md5((System.currentTimeMillis() / 1000).toString() + "+" + it) + ".jpg", SpHelper.get_qn_token(), object : UpCompletionHandler {
                    override fun complete(key: String?, info: ResponseInfo?, obj: JSONObject?) {
                        if (info != null) {
                            if (info.isOK) {
                                // Keys are appended in completion order after the kept remote
                                // entries, so qnPaths need not follow the order of path.
                                qnPaths.add(key.toString())
                                uploaded++
                                if (uploaded == localPaths.size) {
                                    view.hideLoading()
                                    view.playPicSuccess(path, qnPaths)
                                }
                            } else {
                                // A failed upload never increments the counter, so playPicSuccess
                                // is not called for this batch. Only the failure message reaches
                                // the view.
                                view.hideLoading()
                                Log.e("dev上传图片", info.error)
                                view.onMsg("上传图片失败,请稍后再试")
                                getQnToken(SpHelper.getToken())
                            }
                        }
                    }
                }, null)
            }
        }else{
            // When nothing is local, the result is reported at once without showing the loading
            // indicator.
            view.playPicSuccess(path, qnPaths)
        }
    }

    /**
     * Runs the same checks as goodsAdd, but tests the given video path instead of view.pic(), so
     * the form is checked before the upload starts. isAdd is not used here and is passed unchanged
     * to upVideoSuccess.
     */
    override fun upVideo(path: String, isAdd: Boolean) {
        when {
            view.industryId() == 0 -> view.onMsg("请选择行业")
            TextUtils.isEmpty(view.city()) -> view.onMsg("请选择城市")
            TextUtils.isEmpty(path) -> view.onMsg("请上传视频")
            view.playPic().isNullOrEmpty() -> view.onMsg("请上传轮播图")
            TextUtils.isEmpty(view.name()) -> view.onMsg("请输入产品名称")
            TextUtils.isEmpty(view.content()) -> view.onMsg("请添加详情")
            else -> {
                view.showLoading()
                // The key is named as the images are, but ends in ".mp4" for the video.
                App.initQiniu().put(path, Utils.md5((System.currentTimeMillis() / 1000).toString() + "+" + path) + ".mp4", SpHelper.get_qn_token(), object : UpCompletionHandler {
                    override fun complete(key: String?, info: ResponseInfo?, obj: JSONObject?) {
                        if (info != null) {
                            if (info.isOK) {
                                // This success branch does not call hideLoading; only the failure
                                // branch below hides the indicator.
                                view.upVideoSuccess(path, key!!, isAdd)
                            } else {
                                Log.e("dev上传图片", info.error)
                                view.onMsg("上传图片失败,请稍后再试")
                                getQnToken(SpHelper.getToken())
                                view.hideLoading()
                            }
                        }
                    }
                }, null)
            }
        }
    }

    /**
     * Works like upPic, but the key is returned through upContentImgSuccess for an image in the
     * detail content.
     */
    override fun upContentImg(path: String) {
        view.showLoading()
        App.initQiniu().put(path, Utils.md5((System.currentTimeMillis() / 1000).toString() + "+" + path) + ".jpg", SpHelper.get_qn_token(), object : UpCompletionHandler {
            override fun complete(key: String?, info: ResponseInfo?, obj: JSONObject?) {
                if (info != null) {
                    if (info.isOK) {
                        view.upContentImgSuccess(path, key!!)
                    } else {
                        Log.e("dev上传图片", info.error)
                        view.onMsg("上传图片失败,请稍后再试")
                        getQnToken(SpHelper.getToken())
                    }
                }
                view.hideLoading()
            }
        }, null)
    }

    /**
     * Reports progress through whole-page state callbacks instead of the loading indicator. The
     * page shows Loading on subscribe, Success when data arrives, Timeout when an exception
     * occurs, and Error when the server returns a failure message.
     */
    override fun goodsDetail(id: Int) {
        model.goodsDetail(id, object : Observer<BusinessGoodsDetailBean>() {
            override fun OnSuccess(t: BusinessGoodsDetailBean?, message: String?) {
                // The page switches to Success even when the body is null; in that case
                // goodsDetail is simply not called.
                view.showCallback(SuccessCallback::class.java)
                t?.let {
                    view.goodsDetail(it)
                }
            }

            override fun OnCompleted() {
            }

            override fun OnFail(e: ExceptionHandle.ResponseThrowable?) {
                view.showCallback(TimeoutCallback::class.java)
            }

            override fun OnFailMessage(message: String?, code: Int) {
                view.showCallback(ErrorCallback::class.java)
            }

            override fun OnDisposable(d: Disposable?) {
                register(d)
                view.showCallback(LoadingCallback::class.java)
            }

        })
    }

    /**
     * Runs the same checks and builds the same fields as goodsAdd, plus "id" for the goods being
     * edited. On success it also calls goodsAddSuccess, so the view handles add and edit the same
     * way.
     */
    override fun goodsEdit() {
        when {
            view.industryId() == 0 -> view.onMsg("请选择行业")
            TextUtils.isEmpty(view.city()) -> view.onMsg("请选择城市")
            TextUtils.isEmpty(view.pic()) -> view.onMsg("请上传主图或视频")
            view.playPic().isNullOrEmpty() -> view.onMsg("请上传轮播图")
            TextUtils.isEmpty(view.name()) -> view.onMsg("请输入产品名称")
            TextUtils.isEmpty(view.content()) -> view.onMsg("请添加详情")
            else -> {
                map = hashMapOf()
                map["id"] = view.id().toString()
                map["name"] = view.name()
                map["type"] = view.type().toString()
                map["content"] = view.content()
                map["pic"] = view.pic()
                map["pic_type"] = view.picType().toString()
                map["industry_id"] = view.industryId().toString()
                map["parent_industry_id"] = view.parentIndustryId().toString()
                map["province"] = view.province()
                map["province_id"] = view.provinceId().toString()
                map["city"] = view.city()
                map["city_id"] = view.cityId().toString()
                model.goodsEdit(map, view.playPic(), object : Observer<Any>() {
                    override fun OnSuccess(t: Any?, message: String?) {
                        view.onMsg(message)
                        view.goodsAddSuccess()
                    }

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

                    override fun OnDisposable(d: Disposable?) {
                        register(d)
                        view.showLoading()
                    }
                })
            }
        }
    }

    /**
     * 获取七牛token
     */
    override fun getQnToken(token: String) {
        // A null body saves t?.uptoken, which is null. Failures and error messages are ignored, so
        // the cached token stays as it was.
        model.getQnToken(token, object : Observer<QnTokenBean>() {
            override fun OnSuccess(t: QnTokenBean?, message: String?) {
                SpHelper.save_qn_token(t?.uptoken)
            }

            override fun OnCompleted() {
            }

            override fun OnFail(e: ExceptionHandle.ResponseThrowable?) {
            }

            override fun OnFailMessage(message: String?, code: Int) {
            }

            override fun OnDisposable(d: Disposable?) {
                // No loading indicator is shown, because this refresh runs in the background after
                // an upload fails.
                register(d)
            }

        })
    }

    /**
     * Builds the detail content as a JSON array from the adapter's entries, in adapter order.
     * Entries of any type other than 1 or 3 are skipped.
     */
    fun initContentData(mAdapter: GoodsAddContentAdapter): String {
        val list = ArrayList<UpContentBean>()
        for (bean in mAdapter.data) {
            // type 1 is text, type 3 is an uploaded image
            if (bean.type == 1) {
                list.add(UpContentBean(bean.value, bean.type))
            } else if (bean.type == 3) {
                // Image entries send valueShort, the stored key, rather than value.
                list.add(UpContentBean(bean.valueShort, bean.type))
            }
        }
        // If no entry is kept, for example when every entry has type 2, the result is "" rather
        // than the JSON "[]". goodsAdd and goodsEdit reject an empty content value if the view
        // returns this string through content().
        return if (list.size > 0) {
            Gson().toJson(list)
        } else {
            ""
        }
    }
}
