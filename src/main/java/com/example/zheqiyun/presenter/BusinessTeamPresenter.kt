/*
 * Fetches the business team list with the token stored in SpHelper and shows the matching page
 * state on the view. The loading state appears once the subscription is registered, and the
 * success state comes before the list is passed on. An exception shows the timeout state, and a
 * failure the server reports shows the error state.
 */
package com.example.zheqiyun.presenter

import com.example.zheqiyun.bean.BusinessTeamBean
import com.example.zheqiyun.callback.ErrorCallback
import com.example.zheqiyun.callback.LoadingCallback
import com.example.zheqiyun.callback.TimeoutCallback
import com.example.zheqiyun.contract.BusinessTeamContract
import com.example.zheqiyun.model.BusinessTeamModel
import com.example.zheqiyun.net.Error.ExceptionHandle
import com.example.zheqiyun.net.Retrofit.Observer
import com.example.zheqiyun.util.SpHelper
import com.kingja.loadsir.callback.SuccessCallback

import io.reactivex.disposables.Disposable

class BusinessTeamPresenter(view: BusinessTeamContract.View) : BasePresenter<BusinessTeamContract.View>(view), BusinessTeamContract.Presenter {
    private var model: BusinessTeamModel = BusinessTeamModel()

    override fun businessTeamList() {
        model.businessTeamList(SpHelper.getToken(), object : Observer<ArrayList<BusinessTeamBean>>() {
            override fun OnSuccess(t: ArrayList<BusinessTeamBean>?, message: String?) {
                view.showCallback(SuccessCallback::class.java)
                // A null list leaves the success page showing without calling businessTeamList.
                t?.let {
                    view.businessTeamList(it)
                }
            }

            override fun OnFail(e: ExceptionHandle.ResponseThrowable?) {
                view.showCallback(TimeoutCallback::class.java)
            }

            override fun OnCompleted() {
            }

            // The message and code are not shown; the view only switches to the error page.
            override fun OnFailMessage(message: String?, code: Int) {
                view.showCallback(ErrorCallback::class.java)
            }

            override fun OnDisposable(d: Disposable) {
                register(d)
                view.showCallback(LoadingCallback::class.java)
            }

        })
    }
}
