/*
 * Connects the home search view to BasePresenter and adds no behavior of its own.
 */
package com.example.zheqiyun.presenter

import com.example.zheqiyun.contract.HomeSearchContract

class HomeSearchPresenter(view: HomeSearchContract.View): BasePresenter<HomeSearchContract.View>(view), HomeSearchContract.Presenter {


}
