/*
 * Merges the activity list and industry contracts and adds a district lookup. One view, model and
 * presenter therefore handle listing, industry choice and region filtering together.
 */
package com.example.zheqiyun.contract

import com.example.zheqiyun.bean.DistrictBean
import com.example.zheqiyun.net.Retrofit.Observer

import java.util.ArrayList

interface ActivityContract {

    interface View : ActivityListContract.View, IndustryContract.View {
        fun districtList(districtBeans: ArrayList<DistrictBean>, pid: Int)
    }

    interface Model : ActivityListContract.Model, IndustryContract.Model {
        fun district(pid: Int, level: Int, observer: Observer<ArrayList<DistrictBean>>)
    }

    interface Presenter : ActivityListContract.Presenter, IndustryContract.Presenter {
        fun district(pid: Int, level: Int)
    }

}
