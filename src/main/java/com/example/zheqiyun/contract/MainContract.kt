/*
 * Contract for the main screen's version check and unread count. The Model's unread takes a system
 * Boolean, and the View's unread receives a count with the same flag, so system and other counts
 * arrive separately.
 */
package com.example.zheqiyun.contract

import com.example.zheqiyun.bean.UnReadInfoBean
import com.example.zheqiyun.bean.VersionBean
import com.example.zheqiyun.interfaces.IBaseModel
import com.example.zheqiyun.interfaces.IBaseView
import com.example.zheqiyun.net.Retrofit.Observer
import com.example.zheqiyun.presenter.IBasePresenter
import com.liulishuo.filedownloader.BaseDownloadTask

interface MainContract {
    interface Model : IBaseModel {
        fun checkVersion(version: Int, type: Int, observer: Observer<VersionBean>)
        fun unread(system: Boolean, observer: Observer<UnReadInfoBean>)
    }
    interface Presenter : IBasePresenter {
        fun checkVersion(version: Int, type: Int)
        fun unread()
    }
    interface View : IBaseView {
        fun version(version: VersionBean)
        /**
         * Takes a FileDownloader BaseDownloadTask. No method in this contract starts that
         * download.
         */
        fun downLoadSuccess(task: BaseDownloadTask)
        fun unread(count: Int, system: Boolean)
    }
}
