/*
 * Combines NicheListContract and IndustryContract for a niche screen and adds niche types and a
 * district picker. Because each level extends both parents, one implementation must satisfy both
 * sets of members. districtList returns the pid, tying each result to its parent.
 */
package com.example.zheqiyun.contract

import com.example.zheqiyun.bean.DistrictBean
import com.example.zheqiyun.bean.NicheTypeBean
import com.example.zheqiyun.net.Retrofit.Observer

import java.util.ArrayList

interface NicheContract {
    interface Model : NicheListContract.Model, IndustryContract.Model {
        fun nicheTypeList(token: String, observer: Observer<ArrayList<NicheTypeBean>>)
        fun district(pid: Int, level: Int, observer: Observer<ArrayList<DistrictBean>>)
    }
    interface Presenter : NicheListContract.Presenter, IndustryContract.Presenter {
        fun nicheTypeList()
        fun district(pid: Int, level: Int)
    }
    interface View : NicheListContract.View, IndustryContract.View {
        fun nicheTypeList(data: ArrayList<NicheTypeBean>)
        fun districtList(districtList: ArrayList<DistrictBean>, pid: Int)
    }
}
