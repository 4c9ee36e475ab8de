/*
 * Contract for a government service screen with classification filters, a paged service list,
 * business services by parent industry and a district picker, extending IndustryContract for the
 * industry list. The View is also a source of filter values through provinceId, cityId, areaId and
 * industryId, so a presenter can read the current selection instead of receiving it as arguments.
 */
package com.example.zheqiyun.contract

import com.example.zheqiyun.bean.BusinessServiceBean
import com.example.zheqiyun.bean.DistrictBean
import com.example.zheqiyun.bean.GovernmentServiceListBean
import com.example.zheqiyun.bean.ServiceClassifyBean
import com.example.zheqiyun.net.Retrofit.Observer
import com.kingja.loadsir.callback.Callback

import java.util.ArrayList

interface GovernmentServiceContract {
    interface Model : IndustryContract.Model {
        fun classifyList(gid: Int, observer: Observer<ArrayList<ServiceClassifyBean>>)
        /**
         * Takes the filters as a String map, so every key and value, ids included, is passed as
         * text.
         */
        fun serviceList(map: Map<String, String>, observer: Observer<ArrayList<GovernmentServiceListBean>>)
        fun businessServiceList(map: Map<String, String>, observer: Observer<ArrayList<BusinessServiceBean>>)
        fun district(pid: Int, level: Int, observer: Observer<ArrayList<DistrictBean>>)
    }
    interface Presenter : IndustryContract.Presenter {
        /**
         * The View's classifyList also receives an Int flag, which lets a result be matched to the
         * flag given here.
         */
        fun classify(gid: Int, flag: Int, isShowCallback: Boolean)
        fun serviceList(firstClassifyId: Int, classifyId: Int, title: String, page: Int, pageSize: Int, isShowCallback: Boolean)
        fun businessServiceList(parentIndustryId: Int)
        fun district(pid: Int, level: Int)
    }
    interface View : IndustryContract.View {
        fun classifyList(classifyList: ArrayList<ServiceClassifyBean>, flag: Int)
        /**
         * isAll has no counterpart in the Presenter's serviceList, so its value is decided by the
         * implementation.
         */
        fun serviceList(serviceList: ArrayList<GovernmentServiceListBean>, isAll: Boolean)
        fun businessServiceList(serviceList: ArrayList<BusinessServiceBean>)
        fun districtList(districtList: ArrayList<DistrictBean>, pid: Int)
        fun classifyOneList(classifyOneList: ArrayList<ServiceClassifyBean>)
        fun classifyTwoList(classifyTwoList: ArrayList<ServiceClassifyBean>)
        fun finishRefresh()
        fun provinceId() : Int
        fun cityId() : Int
        fun areaId() : Int
        fun industryId() : Int
        fun showCallback(callback : Class<out Callback>)
    }
}
