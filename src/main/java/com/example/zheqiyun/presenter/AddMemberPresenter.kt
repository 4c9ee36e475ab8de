/*
 * Adds or edits a member through AddMemberModel, converting the chosen role label into a numeric
 * role before the request. Both methods share one callback pattern: show loading once the
 * subscription is registered, close the screen via finishActivity on success, and report failures
 * with onMsg while hiding the loading indicator.
 */
package com.example.zheqiyun.presenter

import com.example.zheqiyun.contract.AddMemberContract
import com.example.zheqiyun.model.AddMemberModel
import com.example.zheqiyun.net.Error.ExceptionHandle
import com.example.zheqiyun.net.Retrofit.Observer
import io.reactivex.disposables.Disposable

class AddMemberPresenter(view:AddMemberContract.View): BasePresenter<AddMemberContract.View>(view),AddMemberContract.Presenter {

    var model = AddMemberModel()

    /**
     * id, mobile and remark are forwarded unchanged; only type is translated.
     */
    override fun addMember(id: Int, mobile: String,type:String,remark:String) {
        // "管理" (manager) maps to role 2, any other type to role 3
        val role = if (type == "管理") 2 else 3
        model.addMember(id, mobile, role, remark, object : Observer<Any>(){
            override fun OnSuccess(t: Any?, message: String?) {
                view.finishActivity()
            }

            override fun OnFail(e: ExceptionHandle.ResponseThrowable?) {
                view.onMsg(e?.errorStr)
                view.hideLoading()
            }

            override fun OnCompleted() {
                view.hideLoading()
            }

            // A server rejection only shows its message and does not call finishActivity.
            override fun OnFailMessage(message: String?, code: Int) {
                view.onMsg(message)
            }

            override fun OnDisposable(d: Disposable?) {
                register(d)
                view.showLoading()
            }

        })

    }

    override fun memberEdit(id: Int, mobile: String,type:String,remark:String) {
        // Same mapping as addMember; since the match is exact, any other label, including an empty
        // one or one with extra spaces, yields role 3.
        val role = if (type == "管理") 2 else 3
        model.memberEdit(id, mobile, role, remark, object : Observer<Any>(){
            override fun OnSuccess(t: Any?, message: String?) {
                view.finishActivity()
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
}
