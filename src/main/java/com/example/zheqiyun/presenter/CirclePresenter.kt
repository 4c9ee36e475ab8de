/*
 * Loads three kinds of circle post list and sends collect and delete requests, turning the results
 * into view updates. getData picks one of three CircleModel list requests from the state flag, and
 * each request passes an anonymous Observer whose callbacks switch the view between its loading,
 * success, timeout and error layouts and end the refresh. Every list is requested with a page size
 * of 10. collect and del report success to the view by list position, so the caller must pass the
 * index of the row that was acted on.
 */
package com.example.zheqiyun.presenter

import com.blankj.utilcode.util.ToastUtils
import com.example.zheqiyun.bean.CircleBean
import com.example.zheqiyun.callback.ErrorCallback
import com.example.zheqiyun.callback.LoadingCallback
import com.example.zheqiyun.callback.TimeoutCallback
import com.example.zheqiyun.contract.CircleContract
import com.example.zheqiyun.model.CircleModel
import com.example.zheqiyun.net.Error.ExceptionHandle
import com.example.zheqiyun.net.Retrofit.Observer
import com.kingja.loadsir.callback.SuccessCallback

import io.reactivex.disposables.Disposable

import java.util.ArrayList

class CirclePresenter(view: CircleContract.View) : BasePresenter<CircleContract.View>(view),CircleContract.Presenter
{
    // Holds the single CircleModel that every request in this presenter goes through.
    var model: CircleModel = CircleModel()

    override fun getData(page: Int,type:Int,state: Int,isShowLoading:Boolean) {
        // State -1 loads the general list filtered by type, 0 loads the user's own posts and 1
        // loads the user's collected posts; any other state sends no request, and type is used
        // only for -1.
        when(state)
        {
            -1->circleList(page,type,isShowLoading)
            0->myCircleList(page,isShowLoading)
            1->myCollectList(page,isShowLoading)
        }
    }

    private fun circleList(page: Int,type: Int,isShowLoading:Boolean) {
        model.circleList(page,10,type,object : Observer<ArrayList<CircleBean>>()
        {
            override fun OnSuccess(t: ArrayList<CircleBean>?, message: String?) {
                // The page is switched to the success layout even when t is null, in which case
                // the current list stays as it was.
                view.showCallback(SuccessCallback::class.java)
                if (t!=null)
                    view.circleList(t)
            }

            override  fun OnFail(e: ExceptionHandle.ResponseThrowable?) {
                // A failed request shows the timeout layout and stops the refresh indicator.
                view.showCallback(TimeoutCallback::class.java)
                view.finishRefresh()
            }

            override fun OnCompleted() {
                view.finishRefresh()
            }

            // A failure that carries a server message shows that message and the error layout.
            override fun OnFailMessage(message: String?, code: Int) {
                view.onMsg(message)
                view.showCallback(ErrorCallback::class.java)
            }

            // The loading layout is shown at subscription only when isShowLoading is true, so a
            // call with false keeps the current content on screen while it loads.
            override fun OnDisposable(d: Disposable?) {
                register(d)
                if (isShowLoading)
                view.showCallback(LoadingCallback::class.java)
            }

        })
    }

    // Builds the same view updates as circleList but asks the model for the user's own posts, with
    // no type filter.
    private fun myCircleList(page: Int, isShowLoading: Boolean) {
        model.myCircleList(page,10,object : Observer<ArrayList<CircleBean>>()
        {
            override fun OnSuccess(t: ArrayList<CircleBean>?, message: String?) {
                  view.showCallback(SuccessCallback::class.java)
                  if (t!=null)
                  view.circleList(t)
            }

            override  fun OnFail(e: ExceptionHandle.ResponseThrowable?) {
                view.showCallback(TimeoutCallback::class.java)
                view.finishRefresh()
            }

            override fun OnCompleted() {
                view.finishRefresh()
            }

            override fun OnFailMessage(message: String?, code: Int) {
                view.onMsg(message)
                view.showCallback(ErrorCallback::class.java)
            }

            override fun OnDisposable(d: Disposable?) {
                if (isShowLoading)
                    view.showCallback(LoadingCallback::class.java)
            }
        })
    }

    // Builds the same view updates as circleList but asks the model for the user's collected
    // posts.
    private fun myCollectList(page: Int, isShowLoading: Boolean) {
        model.myCollect(page,10,object : Observer<ArrayList<CircleBean>>()
        {
            override fun OnSuccess(t: ArrayList<CircleBean>?, message: String?) {
                view.showCallback(SuccessCallback::class.java)
                if (t!=null)
                view.circleList(t)
            }

            override   fun OnFail(e: ExceptionHandle.ResponseThrowable?) {
                view.showCallback(TimeoutCallback::class.java)
                view.finishRefresh()
            }

            override fun OnCompleted() {
                view.finishRefresh()
            }

            override fun OnFailMessage(message: String?, code: Int) {
                view.onMsg(message)
                view.showCallback(ErrorCallback::class.java)
            }

            override fun OnDisposable(d: Disposable?) {
                if (isShowLoading)
                    view.showCallback(LoadingCallback::class.java)
            }
        })
    }

    // The same model call serves both lists: with isMy true the row at position is removed through
    // delSuccess, otherwise collectSuccess marks it as collected, and in both cases the server
    // message is shown as a toast.
    override fun collect(id:Int,type:Int,position:Int,isMy:Boolean) {
     model.collect(id,type,object : Observer<Any>()
     {
         override fun OnSuccess(t: Any?, message: String?) {
          ToastUtils.showShort(message)
          if (isMy)
              view.delSuccess(position)
          else view.collectSuccess(position)
         }

         override   fun OnFail(e: ExceptionHandle.ResponseThrowable?) {
             // Failures only show a message and leave the layout unchanged.
             view.onMsg(e?.errorStr)
         }

         override fun OnFailMessage(message: String?, code: Int) {
             view.onMsg(message)
         }

         override fun OnDisposable(d: Disposable?) {
             register(d)
         }

         override fun OnCompleted() {

         }

     })
    }

    // Deletes the post with this id and, on success, asks the view to remove the row at position.
    override fun del(id: Int, position: Int) {
        model.del(id,object : Observer<Any>()
        {
            override fun OnSuccess(t: Any?, message: String?) {
              view.delSuccess(position)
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
                // A loading indicator is shown from subscription until completion or failure.
                view.showLoading()
            }

        })
    }
}
