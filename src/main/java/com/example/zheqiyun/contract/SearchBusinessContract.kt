/*
 * Extends the industry contract with district lookup, a team list and a filtered business list.
 * The presenter's businessList takes only a loading flag, so the filter values must come from the
 * view's getters. These include city, area, province, industry, team, page, count, name and city
 * name, and they feed the string map the model sends.
 */
package com.example.zheqiyun.contract

import com.example.zheqiyun.bean.BusinessListBean
import com.example.zheqiyun.bean.BusinessTeamBean
import com.example.zheqiyun.bean.DistrictBean
import com.example.zheqiyun.net.Retrofit.Observer

interface SearchBusinessContract {
    interface Model : IndustryContract.Model {
        fun district(pid: Int, level: Int, observer: Observer<ArrayList<DistrictBean>>)
        fun businessTeamList(token: String, observer: Observer<ArrayList<BusinessTeamBean>>)
        fun businessList(map: Map<String, String>, observer: Observer<ArrayList<BusinessListBean>>)
    }

    interface View : IndustryContract.View {
        /**
         * Gives back the pid that was queried, so the view can match a result to its request.
         */
        fun districtList(districtBeans: ArrayList<DistrictBean>, pid: Int)
        fun businessTeamList(teamBean: ArrayList<BusinessTeamBean>)
        fun businessList(list: ArrayList<BusinessListBean>)
        fun cityId():Int
        fun areaId():Int
        fun provinceId():Int
        fun industryId():Int
        fun teamId():Int
        fun page():Int
        fun count():Int
        fun name():String
        fun cityName():String
    }

    interface Presenter : IndustryContract.Presenter {
        fun district(pid: Int, level: Int)
        fun businessTeamList()
        fun businessList(isShowLoading:Boolean)
    }
}
