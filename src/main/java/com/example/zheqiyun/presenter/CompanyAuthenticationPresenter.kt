/*
 * Validates and submits a company verification form and uploads the licence image to Qiniu cloud
 * storage. upDateImg uploads a local file with the stored Qiniu upload token and returns the local
 * path and the stored key to the view. If an upload fails, a new token is fetched through
 * getQnToken and saved, so the next upload can use it. authentication checks the four fields in a
 * fixed order before it sends one request to the model.
 */
package com.example.zheqiyun.presenter

import android.text.TextUtils
import android.util.Log

import com.example.zheqiyun.App
import com.example.zheqiyun.bean.QnTokenBean
import com.example.zheqiyun.contract.CompanyAuthenticationContract
import com.example.zheqiyun.model.CompanyAuthenticationModel
import com.example.zheqiyun.net.Error.ExceptionHandle
import com.example.zheqiyun.net.Retrofit.Observer
import com.example.zheqiyun.util.SpHelper
import com.example.zheqiyun.util.Utils
import com.qiniu.android.storage.UpCompletionHandler

import io.reactivex.disposables.Disposable

class CompanyAuthenticationPresenter(view: CompanyAuthenticationContract.View) : BasePresenter<CompanyAuthenticationContract.View>(view),CompanyAuthenticationContract.Presenter{
    /**
     * Nullable but set in init, so the safe calls below reach the model once construction has
     * finished.
     */
    private var model:CompanyAuthenticationModel?= null

    override fun upDateImg(path:String) {
      view.showLoading()
     // The storage key is the MD5 of the current time in whole seconds, a plus sign and the local
     // path, followed by ".jpg"; at 1000 seconds with path "a.jpg" the hashed text is
     // "1000+a.jpg".
     App.initQiniu().put(path,Utils.md5((System.currentTimeMillis()/1000).toString()+"+"+path)+".jpg", SpHelper.get_qn_token()
     ,
             UpCompletionHandler { key, info, jsonObject ->
                if (info!=null)
                {
                    if (info.isOK) {
                        // The key is passed back so the view can use it as the companyLicense
                        // value in authentication.
                        view.upDateImgSuccess(path,key)
                    } else {
                        Log.e("abc上传图片",info.error)
                        view.onMsg("上传图片失败,请稍后再试")
                        // 上传失败时重新获取七牛token
                        getQnToken(SpHelper.getToken()!!)
                    }
                }
                // The loading indicator is hidden whether the upload succeeded, failed or returned
                // no info.
                view.hideLoading()
             }
            ,null)
    }

    init {
        model= CompanyAuthenticationModel()
    }

    override fun authentication(companyName: String, companyCode: String, position: String, companyLicense: String) {
        // The fields are checked in order, and the first empty one (null or "") shows its own
        // prompt and returns without sending a request.
        if (TextUtils.isEmpty(companyName))
        {
            view.onMsg("请输入公司名")
            return
        }
        if (TextUtils.isEmpty(companyCode))
        {
            view.onMsg("请输入执照代码")
            return
        }
        if (TextUtils.isEmpty(position))
        {
            view.onMsg("请输入当前职位")
            return
        }
        if (TextUtils.isEmpty(companyLicense))
        {
            view.onMsg("请上传营业执照")
            return
        }

        model?.authentication(companyName, companyCode, position, companyLicense,object : Observer<Any>()
        {
            override fun OnSuccess(t: Any?, message: String?) {
                view.onMsg(message)
                view.authenticationSuccess()
            }
            // Failures show the handler's error text and hide the loading indicator, and they do
            // not call authenticationSuccess.
            override  fun OnFail(e: ExceptionHandle.ResponseThrowable?) {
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
     * Fetches a new Qiniu upload token for this login token and saves it; failures are ignored
     * without telling the view.
     */
    override fun getQnToken(token:String) {
      model?.getQnToken(token,object : Observer<QnTokenBean>()
      {
          override fun OnSuccess(t: QnTokenBean?, message: String?) {
           SpHelper.save_qn_token(t?.uptoken)
          }

          override fun OnFail(e: ExceptionHandle.ResponseThrowable?) {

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
}
