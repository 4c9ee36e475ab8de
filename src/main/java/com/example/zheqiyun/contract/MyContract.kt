/*
 * Contract for the user's own page, extending BusinessCheckStateContract with a publish request
 * that yields a URL string. The Model takes a token that publish does not.
 */
package com.example.zheqiyun.contract

import com.example.zheqiyun.net.Retrofit.Observer

interface MyContract {
    interface Model : BusinessCheckStateContract.Model {
        fun publishUrl(token: String, observer: Observer<String>)
    }
    interface Presenter : BusinessCheckStateContract.Presenter {
        fun publish()
    }
    interface View : BusinessCheckStateContract.View {
        fun publishUrl(url: String)
    }
}
