/*
 * Contract for profile editing, built on QnContract. The Presenter's personalEdit takes both a
 * local path and an uploaded qnPath, while the Model's version takes a single head string.
 */
package com.example.zheqiyun.contract

import com.example.zheqiyun.net.Retrofit.Observer

interface PersonalEditContract {
    interface Model : QnContract.Model {
        fun personalEdit(head: String, userNum: String, observer: Observer<Any>)
    }
    interface Presenter : QnContract.Presenter {
        fun personalEdit(head: String, qnPath: String, userNum: String)
        fun upImg(path: String)
    }
    interface View : QnContract.View {
        fun personalEditSuccess()
        fun upImgSuccess(path: String, qnPath: String)
    }
}
