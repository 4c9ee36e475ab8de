/*
 * Uploads a profile image to Qiniu storage and saves profile edits. upImg puts the file under a
 * generated key using the stored upload token and reports the path and key to the view. If the
 * upload fails, upImg calls getQnToken, which stores a new token in SpHelper for the next attempt.
 * personalEdit sends an uploaded key and a user number to the model, and on success caches the
 * edited values locally.
 */
package com.example.zheqiyun.presenter

import android.text.TextUtils

import com.example.zheqiyun.App
import com.example.zheqiyun.bean.QnTokenBean
import com.example.zheqiyun.contract.PersonalEditContract
import com.example.zheqiyun.model.PersonalEditModel
import com.example.zheqiyun.net.Error.ExceptionHandle
import com.example.zheqiyun.net.Retrofit.Observer
import com.example.zheqiyun.util.SpHelper
import com.example.zheqiyun.util.Utils
import com.qiniu.android.storage.UpCompletionHandler

import io.reactivex.disposables.Disposable

class PersonalEditPresenter(view: PersonalEditContract.View) :
        BasePresenter<PersonalEditContract.View>(view), PersonalEditContract.Presenter {
    private var model: PersonalEditModel = PersonalEditModel()

    override fun upImg(path: String) {
        view.showLoading()
        // The key is the md5 of the seconds value, a literal "+", and the path, plus ".jpg". At
        // second 12, path /a.jpg hashes "12+/a.jpg", so uploading the same path twice in one
        // second gives the same key. The final null passes no upload options.
        App.initQiniu().put(path, Utils.md5("${System.currentTimeMillis() / 1000}+$path") + ".jpg", SpHelper.get_qn_token(),
                UpCompletionHandler { key, info, response ->
                    info?.let {
                        // With a null info, neither success nor error is reported, but loading is
                        // still hidden below.
                        if (it.isOK) {
                            key?.let {
                                view.upImgSuccess(path, key)
                            }
                        } else {
                            view.onMsg("上传图片失败,请稍后再试")
                            // the upload token may have expired, fetch a new one
                            getQnToken(SpHelper.getToken())
                        }
                    }
                    // This runs after every completion, whether it succeeded, failed or had no
                    // info, so the loading shown at the start is cleared each time.
                    view.hideLoading()
                }, null)
    }

    /**
     * qnHeadPath is what is sent, while head is what gets cached. An empty qnHeadPath or userNum
     * leaves the matching cached value untouched.
     */
    override fun personalEdit(head: String, qnHeadPath: String, userNum: String) {
        model.personalEdit(qnHeadPath, userNum, object : Observer<Any>() {
            override fun OnSuccess(t: Any?, message: String?) {
                // The server message is shown before the caches are updated and before the view is
                // told of success.
                view.onMsg(message)
                if (!TextUtils.isEmpty(qnHeadPath)) {
                    SpHelper.saveHead(head)
                }
                if (!TextUtils.isEmpty(userNum)) {
                    SpHelper.saveUserNum(userNum)
                }
                view.personalEditSuccess()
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

            override fun OnDisposable(d: Disposable) {
                super@PersonalEditPresenter.register(d)
                view.showLoading()
            }
        })
    }

    /**
     * All failure callbacks are empty, so a failed refresh leaves the stored token as it was. A
     * null body passes null to save_qn_token.
     */
    override fun getQnToken(token: String) {
        model.getQnToken(token, object : Observer<QnTokenBean>() {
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
                super@PersonalEditPresenter.register(d)
            }
        })
    }
}
