/*
 * Loads the home page data and then the first-level industry list, and reports each to the view.
 * homeMsg requests the page data through HomeMsgModel, and its success callback chains into
 * getIndustryList(0), so the industry request only starts after the home data arrives. Both
 * requests pass their subscriptions to register, and the page state is driven through the view's
 * showCallback states.
 */
package com.example.zheqiyun.presenter

import com.example.zheqiyun.bean.HomeMsgBean
import com.example.zheqiyun.bean.IndustryBean
import com.example.zheqiyun.callback.ErrorCallback
import com.example.zheqiyun.callback.LoadingCallback
import com.example.zheqiyun.callback.TimeoutCallback
import com.example.zheqiyun.contract.HomeMsgContract
import com.example.zheqiyun.model.HomeMsgModel
import com.example.zheqiyun.net.Error.ExceptionHandle
import com.example.zheqiyun.net.Retrofit.Observer
import com.kingja.loadsir.callback.SuccessCallback
import io.reactivex.disposables.Disposable
import java.util.ArrayList

class HomeMsgPresenter(view: HomeMsgContract.View) : BasePresenter<HomeMsgContract.View>(view),
    HomeMsgContract.Presenter {

    val model: HomeMsgModel = HomeMsgModel()

    /**
     * isShowCallback only decides whether the loading page is shown when the request subscribes;
     * when it is false, the current page stays visible while the request runs.
     */
    override fun homeMsg(isShowCallback: Boolean) {
        model.homeMsg(object : Observer<HomeMsgBean>() {
            override fun OnSuccess(t: HomeMsgBean?, message: String?) {
                view.showCallback(SuccessCallback::class.java)
                t?.let {
                    view.homeMsg(it)
                }
                // This runs even when t is null, so the industry list still loads after an empty
                // success.
                getIndustryList(0)
            }

            override fun OnFailMessage(message: String?, code: Int) {
                view.showCallback(ErrorCallback::class.java)
            }

            override fun OnFail(e: ExceptionHandle.ResponseThrowable?) {
                // A transport failure shows the timeout page and also ends the refresh here.
                view.showCallback(TimeoutCallback::class.java)
                view.finishRefresh()
            }

            override fun OnCompleted() {
                view.finishRefresh()
            }

            override fun OnDisposable(d: Disposable) {
                register(d)
                if (isShowCallback)
                    view.showCallback(LoadingCallback::class.java)
            }

        })
    }

    /**
     * 获取二级联动数据
     * pid=0 获取一级数据
     */
    override fun getIndustryList(pid: Int) {
        model.industryList(pid, object : Observer<ArrayList<IndustryBean>>() {
            override fun OnSuccess(
                t: ArrayList<IndustryBean>?,
                message: String?
            ) {
                t?.let {
                    // This always passes false, while IndustryPresenter passes pid == 0 for the
                    // same call.
                    view.industryList(it, false)
                }
            }

            override fun OnFail(e: ExceptionHandle.ResponseThrowable?) {

            }

            override fun OnCompleted() {
            }

            override fun OnFailMessage(message: String?, code: Int) {
                view.onMsg(message)
            }

            override fun OnDisposable(d: Disposable) {
                register(d)
            }

        })
    }

}
