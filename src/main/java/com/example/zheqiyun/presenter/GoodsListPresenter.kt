/*
 * Backs a business goods screen: it loads the business profile and pages of goods, and replaces a
 * business image in two steps. upImg uploads a local file to Qiniu with the upload token kept in
 * SpHelper, then reports the generated key through upImgSuccess. businessEdit sends that key to
 * the server and hides the loading that upImg showed. A failed upload calls getQnToken, which
 * stores a fresh token for the next attempt.
 */
package com.example.zheqiyun.presenter

import android.util.Log
import com.example.zheqiyun.App
import com.example.zheqiyun.bean.BusinessMsgBean
import com.example.zheqiyun.bean.GoodsListBean
import com.example.zheqiyun.bean.QnTokenBean
import com.example.zheqiyun.callback.ErrorCallback
import com.example.zheqiyun.callback.LoadingCallback
import com.example.zheqiyun.callback.TimeoutCallback
import com.example.zheqiyun.contract.GoodsListContract
import com.example.zheqiyun.model.GoodsListModel
import com.example.zheqiyun.net.Error.ExceptionHandle.ResponseThrowable
import com.example.zheqiyun.net.Retrofit.Observer
import com.example.zheqiyun.util.SpHelper
import com.example.zheqiyun.util.Utils
import com.kingja.loadsir.callback.SuccessCallback
import com.qiniu.android.storage.UpCompletionHandler
import io.reactivex.disposables.Disposable

class GoodsListPresenter(view: GoodsListContract.View) :
    BasePresenter<GoodsListContract.View>(view), GoodsListContract.Presenter {

    private var model = GoodsListModel()

    /**
     * With isShowLoading false this is a quiet refresh: no loading, timeout or error page is
     * shown. Server messages still reach onMsg, and success still switches to the content page.
     */
    override fun businessMsg(id: Int,isShowLoading : Boolean) {
        model.businessMsg(id,object :Observer<BusinessMsgBean>(){
            override fun OnSuccess(t: BusinessMsgBean?, message: String?) {
                view.showCallback(SuccessCallback::class.java)
                t?.let {
                    view.businessMsg(it)
                }
            }

            override fun OnFail(e: ResponseThrowable?) {
                if(isShowLoading){
                    view.showCallback(TimeoutCallback::class.java)
                }
            }

            override fun OnFailMessage(message: String?, code: Int) {
                view.onMsg(message)
                if(isShowLoading){
                    view.showCallback( ErrorCallback::class.java)
                }
            }
            override fun OnDisposable(d: Disposable?) {
                register(d)
                if(isShowLoading){
                    view.showCallback( LoadingCallback::class.java)
                }
            }

            override fun OnCompleted() {

            }
        })

    }

    /**
     * Failures are ignored here. type is passed back unchanged with each page of goods.
     */
    override fun goodsList(id: Int,type : Int, page: Int, count: Int) {
        model.goodsList(id,type,page,count,object : Observer<ArrayList<GoodsListBean>>(){
            override fun OnSuccess(t: ArrayList<GoodsListBean>?, message: String?) {
               t?.let {
                   view.goodsList(it,type)
               }
            }

            override fun OnFail(e: ResponseThrowable?) {

            }

            override fun OnCompleted() {

            }

            override fun OnFailMessage(message: String?, code: Int) {

            }

            override fun OnDisposable(d: Disposable?) {
                register(d)
            }

        })
    }

    override fun upImg(path: String) {
        // The object key is the md5 of the current Unix time in seconds, "+" and the path,
        // followed by ".jpg". So the same file uploaded in a different second gets a different
        // key.
        view.showLoading()
        //上传图片检查 token是否过期
        App.initQiniu().put(
            path,
            Utils.md5((System.currentTimeMillis()/1000).toString()+ "+" + path)+".jpg"
            , SpHelper.get_qn_token(),
            UpCompletionHandler { key, info, _ ->
                if(info != null){
                    // On success the loading stays shown for the following businessEdit to hide.
                    // On failure the loading is hidden, the user sees a generic message, and the
                    // stored token is refreshed for a retry.
                    if(info.isOK){
                        view.upImgSuccess(path,key)
                    }else{
                        view.hideLoading()
                        Log.e("tyx上传图片",info.error)
                        view.onMsg("上传图片失败,请稍后再试")
                        getQnToken()
                    }
                }
            }, null)
    }

    override fun getQnToken() {
        model.getQnToken(SpHelper.getToken(),object :Observer<QnTokenBean>(){
            override fun OnSuccess(t: QnTokenBean?, message: String?) {
                // Errors are dropped silently. A successful response always overwrites the saved
                // token, passing null when the body is null.
                SpHelper.save_qn_token(t?.uptoken)
            }

            override fun OnFail(e: ResponseThrowable?) {

            }

            override fun OnCompleted() {

            }

            override fun OnFailMessage(message: String?, code: Int) {

            }

            override fun OnDisposable(d: Disposable?) {
                register(d)
            }

        })
    }

    /**
     * path is the local file and is only echoed back to editImgSuccess; qnPath is the uploaded key
     * that gets sent. This call never shows loading and relies on upImg having shown it, but it
     * hides it on OnFail and OnCompleted.
     */
    override fun businessEdit(path: String,qnPath: String, id: Int) {
        model.businessEdit(qnPath,id,object :Observer<Any>(){
            override fun OnSuccess(t: Any?, message: String?) {
               view.editImgSuccess(path)
            }

            override fun OnFail(e: ResponseThrowable?) {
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
            }

        })
    }


}
