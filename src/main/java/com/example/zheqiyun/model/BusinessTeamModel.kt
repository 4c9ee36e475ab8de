/*
 * Loads the business team list through the business service.
 */
package com.example.zheqiyun.model

import com.example.zheqiyun.bean.BusinessTeamBean
import com.example.zheqiyun.contract.BusinessTeamContract
import com.example.zheqiyun.net.Retrofit.Observer
import com.example.zheqiyun.net.Retrofit.RetrofitManager

class BusinessTeamModel:BusinessTeamContract.Model {
    override fun businessTeamList(token: String, observer: Observer<ArrayList<BusinessTeamBean>>) {
        // Leaves threading and subscription to RetrofitManager's applySchedulers, which receives
        // the observer here in place of a subscribe call.
        RetrofitManager.getSingleton()
            .BusinessService()
            .businessTeamList(token)
            .compose(RetrofitManager.getSingleton().applySchedulers(observer))
    }
}
