/*
 * Loads one page of addresses through AddressModel and drives the view's page states. It shows
 * loading only when asked to, error on a failure message, timeout on OnFail, and success together
 * with the list.
 */
package com.example.zheqiyun.presenter

import com.example.zheqiyun.bean.AddressBean
import com.example.zheqiyun.callback.ErrorCallback
import com.example.zheqiyun.callback.LoadingCallback
import com.example.zheqiyun.callback.TimeoutCallback
import com.example.zheqiyun.contract.AddressContract
import com.example.zheqiyun.model.AddressModel
import com.example.zheqiyun.net.Error.ExceptionHandle.ResponseThrowable
import com.example.zheqiyun.net.Retrofit.Observer
import com.kingja.loadsir.callback.SuccessCallback
import io.reactivex.disposables.Disposable

class AddressPresenter(view: AddressContract.View) : BasePresenter<AddressContract.View>(view) , AddressContract.Presenter{

    var model = AddressModel()


    override fun getAddressList(isShowLoading : Boolean , page: Int) {
        // The second argument is fixed at 10, so every call asks for the given page with that same
        // count.
        model.addressList(page, 10, object : Observer<List<AddressBean>>() {
            override fun OnCompleted() {

            }

            override fun OnFailMessage(message: String?, code: Int) {
                view.onMsg(message)
                view.showCallback(ErrorCallback::class.java)
            }

            override fun OnSuccess(t: List<AddressBean>?, message: String?) {
                view.showCallback(SuccessCallback::class.java)
                if (t!=null){
                    view.addressList(t)
                }
            }

            override fun OnFail(e: ResponseThrowable?) {
                view.showCallback(TimeoutCallback::class.java)
            }

            override fun OnDisposable(d: Disposable?) {
                register(d)
                // With isShowLoading false, the loading state is skipped and the current content
                // stays visible until a result or failure state replaces it.
                if (isShowLoading){
                    view.showCallback(LoadingCallback::class.java)
                }
            }
        })

    }
}
