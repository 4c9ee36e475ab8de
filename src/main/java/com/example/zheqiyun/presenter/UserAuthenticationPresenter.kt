/*
 * Runs real-name verification: uploads ID-card photos to Qiniu storage, sends the front image to
 * OCR, checks the collected fields and submits them. upDateImg uploads through the client from
 * App.initQiniu, using an upload token cached in SpHelper. A failed upload calls getQnToken, which
 * stores a fresh token for the next attempt. authentication reads the name, ID number and both
 * image keys from the view. It stops at the first empty value and otherwise builds the request map
 * for the model.
 */
package com.example.zheqiyun.presenter

import android.text.TextUtils
import android.util.Log
import com.example.zheqiyun.App
import com.example.zheqiyun.bean.AuthenticationBean
import com.example.zheqiyun.bean.QnTokenBean
import com.example.zheqiyun.contract.UserAuthenticationContract
import com.example.zheqiyun.model.UserAuthenticationModel
import com.example.zheqiyun.net.Error.ExceptionHandle
import com.example.zheqiyun.net.Retrofit.Observer
import com.example.zheqiyun.util.SpHelper
import com.example.zheqiyun.util.Utils
import com.qiniu.android.storage.UpCompletionHandler
import io.reactivex.disposables.Disposable

///
/// # 实名认证Presenter
///
class UserAuthenticationPresenter(view: UserAuthenticationContract.View) : BasePresenter<UserAuthenticationContract.View>(view), UserAuthenticationContract.Presenter {

    /**
     * Rebuilt on every authentication call. Being lateinit, it is unset until the first call gets
     * past all four checks.
     */
    private lateinit var  maps:HashMap<String, String>
    private val model = UserAuthenticationModel()

    override fun upDateImg(path: String,isFront: Boolean) {
        view.showLoading()
        // The object key is the MD5 of the time in whole seconds, a literal "+", and the path,
        // followed by ".jpg". For example, 1234567 ms and path /a.jpg give md5("1234+/a.jpg") +
        // ".jpg". The same path uploaded twice within one second therefore gets the same key.
        App.initQiniu().put(path, Utils.md5("${System.currentTimeMillis()/1000}+$path")+".jpg", SpHelper.get_qn_token(), UpCompletionHandler { key, info, _ ->
            if(info!=null){
                // A null info skips both branches and sends nothing to the view. The condition
                // below still hides the spinner, because info?.isOK != true is true for null.
                if(info.isOK){
                    view.upImgSuccess(path ,key, isFront)
                }else{
                    Log.e("tyx上传图片",info.error)
                    view.onMsg("上传图片失败,请稍后再试")
                    // This does not retry the upload. It only refreshes the cached token so the
                    // user's next attempt can use it.
                    getQnToken(SpHelper.getToken())//出现上传失败重新获取token
                }
            }
            // A front image that uploaded keeps the spinner up for its OCR, which hides it; any
            // other end of the upload hides it here.
            if (!isFront || info?.isOK != true)
                view.hideLoading()
        }, null)
    }

    /**
     * The path is not sent to the server. It is handed back unchanged with the OCR result and the
     * front image key, so the view can match the result to its photo.
     */
    override fun authenticationOcr(frontImg: String, path:String){
        model.authenticationOcr(frontImg, object : Observer<AuthenticationBean>(){
            override fun OnSuccess(t: AuthenticationBean?, message: String?) {
                t?.let { view.authenticationOcrBean(it, path, frontImg) }
            }

            override fun OnFail(e: ExceptionHandle.ResponseThrowable?) {
                view.onMsg(e?.errorStr)
                view.hideLoading()
            }

            override fun OnFailMessage(message: String?, code: Int) {
                view.onMsg(message)
            }

            override fun OnDisposable(d: Disposable) {
                register(d)
                view.showLoading()
            }

            override fun OnCompleted() {
                view.hideLoading()
            }
        })
    }

    //个人信息认证/补充
    override fun authentication() {
        // The checks run in this order and return at the first empty value, so each attempt shows
        // exactly one prompt: name, then ID number, then front image, then back image.
        if (TextUtils.isEmpty(view.realName())){
            view.onMsg("请拍摄身份证人像面获取姓名")
            return
        }
        if (TextUtils.isEmpty(view.idNum())){
            view.onMsg("请拍摄身份证人像面获取身份证号码")
            return
        }
        if (TextUtils.isEmpty(view.frontImg())){
            view.onMsg("请上传身份证人像面")
            return
        }
        if (TextUtils.isEmpty(view.backImg())){
            view.onMsg("请上传身份证国徽面")
            return
        }

        // The map keys are the request's field names. The token comes from SpHelper, and every
        // other value is read from the view again.
        maps = HashMap()
        maps.put("token", SpHelper.getToken())
        maps.put("real_name", view.realName())
        maps.put("id_num", view.idNum())
        maps.put("front_img", view.frontImg())
        maps.put("back_img", view.backImg())

        model.authentication(maps,object : Observer<Any>(){
            override fun OnSuccess(t: Any?, message: String?) {
                // The view is told of success first, and then the server's message is shown.
                view.identificationSuccess()
                view.onMsg(message)
            }

            override fun OnFail(e: ExceptionHandle.ResponseThrowable?) {
                view.onMsg(e?.errorStr)
                view.hideLoading()
            }

            override fun OnFailMessage(message: String?, code: Int) {
                view.onMsg(message)
            }

            override fun OnDisposable(d: Disposable) {
                register(d)
                view.showLoading()
            }

            override fun OnCompleted() {
                view.hideLoading()
            }
        })
    }

    /**
     * Failures here are silent, so the previously cached upload token stays in place.
     */
    override fun getQnToken(token: String) {
        model.getQnToken(token, object : Observer<QnTokenBean>(){
            override fun OnSuccess(t: QnTokenBean?, message: String?) {
                // Only uptoken is kept. It overwrites the token that upDateImg reads for its next
                // upload.
                SpHelper.save_qn_token(t?.uptoken)
            }

            override fun OnFail(e: ExceptionHandle.ResponseThrowable?) {

            }

            override fun OnFailMessage(message: String?, code: Int) {

            }

            override fun OnDisposable(d: Disposable) {
                register(d)
            }

            override fun OnCompleted() {

            }
        })
    }

}
