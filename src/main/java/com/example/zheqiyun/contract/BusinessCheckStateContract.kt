/*
 * Adds a business check state to the authentication-state contract using the same pattern. The
 * flag goes out through the presenter and comes back with the BusinessCheckStateBean, while the
 * model call takes a token.
 */
package com.example.zheqiyun.contract

import com.example.zheqiyun.bean.BusinessCheckStateBean
import com.example.zheqiyun.net.Retrofit.Observer

interface BusinessCheckStateContract {

    interface View : AuthenticationStateContract.View {
        fun businessCheckState(state: BusinessCheckStateBean,flag:Int)
    }

    interface Model : AuthenticationStateContract.Model {
        fun checkState(token:String,observer: Observer<BusinessCheckStateBean>)
    }

    interface Presenter : AuthenticationStateContract.Presenter {
        fun businessCheckState(flag:Int)
    }

}
