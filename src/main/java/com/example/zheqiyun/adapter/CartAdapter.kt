/*
 * Binds shopping-cart rows and lets the quantity be typed in place. Checkbox, minus, plus and
 * delete taps go to the adapter's child-click listener; a quantity confirmed with Done goes to
 * EditListener.ed_action_done with the row position. The isActionDone flag and a window keyboard
 * listener separate a Done-confirmed edit from a keyboard closed any other way, which triggers
 * ed_close.
 */
package com.example.zheqiyun.adapter

import android.app.Activity
import android.text.TextUtils
import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.SizeUtils
import com.blankj.utilcode.util.ToastUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.example.zheqiyun.R
import com.example.zheqiyun.bean.CartBean

class CartAdapter(data: ArrayList<CartBean>) : BaseQuickAdapter<CartBean, BaseViewHolder>(R.layout.item_cart, data) {

    /**
     * setEditListener must run before any Done press or keyboard close, since both paths call
     * listener and an unset lateinit throws.
     */
    private lateinit var listener: EditListener
    fun setEditListener(listener: EditListener) {
        this.listener = listener
    }

    /**
     * Set when Done submits a value, then read and cleared on the next keyboard hide so that hide
     * is not reported as ed_close.
     */
    private var isActionDone = false

    override fun convert(helper: BaseViewHolder?, item: CartBean?) {
        val iv = helper?.getView<ImageView>(R.id.iv)
        iv?.let {
            Glide.with(mContext)
                    .load(item?.img_src)
                    .apply(RequestOptions.bitmapTransform(RoundedCorners(SizeUtils.dp2px(8F))))
                    .into(it)
        }
        // item and its isCheck must be non-null here; the !! throws otherwise, and later lines
        // rely on item being smart-cast to non-null.
        helper?.getView<CheckBox>(R.id.checkbox)?.isChecked = item?.isCheck!!

        helper?.setText(R.id.name_tv, item?.goods_name)
                ?.setText(R.id.sku_tv, item?.spec_style)
                ?.setText(R.id.price_tv, "￥${item.price}")
                ?.setText(R.id.num_tv, item.num.toString())
                ?.addOnClickListener(R.id.checkbox)
                ?.addOnClickListener(R.id.reduce_iv)
                ?.addOnClickListener(R.id.add_iv)
                ?.addOnClickListener(R.id.del_tv)

        var edit = helper?.getView<EditText>(R.id.num_tv)
        // Puts the cursor after the last digit, e.g. num 12 gives length 2 and position 2.
        edit?.setSelection(item.num.toString().length)
        edit?.setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(view: TextView?, i: Int, keyEvent: KeyEvent?): Boolean {
                if (i == EditorInfo.IME_ACTION_DONE) {
                    //处理事件
                    val edit_s = edit?.text.toString()
                    if (!TextUtils.isEmpty(edit_s.trim())) {
                        isActionDone = true
                        //先隐藏键盘
                        KeyboardUtils.hideSoftInput(edit!!)
                        var layoutPosition = helper?.layoutPosition
                        layoutPosition?.let { it1 -> listener.ed_action_done(edit!!.text.toString().trim().toInt(), it1) }
                    } else {
                        ToastUtils.showShort("请输入内容!")
                    }

                    // Returning true consumes Done in both branches; other editor actions return
                    // false and keep their default handling.
                    return true
                }
                return false
            }
        })
        // Registered again on each bind in place of the previous one, against the activity from
        // mContext, so mContext must be an Activity.
        KeyboardUtils.unregisterSoftInputChangedListener((mContext as Activity).window)
        KeyboardUtils.registerSoftInputChangedListener(mContext as Activity, object : KeyboardUtils.OnSoftInputChangedListener {
            override fun onSoftInputChanged(height: Int) {
                // Height 0 means the keyboard has closed; only a close not caused by Done calls
                // ed_close, and the flag is reset either way.
                if (height == 0) {
                    if (!isActionDone) {
                        listener.ed_close()
                    }
                    isActionDone = false
                }
            }
        })

    }

    interface EditListener {
        fun ed_close()
        fun ed_action_done(num: Int, position: Int)
    }
}
