/*
 * Contract for loading the industries under a parent pId, and the base for several other
 * contracts. The View's industryList takes a Boolean flag that getIndustryList does not receive.
 */
package com.example.zheqiyun.contract

import com.example.zheqiyun.bean.IndustryBean
import com.example.zheqiyun.interfaces.IBaseModel
import com.example.zheqiyun.interfaces.IBaseView
import com.example.zheqiyun.net.Retrofit.Observer
import com.example.zheqiyun.presenter.IBasePresenter

import java.util.ArrayList

interface IndustryContract {
    interface Model : IBaseModel {
        fun industryList(pId: Int, observer: Observer<ArrayList<IndustryBean>>)
    }
    interface Presenter : IBasePresenter {
        fun getIndustryList(pId: Int)
    }
    interface View : IBaseView {
        fun industryList(industryBeanList: ArrayList<IndustryBean>, flag: Boolean)
    }
}
