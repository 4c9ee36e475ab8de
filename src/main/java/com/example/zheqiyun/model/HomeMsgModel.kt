/*
 * Loads the home message bean for the current user, on top of whatever IndustryModel provides.
 */
package com.example.zheqiyun.model

import com.example.zheqiyun.bean.HomeMsgBean
import com.example.zheqiyun.contract.HomeMsgContract
import com.example.zheqiyun.net.Retrofit.Observer
import com.example.zheqiyun.net.Retrofit.RetrofitManager
import com.example.zheqiyun.util.SpHelper
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class HomeMsgModel : IndustryModel(), HomeMsgContract.Model {
    override fun homeMsg(observer: Observer<HomeMsgBean>) {
        // The token is read from SpHelper at call time rather than passed as a parameter, so it
        // reflects whatever is stored when homeMsg runs.
        RetrofitManager.getSingleton().HomeService().homeMsg(SpHelper.getToken())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(observer)
    }
}
