/*
 * Declares identity verification on top of the Qn token contract. The presenter's authentication
 * takes no arguments, so it gathers the name, ID number and image values from the view's getters
 * into the map for the model.
 */
package com.example.zheqiyun.contract

import com.example.zheqiyun.bean.AuthenticationBean
import com.example.zheqiyun.net.Retrofit.Observer

interface UserAuthenticationContract {
    interface Model : QnContract.Model {
        fun authentication(map: Map<String, String>, observer: Observer<Any>)

        fun authenticationOcr(frontImg: String, observer: Observer<AuthenticationBean>)
    }

    interface View : QnContract.View {
        fun realName(): String

        fun idNum(): String

        fun frontImg(): String

        fun backImg(): String

        fun identificationSuccess()

        /**
         * Carries the OCR result along with both path values, so the view can pair the recognised
         * fields with the image they came from.
         */
        fun authenticationOcrBean(bean: AuthenticationBean, path: String, qnPath: String)

        /**
         * isFront tells the view whether the upload fills the front or the back image.
         */
        fun upImgSuccess(path: String, qnPath: String, isFront: Boolean)

    }

    interface Presenter : QnContract.Presenter {
        fun authentication()
        fun authenticationOcr(frontImg: String, path: String)
        fun upDateImg(path: String, isFront: Boolean)
    }
}
