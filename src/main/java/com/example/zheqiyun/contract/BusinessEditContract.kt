/*
 * Turns the business detail contract into an editable form. The view exposes each field. Industry
 * is a list that the model takes separately from the string map, and isHide is an Int. The logo
 * uploads through upLogo and reports a path and qnPath, and getQnToken fetches a QnTokenBean that
 * is declared on this contract itself.
 */
package com.example.zheqiyun.contract

import com.example.zheqiyun.bean.QnTokenBean
import com.example.zheqiyun.net.Retrofit.Observer

import java.util.ArrayList

interface BusinessEditContract {

    interface View : BusinessMsgContract.View {
        fun id(): Int
        fun phone(): String
        fun consultPhone(): String
        fun intelligencePhone(): String
        fun email(): String
        fun property(): String
        fun logo(): String
        fun industry(): ArrayList<String>
        fun province(): String
        fun city(): String
        fun address(): String
        fun intro(): String
        fun lat(): String
        fun lng(): String
        fun isHide(): Int
        fun upLogoSuccess(path: String, qnPath: String)
        fun editSuccess()
    }

    interface Model : BusinessMsgContract.Model {
        fun businessEdit(map: MutableMap<String, String>,industry: ArrayList<String>, observer: Observer<Any>)
        fun getQnToken(token: String, observer: Observer<QnTokenBean>)
    }

    interface Presenter : BusinessMsgContract.Presenter {
        fun upLogo(path:String)
        fun businessEdit()
        fun getQnToken()
    }

}
