/*
 * Runs the order submission and payment screen: it reads the price type and goods list from the
 * launching intent, shows either a goods list with postage or one item's web detail, then loads
 * the user's addresses through the presenter. The flow is a chain of presenter requests and the
 * overridden View callbacks that answer them: address list, then postage and total, then order
 * submission from the pay dialog, then a WeChat or Alipay request. Address picks and WeChat
 * results arrive as EventBus events, while Alipay results return through a main-thread Handler.
 * The order id saved at submission is what the success paths pass to the order detail screen.
 */
package com.example.zheqiyun.view.activity

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Build
import android.os.Handler
import android.os.Message
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.Toolbar
import android.text.TextUtils
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.alipay.sdk.app.PayTask
import com.blankj.utilcode.util.ToastUtils
import com.example.zheqiyun.App
import com.example.zheqiyun.R
import com.example.zheqiyun.adapter.PayOrderAdapter
import com.example.zheqiyun.bean.AddressBean
import com.example.zheqiyun.bean.ConfirmOrderBean
import com.example.zheqiyun.bean.PostageBean
import com.example.zheqiyun.bean.WeChatBean
import com.example.zheqiyun.contract.PayOrderContract
import com.example.zheqiyun.event.EventClass
import com.example.zheqiyun.presenter.PayOrderPresenter
import com.example.zheqiyun.util.CustomToolbarHelper
import com.example.zheqiyun.util.PayResult
import com.example.zheqiyun.util.Utils
import com.example.zheqiyun.weight.CustomDialog
import com.example.zheqiyun.weight.PayDialog
import com.gyf.barlibrary.ImmersionBar
import com.kingja.loadsir.callback.Callback
import com.tencent.mm.opensdk.modelpay.PayReq
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import java.math.BigDecimal
import java.util.ArrayList

class PayOrderActivity : BaseTitleActivity<PayOrderContract.Presenter>(),PayOrderContract.View {
    /**
     * Goods passed in through the "beans" extra; web mode and single-item submission read only the
     * first entry.
     */
    private var goodsBeans: ArrayList<ConfirmOrderBean> = arrayListOf()
    private lateinit var mAdapter: PayOrderAdapter
    private var type: Int = 0//价格配置类型,1应用价格，2网页价格，3自定义
    private lateinit var payDialog:PayDialog//支付方式弹框
    private lateinit var addressBean: AddressBean
    /**
     * Order id kept from referOrderSuccess so both payment success paths can open the matching
     * order detail.
     */
    private var oid: Int = 0

    override fun initPresenter(): PayOrderContract.Presenter {
        presenter = PayOrderPresenter(this)
        return presenter
    }

    override fun initToolbar(toolbar: Toolbar) {
        helper = CustomToolbarHelper(this, toolbar)
        helper.setBackGroundColor(resources.getColor(R.color.main_blue))
        helper.showToolBarTitle("提交订单", R.color.white)
        helper.showToolBarLeftBack(View.OnClickListener { finish() }, R.drawable.white_back_img)
    }

    private fun initStatusBar() {
        ImmersionBar.with(this).reset().statusBarColor(R.color.main_blue).fitsSystemWindows(true)
            .autoDarkModeEnable(true).init()
    }

    override fun init() {
        initStatusBar()
        // Registered before any request is made so address selections from AddressListActivity are
        // received.
        EventBus.getDefault().register(this)
        type = intent.getIntExtra("type",type)
        // The extra must be present and hold a list of ConfirmOrderBean, otherwise this cast
        // throws.
        goodsBeans  = (intent.getSerializableExtra("beans") as ArrayList<ConfirmOrderBean>)

        // Types 1 and 3 fall through to the goods list setup below; type 2 and any other value set
        // up their own path and return early.
        when(type){
            2->{//网页价格
                findViewById<RelativeLayout>(R.id.postage_rl).visibility = View.GONE
                findViewById<LinearLayout>(R.id.goods_ll).visibility = View.GONE
                findViewById<LinearLayout>(R.id.web_ll).visibility = View.VISIBLE
                // Web mode shows only the first bean's goods_detail, so the list must not be
                // empty.
                initWebView(goodsBeans[0].goods_detail)
                initOnClickListener()
                initPayDialog()
                presenter.getAddressList(true,0)
                return
            }
            1, 3->{//应用价格、自定义

            }
            else->{
                initOnClickListener()
                initPayDialog()
                // Other types get no adapter or list layout, only listeners, pay dialog and
                // address loading.
                presenter.getAddressList(true,0)
                return
            }
        }
        findViewById<RelativeLayout>(R.id.postage_rl).visibility = View.VISIBLE
        findViewById<LinearLayout>(R.id.goods_ll).visibility = View.VISIBLE
        findViewById<LinearLayout>(R.id.web_ll).visibility = View.GONE
        findViewById<TextView>(R.id.goods_num_tv).text = "共${goodsBeans.size}件商品"
        mAdapter = PayOrderAdapter(goodsBeans)
        findViewById<RecyclerView>(R.id.recycler).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.recycler).adapter = mAdapter
        initOnClickListener()
        initPayDialog()
        presenter.getAddressList(true,0)
    }

    /**
     * 加载网页内容
     * */
    private fun initWebView(content:String) {
        findViewById<WebView>(R.id.web_view).settings.javaScriptEnabled = true
        findViewById<WebView>(R.id.web_view).settings.builtInZoomControls = true
        findViewById<WebView>(R.id.web_view).settings.displayZoomControls = false//隐藏缩放控件
        findViewById<WebView>(R.id.web_view).scrollBarStyle = WebView.SCROLLBARS_INSIDE_OVERLAY
        findViewById<WebView>(R.id.web_view).webChromeClient = WebChromeClient()
        findViewById<WebView>(R.id.web_view).webViewClient = WebViewClient()
        findViewById<WebView>(R.id.web_view).settings.defaultTextEncodingName = "UTF-8"
        findViewById<WebView>(R.id.web_view).settings.blockNetworkImage = false // 允许加载网络图片
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) { // 5.0以上开启混合模式加载
            findViewById<WebView>(R.id.web_view).settings.mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
        }
        findViewById<WebView>(R.id.web_view).loadDataWithBaseURL(null, Utils.getNewContent(content), "text/html", "UTF-8", null)
    }

    private fun initOnClickListener(){
        findViewById<RelativeLayout>(R.id.address_rl).setOnClickListener {
            //地址
            startActivity(Intent(this, AddressListActivity::class.java))
        }
        // Submission is blocked until an address exists, either the first one loaded or one picked
        // by event.
        findViewById<TextView>(R.id.refer_tv).setOnClickListener {
            //提交订单
            if (::addressBean.isInitialized){
                payDialog.show()
            }else{
                ToastUtils.showShort("请选择收获地址!")
            }
        }
    }

    private fun initPayDialog(){
        payDialog = PayDialog(this)
        payDialog.setListener(object : PayDialog.Listener {
            override fun pay(payState: Int) {
                //下单（1：微信支付，2：支付宝支付）
                if (type == 1 || type == 2){
                    presenter.referOrder(Integer.parseInt(goodsBeans[0].id),Integer.parseInt(goodsBeans[0].stock_id),Integer.parseInt(goodsBeans[0].num),addressBean.id,payState)
                }else{
                    presenter.cartReferOrder((presenter as PayOrderPresenter).getCheckIdStr(mAdapter),addressBean.id,payState)
                }
            }
        })
    }

    /**
     * Picking an address replaces the current one and requests postage again, so the postage label
     * and total are recomputed for it.
     */
    @Subscribe
    fun addressSelectEvent(event: EventClass.AddressSelectEvent) {
        //收获地址选择成功
        addressBean = event.addressBean
        findViewById<TextView>(R.id.address_tv).text =
                "${addressBean.name}  ${addressBean.phone}\n${addressBean.province}${addressBean.city}${addressBean.district}${addressBean.address}"
        findViewById<TextView>(R.id.address_tv).textSize = 12F
        presenter.orderPostage(addressBean.id)
    }

    @Subscribe
    fun weChatPayEvent(event: EventClass.WeChatPayEvent) {
        //微信支付结果
        when (event.code) {
            // Only codes 0, -1 and -2 are handled; any other code is ignored.
            0 ->{
                ToastUtils.showLong("支付成功")
                startActivity(Intent(this, OrderDetailActivity::class.java).putExtra("oid",oid))
                finish()
            }
            -1 -> {
                ToastUtils.showLong("出现未知错误")
            }
            -2 -> {
                ToastUtils.showLong("取消支付")
            }
        }
    }

    override fun referOrderSuccess(orderId: String,payState: Int) {
        //下单成功
        oid = Integer.parseInt(orderId)
        // Only payState 1 or 2 starts a payment; any other value just stores the id.
        when(payState){
            1->{
                //微信支付
                presenter.weChatPay(Integer.parseInt(orderId))
            }
            2->{
                //支付宝支付
                presenter.aliPay(Integer.parseInt(orderId))
            }
        }
    }

    override fun postage(postageBean: PostageBean) {
        var totalPrice = 0.0
        // Sums price times quantity, with both parsed from strings, e.g. "10.5" x "2" plus "3.0" x
        // "1" gives 24.0.
        for (b in goodsBeans) totalPrice += b.price.toDouble() * b.num.toInt()
        findViewById<TextView>(R.id.postage_tv).text =
                if ( totalPrice< postageBean.free_postage.toDouble()) "${postageBean.postage}元" else "包邮"

        //总共付款额
        if (type == 1 || type == 3) {
            totalPrice += if (totalPrice >= postageBean.free_postage.toDouble())  0.0 else postageBean.postage.toDouble()
        }
        totalPrice = BigDecimal(totalPrice).setScale(2, BigDecimal.ROUND_HALF_UP).toDouble()
        findViewById<TextView>(R.id.total_price_tv).text = "￥$totalPrice"
        // Guards against a postage result arriving before the pay dialog has been created.
        if (::payDialog.isInitialized){
            // The dialog gets the same formatted text shown on screen, currency sign included.
            payDialog.setTotalPrice(findViewById<TextView>(R.id.total_price_tv).text.toString())
        }
    }

    override fun weChatBean(wxBean: WeChatBean) {
        // Copies the server's prepay fields into a WeChat PayReq; the numeric timestamp has to be
        // sent as a string.
        val request = PayReq()
        request.appId = wxBean.appid
        request.partnerId = wxBean.partnerid
        request.prepayId = wxBean.prepayid
        request.packageValue = wxBean.packageX
        request.nonceStr = wxBean.noncestr
        request.timeStamp = wxBean.timestamp.toString()
        request.sign = wxBean.sign
        App.mWxApi.sendReq(request)
    }

    override fun aliPayBean(aliStr: String) {
        // payV2 blocks until the Alipay flow ends, so it runs off the main thread and posts its
        // result map to the handler with what = 1.
        Thread(Runnable {
            val alipay = PayTask(this)
            val result = alipay.payV2(aliStr, true)
            val msg = Message()
            msg.what = 1
            msg.obj = result
            handler.sendMessage(msg)
        }).start()
    }

    override fun addressList(addressBeans:List<AddressBean>) {
        // No addresses prompts the user to add one and shows a placeholder; otherwise the first
        // address becomes the default and its postage is requested.
        if (addressBeans.isEmpty()){
            showDialog()
            findViewById<TextView>(R.id.address_tv).textSize=14F
            findViewById<TextView>(R.id.address_tv).text="新增收获地址"
        }else{
            addressBean = addressBeans[0]
            presenter.orderPostage(addressBeans[0].id)
            findViewById<TextView>(R.id.address_tv).textSize = 12F
            findViewById<TextView>(R.id.address_tv).text = "${addressBean.name}  ${addressBean.phone}\n${addressBean.province}${addressBean.city}${addressBean.district}${addressBean.address}"
        }
    }

    private fun showDialog() {
        CustomDialog(this).setTitle("提示")
            .setContent("您当前没有收货地址,是否新增?")
            .setLeftText("再想想").setRightText("去新增")
            .setListener(object : CustomDialog.Listener {
                override fun leftClick(dialog: CustomDialog) {
                    dialog.dismiss()
                }

                override fun rightClick(dialog: CustomDialog) {
                    dialog.dismiss()
                    startActivity(Intent(this@PayOrderActivity, AddressListActivity::class.java))
                }
            }).show()
    }

    /**
     * Created during field initialization on the main thread, so handleMessage runs on the UI
     * thread and can start activities and show toasts.
     */
    private val handler: Handler = @SuppressLint("HandlerLeak")
    object : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            if (msg.what == 1) {
                @Suppress("UNCHECKED_CAST") val map = msg.obj as Map<String, String>
                val payResult = PayResult(map)
                val resultStatus: String = payResult.getResultStatus()
                // Only result status "9000" is treated as success; every other status shows the
                // failure toast.
                if (TextUtils.equals(resultStatus, "9000")) {
                    ToastUtils.showLong("支付成功!")
                    startActivity(Intent(this@PayOrderActivity, OrderDetailActivity::class.java).putExtra("oid", oid))
                    // Closing this screen after success leaves the order detail screen in its
                    // place.
                    finish()
                } else {
                    ToastUtils.showLong("支付失败")
                }
            }
        }
    }

    override fun showCallback(callback: Class<out Callback>) {
        // Forwards the state page the presenter chooses to the base activity's load service.
        loadService.showCallback(callback)
    }

    override fun hideLoading() {
        dialogDismiss()
    }

    override fun showLoading() {
        showDialog("")
    }

    override fun onMsg(message: String) {
        ToastUtils.showShort(message)
    }

    override fun requestLayout(): Int {
        return R.layout.activity_pay_order
    }
}
