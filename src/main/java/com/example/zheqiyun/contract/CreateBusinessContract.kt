/*
 * Serves one form for both creating a business and editing an existing one. The view exposes each
 * field together with a teamId, a team list comes from businessTeamList, and the image upload
 * reports a path and qnPath. createBusiness returns a CreateBusinessBean and the view then gets an
 * id in createSucceed, while businessEdit reports only success. The model takes industry as a list
 * separate from the string map, and businessMsg loads existing details by id, with the loading
 * flag kept at the presenter.
 */
package com.example.zheqiyun.contract

import com.example.zheqiyun.bean.BusinessMsgBean
import com.example.zheqiyun.bean.BusinessTeamBean
import com.example.zheqiyun.bean.CreateBusinessBean
import com.example.zheqiyun.net.Retrofit.Observer
import com.kingja.loadsir.callback.Callback

import java.util.ArrayList

interface CreateBusinessContract {

    interface View : QnContract.View {
        fun businessPic(): String
        fun name(): String
        fun id(): Int
        fun businessTeamList(teamBean: ArrayList<BusinessTeamBean>)
        fun teamId(): Int
        fun manager(): String
        fun member(): String
        fun businessCode(): String
        fun industry(): ArrayList<String>
        fun province(): String
        fun city(): String
        fun address(): String
        fun lat(): String
        fun lng(): String
        fun upDateImgSuccess(path: String, qnPath: String)
        fun createSucceed(id: Int)
        fun businessMsg(msgBean: BusinessMsgBean)
        fun businessEditSuccess()
        fun showCallback(callback: Class<out Callback>)
    }

    interface Model : QnContract.Model {
        fun businessTeamList(token: String, observer: Observer<ArrayList<BusinessTeamBean>>)
        fun createBusiness(industry: ArrayList<String>, map: MutableMap<String, String>, observer: Observer<CreateBusinessBean>)
        fun businessEdit(industry: ArrayList<String>, map: MutableMap<String, String>, observer: Observer<Any>)
        fun businessMsg(id: Int, observer: Observer<BusinessMsgBean>)
    }

    interface Presenter : QnContract.Presenter {
        fun businessTeamList()
        fun createBusiness()
        fun uploadImg(path: String)
        fun businessMsg(id: Int, isShowLoading: Boolean)
        fun businessEdit()
    }

}
