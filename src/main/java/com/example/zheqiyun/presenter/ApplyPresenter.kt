/*
 * Sends apply-approval requests and fetches paged apply lists through ApplyModel, reporting the
 * results to the view. The approval request shows a loading indicator from subscription until
 * completion or failure, and notifies the view on success. The list request shows no loading at
 * all; instead it ends the view's refresh on completion or failure.
 */
package com.example.zheqiyun.presenter

import com.example.zheqiyun.bean.ApplyBean
import com.example.zheqiyun.contract.ApplyContract
import com.example.zheqiyun.model.ApplyModel
import com.example.zheqiyun.net.Error.ExceptionHandle.ResponseThrowable
import com.example.zheqiyun.net.Retrofit.Observer
import io.reactivex.disposables.Disposable

class ApplyPresenter(view: ApplyContract.View) : BasePresenter<ApplyContract.View>(view), ApplyContract.Presenter {

    private var model = ApplyModel()

    //消息申请通过
    override fun applyCheck(id: Int, type: Int, applyId: Int) {
        // The three ids are passed straight through in the order id, type, applyId. The success
        // body is ignored, and only applyCheckSuccess is signalled.
        model.applyCheck(id,type,applyId,object : Observer<Any>(){
            override fun OnFail(e: ResponseThrowable?) {
                view.onMsg(e?.errorStr)
                view.hideLoading()
            }

            override fun OnFailMessage(message: String?, code: Int) {
                view.onMsg(message)
            }

            override fun OnCompleted() {
                view.hideLoading()
            }

            override fun OnSuccess(t: Any?, message: String?) {
                view.applyCheckSuccess()
            }

            override fun OnDisposable(d: Disposable?) {
                register(d)
                view.showLoading()
            }
        })
    }

    //获取申请列表
    override fun applyList(id: Int, type: Int, page: Int, count: Int) {
        // A null body is dropped without telling the view, so only finishRefresh from OnCompleted
        // or OnFail ends the refresh in that case.
        model.applyList(id,type,page,count,object : Observer<ArrayList<ApplyBean>>(){
            override fun OnCompleted() {
                view.finishRefresh()
            }

            override fun OnFailMessage(message: String?, code: Int) {
                view.onMsg(message)
            }

            override fun OnSuccess(t: ArrayList<ApplyBean>?, message: String?) {
                if (t!=null){
                    view.applyList(t)
                }
            }

            override fun OnFail(e: ResponseThrowable?) {
                view.onMsg(e?.errorStr)
                view.finishRefresh()
            }

            override fun OnDisposable(d: Disposable?) {
                // No loading is shown for the list; the disposable is only registered.
                register(d)
            }
        })
    }

}
