/*
 * Uploads a license image through the shared upload contract. It then submits a company name,
 * code, position and a companyLicense string for authentication.
 */
package com.example.zheqiyun.contract

import com.example.zheqiyun.net.Retrofit.Observer

interface CompanyAuthenticationContract {

    interface View : QnContract.View {
        fun authenticationSuccess()
        fun upDateImgSuccess(path: String, qnPath: String)
    }

    interface Model : QnContract.Model {
        fun authentication(companyName: String, companyCode: String, position: String, companyLicense: String, observer: Observer<Any>)
    }

    interface Presenter : QnContract.Presenter {
        fun upDateImg(path: String)
        fun authentication(companyName: String, companyCode: String, position: String, companyLicense: String)
    }

}
