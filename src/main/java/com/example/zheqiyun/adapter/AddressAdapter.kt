/*
 * Fills each address row with a default badge, a name-and-phone line and a space-joined full
 * address, and sends taps on the edit icon to the adapter's child-click listener.
 */
package com.example.zheqiyun.adapter

import android.view.View
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.example.zheqiyun.R
import com.example.zheqiyun.bean.AddressBean

/**
 * 收货地址
 */
class AddressAdapter(data: ArrayList<AddressBean>) : BaseQuickAdapter<AddressBean, BaseViewHolder>(R.layout.item_address, data) {
    override fun convert(helper: BaseViewHolder?, item: AddressBean?) {
        val default_tv: TextView? = helper?.getView(R.id.default_tv)


        // Only is_default equal to 1 shows the badge; 0, other values or null hide it.
        if (item?.is_default == 1){
            default_tv?.visibility = View.VISIBLE
        }else{
            default_tv?.visibility = View.GONE
        }

        helper?.setText(R.id.info_tv, "${item?.name} ${item?.phone}")
                ?.setText(R.id.address_tv, "${item?.province} ${item?.city} ${item?.district} ${item?.address}")
                ?.addOnClickListener(R.id.edit_iv)

    }
}
