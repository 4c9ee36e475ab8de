/*
 * Loads pages of circle articles through CircleArticleModel, ten per page, and switches the view
 * between loading, success, timeout and error screens. The loading screen appears only when
 * isShowLoading is set. A thrown failure and completion each end the refresh.
 */
package com.example.zheqiyun.presenter

import com.example.zheqiyun.bean.CircleArticleBean
import com.example.zheqiyun.callback.ErrorCallback
import com.example.zheqiyun.callback.LoadingCallback
import com.example.zheqiyun.callback.TimeoutCallback
import com.example.zheqiyun.contract.CircleArticleContract
import com.example.zheqiyun.model.CircleArticleModel
import com.example.zheqiyun.net.Error.ExceptionHandle
import com.example.zheqiyun.net.Retrofit.Observer
import com.kingja.loadsir.callback.SuccessCallback

import io.reactivex.disposables.Disposable

import java.util.ArrayList

class CircleArticlePresenter(view: CircleArticleContract.View) : BasePresenter<CircleArticleContract.View>(view), CircleArticleContract.Presenter {
    private var model: CircleArticleModel = CircleArticleModel()

    override fun circleArticleList(page: Int,isShowLoading:Boolean) {
        model.circleArticleList(page, 10, object : Observer<ArrayList<CircleArticleBean>>() {
            override fun OnSuccess(t: ArrayList<CircleArticleBean>?, message: String?) {
                // The articles reach the view before the success screen is shown, and a null list
                // still shows the success screen.
                t?.let {
                    view.circleArticleList(it)
                }
                view.showCallback(SuccessCallback::class.java)
            }

            override fun OnFail(e: ExceptionHandle.ResponseThrowable?) {
                view.showCallback(TimeoutCallback::class.java)
                view.finishRefresh()
            }


            override fun OnCompleted() {
                view.finishRefresh()
            }


            override fun OnFailMessage(message: String?, code: Int) {

                view.showCallback(ErrorCallback::class.java)

            }

            override fun OnDisposable(d: Disposable?) {
                register(d)
                // With isShowLoading false, the current screen stays as it is while the request
                // runs.
                if(isShowLoading)
                view.showCallback(LoadingCallback::class.java)
            }

        })
    }
}
