/*
 * Drives the add, edit, delete and detail screens for one delivery address. It checks the view's
 * input, builds a string map of request fields and hands it to AddressEditModel together with a
 * callback object. Every callback reports back through the view. The add, edit and delete requests
 * show and hide a loading indicator and close the screen on success. The detail request switches
 * the view between loading, error, timeout and success page states. Edit, delete and detail all
 * read the address id from the view, but the add request never sends one.
 */
package com.example.zheqiyun.presenter

import android.text.TextUtils
import com.example.zheqiyun.bean.AddressBean
import com.example.zheqiyun.callback.ErrorCallback
import com.example.zheqiyun.callback.LoadingCallback
import com.example.zheqiyun.callback.TimeoutCallback
import com.example.zheqiyun.contract.AddressEditContract
import com.example.zheqiyun.model.AddressEditModel
import com.example.zheqiyun.net.Error.ExceptionHandle.ResponseThrowable
import com.example.zheqiyun.net.Retrofit.Observer
import com.example.zheqiyun.util.SpHelper
import com.kingja.loadsir.callback.SuccessCallback
import io.reactivex.disposables.Disposable

class AddressEditPresenter(view: AddressEditContract.View) : BasePresenter<AddressEditContract.View>(view), AddressEditContract.Presenter {

    var model = AddressEditModel()
    /**
     * Rebuilt from scratch on each accepted addressAddOrEdit call, so no value from an earlier
     * attempt carries into the next request. Being lateinit, it is only assigned once validation
     * has passed.
     */
    private lateinit var map : HashMap<String , String>

    /**
     * Pass true to add and false to edit. Province, door number, contact and phone are checked in
     * that order; the first empty one shows its prompt and nothing is sent. City and district are
     * sent without any check.
     */
    override fun addressAddOrEdit(addOrEdit : Boolean) {
        if (TextUtils.isEmpty(view.province())) {
            view.onMsg("请选择所在地址!")
            return
        }
        if (TextUtils.isEmpty(view.address())) {
            view.onMsg("请输入门牌号!")
            return
        }
        if (TextUtils.isEmpty(view.name())) {
            view.onMsg("请输入联系人!")
            return
        }
        if (TextUtils.isEmpty(view.phone())) {
            view.onMsg("请输入手机号!")
            return
        }
        map = HashMap()
        map["token"] = SpHelper.getToken()
        map["name"] = view.name()
        map["province"] = view.province()
        map["city"] = view.city()
        map["district"] = view.district()
        map["address"] = view.address()
        map["phone"] = view.phone()
        // Sent as the string form of the view's default flag, since every value in the map must be
        // a String.
        map["is_default"] = view.isDefault().toString()
        // The id is added only when editing, so an add request carries no id field at all.
        if (!addOrEdit){
            map["id"] = view.id().toString()
        }

        if (addOrEdit){
            addressAdd(map)
        }else{
            addressEdit(map)
        }

    }

    //新增收货地址
    private fun addressAdd(map : Map<String , String>){
        // Loading is shown once the subscription's Disposable arrives, after it is passed to
        // register. It is hidden on OnCompleted or OnFail. OnFailMessage only shows the message
        // and does not hide the loading itself.
        model.addressAdd(map, object : Observer<Any>() {
            override fun OnCompleted() {
                view.hideLoading()
            }

            override fun OnFailMessage(message: String?, code: Int) {
                view.onMsg(message)
            }

            override fun OnSuccess(t: Any?, message: String?) {
                view.onMsg(message)
                // On success the returned message is shown and then the screen is closed.
                view.finishActivity()
            }

            override fun OnFail(e: ResponseThrowable?) {
                view.onMsg(e?.errorStr)
                view.hideLoading()
            }

            override fun OnDisposable(d: Disposable?) {
                register(d)
                view.showLoading()
            }
        })
    }

    //修改收货地址
    private fun addressEdit(map : Map<String , String>){
        // Same callback handling as addressAdd, including closing the screen on success; only the
        // model call differs.
        model.addressEdit(map, object : Observer<Any>() {
            override fun OnCompleted() {
                view.hideLoading()
            }

            override fun OnFailMessage(message: String?, code: Int) {
                view.onMsg(message)
            }

            override fun OnSuccess(t: Any?, message: String?) {
                view.onMsg(message)
                view.finishActivity()
            }

            override fun OnFail(e: ResponseThrowable?) {
                view.onMsg(e?.errorStr)
                view.hideLoading()
            }

            override fun OnDisposable(d: Disposable?) {
                register(d)
                view.showLoading()
            }
        })
    }

    //删除收货地址
    override fun addressDel() {
        // Sends only the id the view currently holds; no field map is built for a delete.
        model.addressDel(view.id(), object : Observer<Any>() {
            override fun OnCompleted() {
                view.hideLoading()
            }

            override fun OnFailMessage(message: String?, code: Int) {
                view.onMsg(message)
            }

            override fun OnSuccess(t: Any?, message: String?) {
                view.onMsg(message)
                view.finishActivity()
            }

            override fun OnFail(e: ResponseThrowable?) {
                view.onMsg(e?.errorStr)
                view.hideLoading()
            }

            override fun OnDisposable(d: Disposable?) {
                register(d)
                view.showLoading()
            }
        })
    }

    //获取收货地址详情
    override fun addressDetail() {
        // Unlike the other requests here, this one drives page-level state views rather than a
        // loading indicator: loading on subscribe, error on a failure message, timeout on OnFail
        // and success on a result.
        model.addressDetail(view.id(),object : Observer<AddressBean>(){
            override fun OnCompleted() {

            }

            override fun OnFailMessage(message: String?, code: Int) {
                view.onMsg(message)
                view.showCallback(ErrorCallback::class.java)
            }

            override fun OnSuccess(t: AddressBean?, message: String?) {
                // The success state is shown even when the body is null. Only a non-null bean is
                // handed to the view.
                view.showCallback(SuccessCallback::class.java)
                if (t!=null){
                    view.addressDetail(t)
                }
            }

            override fun OnDisposable(d: Disposable?) {
                register(d)
                view.showCallback(LoadingCallback::class.java)
            }

            override fun OnFail(e: ResponseThrowable?) {
                view.showCallback(TimeoutCallback::class.java)
            }
        })
    }
}
