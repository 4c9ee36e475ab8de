/*
 * Shows a bottom-sheet payment chooser with a total-price label and two mutually exclusive payment
 * rows, and reports the choice through Listener. The layout is inflated in the constructor, so
 * setTotalPrice can be called right after construction. setListener must be called before the
 * confirm button is tapped, because listener is lateinit and reading it unset throws. Tapping a
 * row goes through initCheck, and confirming dismisses the sheet before calling pay.
 */
package com.example.zheqiyun.weight

import android.content.Context
import android.support.design.widget.BottomSheetDialog
import android.view.LayoutInflater
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.example.zheqiyun.R

class PayDialog(context: Context) : BottomSheetDialog(context) {

    private val mContext: Context = context
    private lateinit var listener: Listener
    private lateinit var priceTv: TextView//总价
    private lateinit var weChatCheckBox: CheckBox
    private lateinit var aliPayCheckBox: CheckBox

    init {
        initView()
    }

    fun setListener(listener: Listener) {
        this.listener = listener
    }

    fun setTotalPrice(price: String) {
        priceTv.text = price
    }

    private fun initView() {
        val view = LayoutInflater.from(mContext).inflate(R.layout.dialog_pay, null)
        priceTv = view.findViewById(R.id.price_tv)
        weChatCheckBox = view.findViewById(R.id.wechat_checkbox)
        aliPayCheckBox = view.findViewById(R.id.alipay_checkbox)
        val closeIv: ImageView = view.findViewById(R.id.close_iv)
        val weChatPayRl: RelativeLayout = view.findViewById(R.id.wechat_pay_rl)
        val aliPayRl: RelativeLayout = view.findViewById(R.id.ali_pay_rl)
        val sureTv: TextView = view.findViewById(R.id.sure_tv)

        closeIv.setOnClickListener {
            dismiss()
        }

        weChatPayRl.setOnClickListener {
            initCheck(1)
        }
        aliPayRl.setOnClickListener {
            initCheck(2)
        }

        sureTv.setOnClickListener {
            dismiss()
            // Reports 1 when weChatCheckBox is ticked and 2 otherwise, so 2 is also sent if
            // neither box was ever ticked.
            listener.pay(if (weChatCheckBox.isChecked) 1 else 2)
        }
        setContentView(view)
        setCanceledOnTouchOutside(true)
    }

    /**
     * Clears both boxes before ticking one, so at most one stays checked; a position other than 1
     * or 2 leaves both cleared.
     */
    private fun initCheck(position: Int) {
        weChatCheckBox.isChecked = false
        aliPayCheckBox.isChecked = false
        when (position) {
            1 -> {
                //微信
                weChatCheckBox.isChecked = true
            }
            2 -> {
                //支付宝
                aliPayCheckBox.isChecked = true
            }
        }
    }

    interface Listener {
        fun pay(payState: Int)
    }
}
