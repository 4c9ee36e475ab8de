/*
 * Follows the same shape as the business search contract, but returns service entries and adds a
 * parent industry getter. None of the presenter's list methods take filter arguments.
 * businessServiceList has no loading flag, and its filter values come from the view's getters for
 * the map passed to the model.
 */
package com.example.zheqiyun.contract

import com.example.zheqiyun.bean.BusinessServiceBean
import com.example.zheqiyun.bean.BusinessTeamBean
import com.example.zheqiyun.bean.DistrictBean
import com.example.zheqiyun.net.Retrofit.Observer

interface SearchBusinessServiceContract {
    interface Model : IndustryContract.Model {
        fun district(pid: Int, level: Int, observer: Observer<ArrayList<DistrictBean>>)
        fun businessTeamList(token: String, observer: Observer<ArrayList<BusinessTeamBean>>)
        fun businessServiceList(map: Map<String, String>, observer: Observer<ArrayList<BusinessServiceBean>>)
    }

    interface View : IndustryContract.View {
        fun districtList(districtBeans: ArrayList<DistrictBean>, pid: Int)
        fun businessTeamList(teamBean: ArrayList<BusinessTeamBean>)
        fun businessServiceList(beans: ArrayList<BusinessServiceBean>)
        /**
         * Only this search contract has a parent industry getter, and the business search contract
         * has a city name getter instead.
         */
        fun parentIndustryId():Int
        fun cityId():Int
        fun areaId():Int
        fun provinceId():Int
        fun industryId():Int
        fun teamId():Int
        fun page():Int
        fun count():Int
        fun name():String
    }

    interface Presenter : IndustryContract.Presenter {
        fun district(pid: Int, level: Int)
        fun businessTeamList()
        fun businessServiceList()
    }
}
