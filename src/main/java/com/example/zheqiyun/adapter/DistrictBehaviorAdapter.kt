/*
 * Lists districts by name and colours the checked ones differently.
 */
package com.example.zheqiyun.adapter

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.example.zheqiyun.R
import com.example.zheqiyun.bean.DistrictBean

class DistrictBehaviorAdapter (data:ArrayList<DistrictBean>): BaseQuickAdapter<DistrictBean,BaseViewHolder>(R.layout.item_distratct_list,data){
    override fun convert(helper: BaseViewHolder?, item: DistrictBean?) {
        helper?.setText(R.id.name_tv,item?.name)


        var nameTv = helper?.getView<TextView>(R.id.name_tv)

        // isCheck picks main_blue for checked entries and the "three" colour otherwise. The color
        // is looked up on every bind, so the color follows the item's state whenever the row is
        // rebound.
        if(item!!.isCheck){
            nameTv?.setTextColor(mContext.resources.getColor(R.color.main_blue))
        }else{
            nameTv?.setTextColor(mContext.resources.getColor(R.color.three))
        }


    }
}
