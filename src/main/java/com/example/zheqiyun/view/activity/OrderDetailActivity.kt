/*
 * Shows one order's details and runs its actions and payment. init reads the "oid" extra,
 * registers with EventBus, asks the presenter for the detail, then wires the click handlers and
 * builds the pay dialog. orderDetail later fills the views and hands the total price to that
 * dialog. Action buttons open a confirm dialog that calls the presenter to close, delete or
 * confirm receipt, or they open the pay dialog, which requests WeChat or Alipay parameters. WeChat
 * results come back as an EventBus event and Alipay results through a Handler message, and a
 * successful payment reloads the detail with presenter.orderDetail(oid).
 */
package com.example.zheqiyun.view.activity

import android.content.Intent
import android.os.Handler
import android.os.Message
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.Toolbar
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.alipay.sdk.app.PayTask
import com.blankj.utilcode.util.TimeUtils
import com.blankj.utilcode.util.ToastUtils
import com.example.zheqiyun.App
import com.example.zheqiyun.R
import com.example.zheqiyun.adapter.ItemOrderAdapter
import com.example.zheqiyun.bean.OrderDetailBean
import com.example.zheqiyun.bean.OrderListBean
import com.example.zheqiyun.bean.WeChatBean
import com.example.zheqiyun.contract.MyOrderContract
import com.example.zheqiyun.event.EventClass
import com.example.zheqiyun.presenter.MyOrderPresenter
import com.example.zheqiyun.util.CustomToolbarHelper
import com.example.zheqiyun.util.PayResult
import com.example.zheqiyun.util.Utils
import com.example.zheqiyun.weight.CustomDialog
import com.example.zheqiyun.weight.PayDialog
import com.gyf.barlibrary.ImmersionBar
import com.kingja.loadsir.callback.Callback
import com.tencent.mm.opensdk.modelpay.PayReq

import java.text.SimpleDateFormat
import java.util.ArrayList

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * Serves as the MyOrderContract.View for a single order; the presenter built in initPresenter
 * calls back into the overrides below.
 */
class OrderDetailActivity : BaseTitleActivity<MyOrderContract.Presenter>(), MyOrderContract.View {
    /**
     * Id of the order shown. It stays 0 when the intent has no "oid" extra, and it is passed to
     * every presenter call and to LogisticsMsgActivity.
     */
    private var oid : Int = 0
    /**
     * Built once in initPayDialog; its listener turns the chosen payment method into a presenter
     * request for oid.
     */
    private lateinit var payDialog : PayDialog
    override fun initToolbar(toolbar: Toolbar) {
        // White title and back arrow on main_blue, matching the status bar colour set in
        // initStatusBar; the back arrow simply finishes the screen.
        helper = CustomToolbarHelper(this, toolbar)
        helper.setBackGroundColor(resources.getColor(R.color.main_blue))
        helper.showToolBarTitle("订单详情", R.color.white)
        helper.showToolBarLeftBack(object : View.OnClickListener{
            override fun onClick(v: View?) {
                finish()
            }
        }, R.drawable.white_back_img)

    }

    /**
     * fitsSystemWindows(true) keeps the layout below the main_blue status bar instead of drawing
     * under it.
     */
    private fun initStatusBar() {
        ImmersionBar.with(this)
            .reset()
            .statusBarColor(R.color.main_blue)
            .fitsSystemWindows(true)
            .autoDarkModeEnable(true)
            .init()
    }
    override fun requestLayout(): Int = R.layout.activity_order_detail
    override fun initPresenter(): MyOrderContract.Presenter {
        presenter = MyOrderPresenter(this)
        return presenter
    }

    override fun init() {
        // The current oid (0) is the fallback when the extra is missing.
        oid = intent.getIntExtra("oid",oid)
        // Registration lets weChatPayEvent receive the WeChat payment result, which arrives
        // outside this activity.
        EventBus.getDefault().register(this)
        initStatusBar()
        presenter.orderDetail(oid)
        initOnClickListener()
        initPayDialog()
    }

    private fun initOnClickListener() {
        // All six action views share one listener that dispatches on view id; orderDetail sets
        // their visibility from the order state, so only the actions shown for that state can be
        // tapped.
        findViewById<TextView>(R.id.close_order_tv).setOnClickListener(onClickListener)
        findViewById<TextView>(R.id.logistics_tv).setOnClickListener(onClickListener)
        findViewById<TextView>(R.id.pay_tv).setOnClickListener(onClickListener)
        findViewById<TextView>(R.id.del_tv).setOnClickListener(onClickListener)
        findViewById<TextView>(R.id.copy_tv).setOnClickListener(onClickListener)
        findViewById<TextView>(R.id.receiver_tv).setOnClickListener(onClickListener)
    }
    private val onClickListener : View.OnClickListener = object :View.OnClickListener{
        override fun onClick(v: View?) {
            // The first argument to showNoticeDialog is a position passed on to orderDel; the
            // second picks the prompt and action: 1 close, 2 delete, 3 confirm receipt.
            when(v!!.id){
                R.id.close_order_tv->{
                    showNoticeDialog(0,1)
                }
                R.id.logistics_tv->{
                    // Opens the logistics screen for the same order id.
                    startActivity(Intent(this@OrderDetailActivity,LogisticsMsgActivity::class.java).putExtra("oid",oid))
                }
                R.id.pay_tv->{
                    // The price the dialog shows is whatever the last orderDetail call set.
                    payDialog.show()
                }
                R.id.del_tv->{
                    showNoticeDialog(0,2)
                }
                R.id.copy_tv->{
                    // Copies the number alone, without the "订单编号:" label that order_num_tv shows
                    // before it.
                    Utils.copy(this@OrderDetailActivity,findViewById<TextView>(R.id.order_num_tv).text.toString().removePrefix("订单编号:"))
                }
                R.id.receiver_tv->{
                    showNoticeDialog(0,3)
                }
            }
        }
    }

    private fun initPayDialog() {
        payDialog = PayDialog(this)
        payDialog.setListener(object : PayDialog.Listener{
            override fun pay(payState: Int) {
                // 1 asks for WeChat parameters, answered in weChatBean; 2 asks for an Alipay order
                // string, answered in aliPayBean; any other value does nothing.
                when (payState) {
                    1->{
                        //微信支付
                        presenter.weChatPay(oid)
                    }
                    2->{
                        //支付宝支付
                        presenter.aliPay(oid)

                    }
                }
            }
        })
    }

    override fun orderList(listBean: ArrayList<OrderListBean>) {
        TODO("not implemented")
    }

    /**
     * Maps order_state to the visible bottom actions and the status text: 1 shows pay and close; 2
     * hides the bar; 3 shows logistics and confirm receipt; 4 shows logistics and delete; 8 or 9
     * hide the bar and say closed. Any other state leaves the views as they were.
     */
    override fun orderDetail(detailBean: OrderDetailBean) {
        when(detailBean.order_state){
            1->{
                findViewById<LinearLayout>(R.id.bom_ll)?.visibility = View.VISIBLE
                findViewById<TextView>(R.id.pay_tv)?.visibility = View.VISIBLE
                findViewById<TextView>(R.id.close_order_tv)?.visibility = View.VISIBLE
                findViewById<TextView>(R.id.logistics_tv)?.visibility = View.GONE
                findViewById<TextView>(R.id.del_tv)?.visibility = View.GONE
                findViewById<TextView>(R.id.receiver_tv)?.visibility = View.GONE
                findViewById<TextView>(R.id.state_tv)?.text = "订单将在30分钟后自动关闭"
            }
            2->{
                findViewById<LinearLayout>(R.id.bom_ll)?.visibility = View.GONE
                findViewById<TextView>(R.id.pay_tv)?.visibility = View.GONE
                findViewById<TextView>(R.id.close_order_tv)?.visibility = View.GONE
                findViewById<TextView>(R.id.logistics_tv)?.visibility = View.GONE
                findViewById<TextView>(R.id.del_tv)?.visibility = View.GONE
                findViewById<TextView>(R.id.state_tv)?.text = "正在积极安排发货"
                findViewById<TextView>(R.id.receiver_tv)?.visibility = View.GONE
                findViewById<ImageView>(R.id.state_iv).setImageResource(R.drawable.wait_fh_img)
            }
            3->{
                findViewById<LinearLayout>(R.id.bom_ll)?.visibility = View.VISIBLE
                findViewById<TextView>(R.id.pay_tv)?.visibility = View.GONE
                findViewById<TextView>(R.id.close_order_tv)?.visibility = View.GONE
                findViewById<TextView>(R.id.logistics_tv)?.visibility = View.VISIBLE
                findViewById<TextView>(R.id.del_tv)?.visibility = View.GONE
                findViewById<TextView>(R.id.receiver_tv)?.visibility = View.VISIBLE
                findViewById<TextView>(R.id.state_tv)?.text = "订单已发货"
                findViewById<ImageView>(R.id.state_iv).setImageResource(R.drawable.wait_sh_img)
            }
            4->{
                findViewById<LinearLayout>(R.id.bom_ll)?.visibility = View.VISIBLE
                findViewById<TextView>(R.id.pay_tv)?.visibility = View.GONE
                findViewById<TextView>(R.id.close_order_tv)?.visibility = View.GONE
                findViewById<TextView>(R.id.logistics_tv)?.visibility = View.VISIBLE
                findViewById<TextView>(R.id.del_tv)?.visibility = View.VISIBLE
                findViewById<TextView>(R.id.receiver_tv)?.visibility = View.GONE
                findViewById<TextView>(R.id.state_tv)?.text = "订单已完成"
            }
            8,9->{
                findViewById<LinearLayout>(R.id.bom_ll)?.visibility = View.GONE
                findViewById<TextView>(R.id.pay_tv)?.visibility = View.GONE
                findViewById<TextView>(R.id.close_order_tv)?.visibility = View.GONE
                findViewById<TextView>(R.id.logistics_tv)?.visibility = View.GONE
                findViewById<TextView>(R.id.del_tv)?.visibility = View.GONE
                findViewById<TextView>(R.id.receiver_tv)?.visibility = View.GONE
                findViewById<TextView>(R.id.state_tv)?.text = "订单已关闭"
            }
        }
        // Name and phone are separated by two spaces, then the region parts and street are joined
        // without separators on a second line.
        findViewById<TextView>(R.id.address_tv).text = detailBean.receive_name + "  "+detailBean.receive_phone + "\n" + detailBean.province + detailBean.city +
                detailBean.district + detailBean.address
        // A new adapter is built on each call, so a reload after payment or receipt replaces the
        // whole item list.
        var adapter = ItemOrderAdapter(detailBean.son_order_list)
        findViewById<RecyclerView>(R.id.recycler).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.recycler).adapter = adapter
        findViewById<TextView>(R.id.order_num_tv).text = "订单编号:" + detailBean.order_num
        // create_time is multiplied by 1000 before formatting, so it is treated as seconds, e.g.
        // 60 becomes 60000 ms.
        findViewById<TextView>(R.id.time_tv).text = "下单时间:" + TimeUtils.millis2String(detailBean.create_time!!*1000L,
            SimpleDateFormat("yyyy-MM-dd HH:mm"))
        findViewById<TextView>(R.id.goods_num_tv).text = "商品件数:共"+detailBean.amount + "件"
        findViewById<TextView>(R.id.total_price_tv).text = "商品合计:" + detailBean.goods_price + "元"
        findViewById<TextView>(R.id.postage_tv).text = "邮费:" + detailBean.postage + "元"
        findViewById<TextView>(R.id.pay_price_tv).text = "支付金额:" + detailBean.total_price + "元"
        // The dialog gets the same total_price as pay_price_tv, prefixed with "￥".
        payDialog.setTotalPrice("￥"+detailBean.total_price)
    }

    /**
     * The position is not used here; after a delete the screen just closes.
     */
    override fun orderDelSuccess(position: Int) {
        finish()
    }

    override fun orderCloseSuccess() {
        finish()
    }

    /**
     * Reloading redraws the screen, so the actions for the new state appear.
     */
    override fun orderReceiverSuccess() {
        presenter.orderDetail(oid)
    }

    override fun showCallback(callback: Class<out Callback>) {
        loadService.showCallback(callback)
    }

    /**
     * Copies the server-supplied, signed fields into a WeChat PayReq and sends it through
     * App.mWxApi; the result comes back later as a WeChatPayEvent.
     */
    override fun weChatBean(wxBean: WeChatBean) {
        val req = PayReq()
        req.appId = wxBean.appid
        req.partnerId = wxBean.partnerid
        req.prepayId = wxBean.prepayid
        req.packageValue = wxBean.packageX
        req.nonceStr = wxBean.noncestr
        // PayReq expects the timestamp as a string.
        req.timeStamp = wxBean.timestamp.toString()
        req.sign = wxBean.sign
        App.mWxApi.sendReq(req)
    }
    @Subscribe
    fun weChatPayEvent(event: EventClass.WeChatPayEvent) {
        // Code 0 reloads the detail so the paid state shows; -1 and -2 only toast; any other code
        // is ignored.
        when (event.code) {
            0->{
                //支付成功
                ToastUtils.showLong("支付成功")
                presenter.orderDetail(oid)
            }
            -1->{//错误
                ToastUtils.showLong("出现未知错误")
            }
            -2->{//取消
                ToastUtils.showLong("取消支付")
            }
        }
    }

    override fun aliPayBean(aliStr: String) {
        // PayTask.payV2 blocks until the Alipay flow ends, so it runs on a new thread; true lets
        // the SDK show its own loading UI.
        val payRunnable = Runnable() {
            val alipay = PayTask(this@OrderDetailActivity)
            val result = alipay.payV2(aliStr, true)
            // The result map travels as msg.obj with what = 1, and handleMessage checks for that
            // value.
            val msg = handler.obtainMessage(1, result)
            msg.sendToTarget()
        }
        Thread(payRunnable).start()
    }
    /**
     * Created while the activity is constructed, so it handles messages on that thread's looper
     * and can safely touch views and the presenter.
     */
    private val handler : Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            if (msg.what == 1) {
                // PayResult reads the status and result fields out of the map that payV2 returned.
                val payResult = PayResult(msg.obj as Map<String?, String?>)
                val resultInfo: String = payResult.result
                val resultStatus: String = payResult.resultStatus
                // 判断resultStatus 为9000则代表支付成功
                if (TextUtils.equals(resultStatus, "9000")) {
                    ToastUtils.showLong("支付成功!")
                    presenter.orderDetail(oid)
                } else {
                    ToastUtils.showLong("支付失败")
                }
            }

        }
    }

    override fun finishRefresh() {
        TODO("not implemented")
    }

    override fun hideLoading() {
        // The presenter's loading state is mapped onto the base class's progress dialog, shown
        // here with an empty message.
        dialogDismiss()
    }

    override fun showLoading() {
        showDialog("")
    }

    override fun onMsg(message: String) {
        ToastUtils.showShort(message)
    }
    /**
     * Builds a confirm dialog whose text and action are chosen by state; for any state other than
     * 1 to 3, the content stays empty and confirming does nothing.
     */
    private fun  showNoticeDialog(position:Int,state: Int) {
        var content = ""
        when(state){
            1-> content = "是否关闭订单?"
            2-> content = "是否删除订单?"
            3-> content = "是否确认收货?"
        }
        CustomDialog(this@OrderDetailActivity).setTitle("提示")
            .setContent(content)
            .setLeftText("取消")
            .setRightText("确认")
            .setListener(object : CustomDialog.Listener{
                override fun leftClick(dialog: CustomDialog) {
                    dialog.dismiss()
                }

                override fun rightClick(dialog: CustomDialog) {
                    // The dialog is dismissed before the request; close and delete later finish
                    // the activity, while receipt reloads the detail.
                    dialog.dismiss()
                    when(state){
                        1->presenter.orderClose(oid)
                        2->presenter.orderDel(oid,position)
                        3->presenter.orderReceiver(oid)
                    }
                }
            }).show()
    }
}
