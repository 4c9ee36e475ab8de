/*
 * Drives an in-app WebView page and links its scripts to native screens through a JS bridge.
 * initWebView sets up settings, the user agent, the back key, the chrome client and the toolbar
 * buttons. registerHandler exposes a fixed list of bridge names, and one dispatcher answers each
 * call with a stored value or a native action such as opening an activity, the dialer, a map
 * dialog, chat or WeChat share. setHeader toolbar buttons call back into the page through
 * callHandler. wxShare is created lazily, and detach unregisters it and destroys the WebView.
 */
package com.example.zheqiyun.presenter

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.text.TextUtils
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.webkit.JsResult
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView

import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.PhoneUtils
import com.blankj.utilcode.util.ToastUtils
import com.example.zheqiyun.R
import com.example.zheqiyun.bean.QnTokenBean
import com.example.zheqiyun.contract.WebContract
import com.example.zheqiyun.interfaces.JavaCallHandler
import com.example.zheqiyun.interfaces.JsHandler
import com.example.zheqiyun.model.WebModel
import com.example.zheqiyun.net.Error.ExceptionHandle
import com.example.zheqiyun.net.Retrofit.Observer
import com.example.zheqiyun.util.CustomToolbarHelper
import com.example.zheqiyun.util.SpHelper
import com.example.zheqiyun.util.wechatshare.OnResponseListener
import com.example.zheqiyun.util.wechatshare.WXShare
import com.example.zheqiyun.view.activity.BigLoveApplyActivity
import com.example.zheqiyun.view.activity.GoodsAddActivity
import com.example.zheqiyun.view.activity.MainActivity
import com.example.zheqiyun.view.activity.UserAuthenticationActivity
import com.example.zheqiyun.view.activity.VipServiceActivity
import com.example.zheqiyun.weight.CustomDialog
import com.example.zheqiyun.weight.MapDialog
import com.github.lzyzsd.jsbridge.BridgeHandler
import com.github.lzyzsd.jsbridge.CallBackFunction
import com.meiqia.meiqiasdk.util.MQIntentBuilder
import com.netease.nim.uikit.api.NimUIKit

import io.reactivex.disposables.Disposable

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class WebPresenter(view: WebContract.View) : BasePresenter<WebContract.View>(view), WebContract.Presenter {

    /**
     * Only getQnToken uses this model.
     */
    private var model : WebModel = WebModel()

    /**
     * Fetches an upload token with the given token. Only success has an effect: it stores uptoken
     * through SpHelper, and a failure or error message leaves the stored value as it was.
     */
    override fun getQnToken(token : String){
        model.getQnToken(token,object : Observer<QnTokenBean>(){
            override fun OnSuccess(t: QnTokenBean?, message: String?) {
                // If the bean is null, null is passed on to save_qn_token.
                SpHelper.save_qn_token(t?.uptoken)
            }

            override fun OnFailMessage(message: String?, code: Int) {
            }

            override fun OnDisposable(d: Disposable?) {
                // Hands the subscription to the base presenter's register, so its lifetime is tied
                // to this presenter.
                register(d)
            }

            override fun OnFail(e: ExceptionHandle.ResponseThrowable?) {
            }

            override fun OnCompleted() {
            }

        })
    }

    /**
     * Set only by initWxShare. Any other use must go through initWxShare first or be guarded with
     * isInitialized, as detach does.
     */
    private lateinit var wxShare : WXShare

    /**
     * Needs to run before the page loads, because the user agent and chrome client apply only to
     * loads and events after they are set.
     */
    fun initWebView(){
        val settings = view.getWebView().settings
        settings.builtInZoomControls = false
        settings.setSupportZoom(false)
        settings.saveFormData = false
        // JavaScript and DOM storage are on because the bridge pages run scripts; file URLs may
        // not read other files or origins, but plain file access stays allowed.
        settings.javaScriptEnabled = true
        settings.domStorageEnabled = true
        settings.databaseEnabled = true
        settings.allowUniversalAccessFromFileURLs = false
        settings.allowFileAccessFromFileURLs = false
        // LOAD_NO_CACHE makes every load fetch from the network.
        settings.cacheMode = WebSettings.LOAD_NO_CACHE
        settings.allowFileAccess = true
        settings.setAppCacheEnabled(true)
        // Builds a suffix such as "Android com.example.zheqiyun/1.2.0". If the package lookup
        // throws NameNotFoundException, the "/version" part is left off and the suffix is just
        // "Android com.example.zheqiyun".
        val sb = StringBuilder()
        sb.append("Android")
        sb.append(" ")
        sb.append(view.getContext().packageName)
        try {
            val pm = view.getContext().packageManager
            val pi = pm.getPackageInfo(view.getContext().packageName,
                PackageManager.GET_ACTIVITIES)
            sb.append("/")
            sb.append(pi.versionName)
        } catch (e: PackageManager.NameNotFoundException) {
        }
        // Appends the suffix to the WebView's default agent with one space, so the server still
        // sees the default agent.
        settings.userAgentString = String.format("%s %s", settings.userAgentString, sb.toString())
        view.getWebView().setOnKeyListener(object : View.OnKeyListener {
            override fun onKey(v: View?, keyCode: Int, event: KeyEvent): Boolean {
                // Only the down event of the back key is consumed. The up event and all other keys
                // return false and get default handling.
                if ((event.action == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_BACK)) {
                    goBack()
                    return true
                }
                return false
            }

        })
        view.getWebView().setWebChromeClient(object :WebChromeClient(){
            override fun openFileChooser(uploadMsg: ValueCallback<Uri>?,
                                acceptType: String?, capture: String?) {
            }

            override fun onReceivedTitle(webView: WebView?, title: String?) {
                super.onReceivedTitle(webView, title)
                // A title of exactly "..." is ignored, so the toolbar keeps the previous title
                // while a page reports that placeholder.
                if(title != "..."){
                    view.helper().showToolBarTitle(title)
                }
            }

            override fun onProgressChanged(webview: WebView?, newProgress: Int) {
                view.getProgressBar().progress = newProgress
                // The bar hides only at exactly 100. Any lower value shows it again, so a new
                // navigation brings it back.
                view.getProgressBar().visibility = if (newProgress == 100) View.GONE else View.VISIBLE
                super.onProgressChanged(webview, newProgress)
            }
            override fun onJsAlert(view: WebView?, url: String?, message: String?, result: JsResult?): Boolean {
                return super.onJsAlert(view, url, message, result)
            }


            // Passes the callback and parameters to the host activity's take. Returning true tells
            // WebView that the app now owns the callback and must deliver the chosen files, or
            // null, through it.
            override fun onShowFileChooser(webView: WebView?, uploadMsg: ValueCallback<Array<Uri>>,
                                           fileChooserParams: WebChromeClient.FileChooserParams): Boolean {
                view.getContext().take(uploadMsg,fileChooserParams)
                return true
            }

        })

        // The back arrow walks back through history, while the close text always finishes the
        // activity.
        view.helper().showToolBarLeftBack(View.OnClickListener { goBack() })
        view.helper().showToolbarCloseTv(View.OnClickListener { view.getContext().finish() })
    }

    /**
     * Goes back one history entry while one exists. Only when the history is empty does it finish
     * the activity. Used by the back key, the toolbar arrow and the page's goBack call.
     */
    internal fun goBack(){
        if(view.getWebView().canGoBack()){
            view.getWebView().goBack()
        }else
            view.getContext().finish()
    }



    /**
     * Each name in this list must also have a branch in the when below. A name that has a branch
     * but is missing from the list is never registered, so its branch cannot run.
     */
    fun registerHandler(){
        val handlerList : MutableList<String> = mutableListOf()
        handlerList.add("callToken")
        handlerList.add("tokenInvalid")
        handlerList.add("getDetailId")
        handlerList.add("goHome")
        handlerList.add("applyContent")
        handlerList.add("upLoadMedia")
        handlerList.add("setHeader")
        handlerList.add("goUserInfo")
        handlerList.add("editPro")
        handlerList.add("goBack")
        handlerList.add("openMap")
        handlerList.add("openPhone")
        handlerList.add("goMQ")
        handlerList.add("goChat")
        handlerList.add("getYunXinId")
        handlerList.add("goShareUrl")
        handlerList.add("editorLove")
        handlerList.add("goListResult")

        // Each name gets its own BridgeHandler that passes that name along, so this one dispatcher
        // serves all 18 names.
        registerHandlers(handlerList, object :JsHandler{
            override fun OnHandler(handlerName: String?, data: String?, function: CallBackFunction?) {
                Log.e("tyxJs",data)
                when(handlerName)
                {
                    "callToken"->{
                        // Replies to the page with the token stored by SpHelper.
                        function!!.onCallBack(SpHelper.getToken())
                    }
                    "tokenInvalid"->{
                        ToastUtils.showShort("请重新登录!")
                        // Shows a toast and clears the stored token. It does not navigate
                        // anywhere.
                        SpHelper.cleanToken()
                    }
                    "getDetailId"->{
                        // Replies with the view's id as a decimal string.
                        function!!.onCallBack(view.id().toString())
                    }
                    "goBack"->{
                        goBack()
                    }
                    "getYunXinId"->{
                        function!!.onCallBack(NimUIKit.getAccount())
                    }
                    "goHome"->{
                        view.getContext().startActivity(Intent(view.getContext(),MainActivity::class.java))
                    }
                    "openMap"->{
                        val mapDialog = MapDialog(view.getContext())
                        // The raw data string goes to MapDialog as it is, without JSON parsing
                        // here.
                        mapDialog.setData(data!!)
                        mapDialog.show()
                    }
                    "goListResult"->{
                        view.getContext().startActivity(Intent(view.getContext(),VipServiceActivity::class.java))
                    }
                    "goChat"->{
                        // Expects {"id": "..."}. If id is missing or empty, no session opens.
                        var accId = JSONObject(data).optString("id","")
                        if(!TextUtils.isEmpty(accId)){
                            NimUIKit.startP2PSession(view.getContext(),accId)
                        }
                    }
                    "goUserInfo"->{
                        view.getContext().startActivity(Intent(view.getContext(),UserAuthenticationActivity::class.java))
                    }
                    "goMQ"->{
                        view.getContext().startActivity(MQIntentBuilder(view.getContext()).build())
                    }
                    "setHeader"->{
                        // Expects a two-element array: index 0 sets the centre and index 1 sets
                        // the right side. For example
                        // [{"type":"text","name":"T"},{"type":"icon","name":"搜索"}] sets the title
                        // to T and shows the search icon.
                        val jsonArray = JSONArray(data)
                        val rightObj : JSONObject = jsonArray.getJSONObject(1)
                        val centerObj : JSONObject = jsonArray.getJSONObject(0)

                        // The centre title changes only when its type is "text". Any other type
                        // leaves the current title.
                        if(centerObj.optString("type") == "text")
                            view.helper().showToolBarTitle(centerObj.optString("name"))

                        val type = rightObj.optString("type")


                        // An empty or missing right type hides the right view. Any non-empty type
                        // makes it visible, even when no name below matches and nothing new is
                        // configured.
                        view.helper().setRightViewVisibility(if(TextUtils.isEmpty(type)) View.GONE else View.VISIBLE)

                        when(type){
                            //Right is text
                            "text" -> {
                                when(rightObj.optString("name")){
                                    "数据分析"->{
                                        // Each text button calls a page handler named after the
                                        // action and sends that name as data. The page's reply is
                                        // ignored.
                                        view.helper().showToolBarRightText("数据分析",object :CustomToolbarHelper.RightClick{
                                            override fun rightClick() {
                                                callHandler("showCondition","showCondition",object : JavaCallHandler{
                                                    override fun OnHandler(handlerName: String?, data: String?) {
                                                    }
                                                })
                                            }
                                        })
                                    }
                                    "我的关注"->{
                                        view.helper().showToolBarRightText("我的关注",object :CustomToolbarHelper.RightClick{
                                            override fun rightClick() {
                                                callHandler("pushLoveList","pushLoveList",object : JavaCallHandler{
                                                    override fun OnHandler(handlerName: String?, data: String?) {
                                                    }
                                                })
                                            }
                                        })
                                    }
                                    "筛选"->{
                                        view.helper().showToolBarRightText("筛选",object :CustomToolbarHelper.RightClick{
                                            override fun rightClick() {
                                                callHandler("showCondition","showCondition",object : JavaCallHandler{
                                                    override fun OnHandler(handlerName: String?, data: String?) {
                                                    }
                                                })
                                            }
                                        })
                                    }
                                }
                            }
                            "icon"->{
                                when(rightObj.optString("name")){
                                    "搜索"->{
                                        // The search icon calls the page's pushSearch with empty
                                        // data and ignores the reply.
                                        view.helper().showToolBarRightImage(View.OnClickListener {
                                            callHandler("pushSearch","",object : JavaCallHandler{
                                                override fun OnHandler(handlerName: String?, data: String?) {
                                                }
                                            })
                                        },R.drawable.search_black_img)
                                    }
                                    "分享"->{
                                        view.helper().showToolBarRightImage(View.OnClickListener {
                                            // initWxShare runs before the page is called, so the
                                            // share listener is ready if the page answers with
                                            // goShareUrl.
                                            initWxShare()
                                            callHandler("showCondition","",object : JavaCallHandler{
                                                override fun OnHandler(handlerName: String?, data: String?) {
                                                }
                                            })
                                        },R.drawable.share_img)
                                    }
                                }
                            }
                        }
                    }
                    "applyContent"->{
                        try {
                            val jsonObject = JSONObject(data)
                            // Missing fields fall back to tid -1 and name "". A malformed payload
                            // is caught and only logged, and the activity does not start.
                            val tid = jsonObject.optInt("tid",-1)
                            val name = jsonObject.optString("name","")
                            val i = Intent(view.getContext(),BigLoveApplyActivity::class.java)
                            i.putExtra("tid",tid)
                            i.putExtra("name",name)
                            view.getContext().startActivity(i)
                        } catch (e: JSONException) {
                            e.printStackTrace()
                        }
                    }
                    "upLoadMedia"->{}
                    "editorLove"->{
                        // Opens the same activity as applyContent. The isEdit extra, with id
                        // defaulting to 0, is what tells the two cases apart.
                        val jsonObject = JSONObject(data)
                        val id = jsonObject.optInt("id", 0)
                        val i = Intent(view.getContext(), BigLoveApplyActivity::class.java)
                                .putExtra("isEdit", true)
                                .putExtra("id", id)
                        view.getContext().startActivity(i)
                    }
                    "editPro"->{
                        val jsonObject = JSONObject(data)
                        // optInt gives 0 for a missing type or id.
                        val type = jsonObject.optInt("type")
                        val id = jsonObject.optInt("id")
                        val intent = Intent(view.getContext(), GoodsAddActivity::class.java)
                        intent.putExtra("type", type)
                        intent.putExtra("id", id)
                        intent.putExtra("isEdit", true)
                        view.getContext().startActivity(intent)
                    }
                    "openPhone"->{//tel
                        // Expects {"phone": "..."}. If the number is empty, no dialog is shown.
                        // Otherwise the user confirms first, and the right button dismisses the
                        // dialog and then calls call.
                        var phoneNum = JSONObject(data).optString("phone")
                        if(!TextUtils.isEmpty(phoneNum)){
                            CustomDialog(view.getContext()).setTitle("拨打电话").setContent(phoneNum)
                                .setLeftText("取消").setRightText("拨打")
                                .setListener(object : CustomDialog.Listener{
                                    override fun rightClick(dialog: CustomDialog) {
                                        dialog.dismiss()
                                        call(phoneNum)
                                    }

                                    override fun leftClick(dialog: CustomDialog) {
                                        dialog.dismiss()
                                    }

                                }).show()
                        }
                    }
                    "goShareUrl"->{
                        val jsonObject = JSONObject(data)
                        initWxShare()
                        // Share type 2, or a missing type, is passed as 0, and any other value is
                        // passed as 1. For example type 1 becomes 1 and type 2 becomes 0.
                        // initWxShare runs first, so wxShare is set before use.
                        wxShare.shareUrlToWx(jsonObject.optString("url"),jsonObject.optString("title"),
                            jsonObject.optString("desc"),jsonObject.optString("iconUrl"),if(jsonObject.optInt("type",2)==2) 0 else 1)
                    }
                    else ->{}
                }
            }
        })
    }

    /**
     * Holds CALL_PHONE for the runtime request in call. It is assigned once in init.
     */
    lateinit private var permission : Array<String>

    init {
        permission = arrayOf(Manifest.permission.CALL_PHONE)
    }

    /**
     * From API 23, the CALL_PHONE permission is checked at run time. If it is already granted, the
     * call happens at once. Otherwise a request runs: a grant places the call, and a denial shows
     * a toast. Below API 23, the call is placed directly.
     */
    internal fun call(phoneNum : String){
        if (Build.VERSION.SDK_INT >= 23){
            if(PermissionUtils.isGranted(Manifest.permission.CALL_PHONE)){
                PhoneUtils.call(phoneNum)
            } else {
                PermissionUtils
                    .permission(*permission)
                    .callback(object : PermissionUtils.SimpleCallback{
                        override fun onGranted() {
                            PhoneUtils.call(phoneNum)
                        }

                        override fun onDenied() {
                            ToastUtils.showShort("请允许拨打电话权限")
                        }
                    }).request()
            }

        } else PhoneUtils.call(phoneNum)

    }

    /**
     * Creates wxShare only once and returns early after that, so its listener and register run
     * once per presenter. The matching unregister is in detach.
     */
    internal fun initWxShare(){
        if (::wxShare.isInitialized) return
        wxShare = WXShare(view.getContext())
        wxShare.setListener(object : OnResponseListener{
            override fun onSuccess() {
            }

            override fun onCancel() {
                ToastUtils.showShort("取消分享")
            }

            override fun onFail(message: String?) {
                ToastUtils.showShort(message)
            }

        })
        wxShare.register()
    }

    /**
     * Wraps a single handler the same way registerHandlers does. A null handler leaves the name
     * registered, but calls to it do nothing.
     */
    fun registerHandler(handlerName: String?,handler: JsHandler?) {
        view.getWebView().registerHandler(handlerName, object : BridgeHandler{
            override fun handler(data: String?, function: CallBackFunction?) {
                if(handler != null)
                    handler.OnHandler(handlerName,data,function)
            }
        })
    }

    /**
     * Registers every name with its own wrapper, which passes that name to the shared handler so
     * the handler can tell the calls apart.
     */
    fun registerHandlers(handlerNames: List<String>,handler: JsHandler?) {
        for(handlerName in handlerNames){
            view.getWebView().registerHandler(handlerName, object : BridgeHandler{
                override fun handler(data: String?, function: CallBackFunction?) {
                    if(handler != null)
                        handler.OnHandler(handlerName,data,function)
                }
            })
        }
    }

    /**
     * Sends javaData to the page handler with this name and forwards the page's reply together
     * with the handler name.
     */
    fun callHandler(handlerName: String ,javaData: String,handler: JavaCallHandler){
        view.getWebView().callHandler(handlerName,javaData, object : CallBackFunction{
            override fun onCallBack(data: String?) {
                if(handler != null)
                    handler.OnHandler(handlerName,data)
            }
        })
    }

    /**
     * Unregisters the share only if it was created, destroys the WebView, and only then runs the
     * base detach.
     */
    override fun detach() {
        if (::wxShare.isInitialized) wxShare.unregister()
        view.getWebView().destroy()
        super.detach()
    }
}
