/*
 * A bottom-anchored, full-width text input dialog. setData loads the starting text together with a
 * position and an edit flag. The confirm button hands the typed text back to the listener along
 * with those same two values. Blank input is refused with a toast and leaves the dialog open. The
 * listener must be set before confirm is tapped.
 */
package com.example.zheqiyun.weight

import android.app.Dialog
import android.content.Context
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView

import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.ToastUtils
import com.example.zheqiyun.R

class EditDialog(mContext: Context) : Dialog(mContext, R.style.NoticeDialog) {
    interface Listener {
        /**
         * Receives the raw, untrimmed text and the isEdit and position values last passed to
         * setData, or false and 0 if setData was never called.
         */
        fun confirm(info: String, isEdit: Boolean, position: Int)
    }

    private var mContext: Context = context
    private lateinit var listener: Listener

    private lateinit var editText: EditText

    /**
     * true为编辑
     */
    private var isEdit = false
    private var position: Int = 0

    init {
        initView()
    }

    fun setListener(listener: Listener) {
        this.listener = listener
    }

    fun setData(position: Int, isEdit: Boolean, info: String) {
        this.position = position
        this.isEdit = isEdit
        editText.setText(info)
        // Places the cursor after the last character. For example, "abc" puts the selection at 3.
        editText.setSelection(info.length)
    }

    private fun initView() {
        val view = LayoutInflater.from(mContext).inflate(R.layout.dialog_edit, null)
        editText = view.findViewById(R.id.ed)
        val cancelTv = view.findViewById<TextView>(R.id.cancel_tv)
        val confirmTv = view.findViewById<TextView>(R.id.confirm_tv)
        confirmTv.setOnClickListener {
            val s = editText.text.toString()
            // Input with only whitespace, such as "   ", trims to empty, so the dialog stays open
            // and nothing is reported.
            if (TextUtils.isEmpty(s.trim())){
                ToastUtils.showShort("请输入内容!")
                return@setOnClickListener
            }
            // The dialog closes before the listener runs. The listener gets the text as typed, not
            // the trimmed copy.
            dismiss()
            listener.confirm(editText.text.toString(), isEdit, position)
        }
        cancelTv.setOnClickListener { dismiss() }
        //使dialog显示在底部
        window!!.setGravity(Gravity.BOTTOM)
        window!!.setWindowAnimations(R.style.EditDialogStyle)
        setContentView(view)
        this.setCanceledOnTouchOutside(true)
    }

    override fun show() {
        super.show()
        val window = window
        val lp = window!!.attributes
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT
        // The width spans the full screen width in pixels, and the height wraps the content.
        lp.width = ScreenUtils.getScreenWidth()
        window.attributes = lp
    }
}
