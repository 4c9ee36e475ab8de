/*
 * Drives the goods detail screen. It loads the goods, tracks which option the user picked in each
 * spec group, and asks for stock once every group has a pick. For goods_type 1 the stock result
 * goes to the view; for type 2 it goes straight into confirmOrder. Two fields hold the selection
 * state: tips keeps the option names by group position, and skuMap maps each group id to its
 * option id, with -1 meaning unselected. initSkuData must fill both before skuAdapterSelect runs.
 * The detail load drives LoadSir state pages, while the stock, cart and order calls use the
 * showLoading/hideLoading dialog.
 */
package com.example.zheqiyun.presenter

import android.annotation.SuppressLint
import com.example.zheqiyun.adapter.SkuListAdapter
import com.example.zheqiyun.bean.ConfirmOrderBean
import com.example.zheqiyun.bean.GoodsDetailBean
import com.example.zheqiyun.bean.GoodsSkuBean
import com.example.zheqiyun.callback.ErrorCallback
import com.example.zheqiyun.callback.LoadingCallback
import com.example.zheqiyun.callback.TimeoutCallback
import com.example.zheqiyun.contract.GoodsDetailContract
import com.example.zheqiyun.model.GoodsDetailModel
import com.example.zheqiyun.net.Error.ExceptionHandle.ResponseThrowable
import com.example.zheqiyun.net.Retrofit.Observer
import com.google.gson.Gson
import com.kingja.loadsir.callback.SuccessCallback
import io.reactivex.disposables.Disposable

class GoodsDetailPresenter(view: GoodsDetailContract.View) :
    BasePresenter<GoodsDetailContract.View>(view), GoodsDetailContract.Presenter {

    /**
     * Network layer for this screen. Each request passes an Observer whose OnDisposable registers
     * the subscription with the base presenter.
     */
    var model = GoodsDetailModel()
    //存储 规格中间选中状态
    private val tips = ArrayList<String>()
    //存储 sku 规格 下标
    private val skuMap = HashMap<Int, Int>()



    /**
     * Shows the loading page on subscribe, the timeout page on OnFail and the error page on
     * OnFailMessage. On success it switches to the content page before handing over the bean, even
     * when the bean is null.
     */
    override fun goodsDetail(goodsId: Int) {
       model.goodsDetail(goodsId,object :Observer<GoodsDetailBean>(){
           override fun OnSuccess(t: GoodsDetailBean?, message: String?) {
               view.showCallback(SuccessCallback::class.java)
               t?.let {
                   view.goodsDetail(it)
               }
           }

           override fun OnFail(e: ResponseThrowable?) {
               view.showCallback(TimeoutCallback::class.java)
           }

           override fun OnFailMessage(message: String?, code: Int) {
                view.showCallback(ErrorCallback::class.java)
           }
           override fun OnDisposable(d: Disposable?) {
               register(d)
               view.showCallback(LoadingCallback::class.java)
           }

           override fun OnCompleted() {

           }

       })

    }

    override fun goodsSkuStock(goodsId: Int, skuListStr: String, goodsType: Int) {
       model.goodsSkuStock(goodsId,skuListStr,object :Observer<GoodsSkuBean>(){
           // Set once type 2 goes on to confirmOrder, which then hides the loading itself.
           private var confirming = false

           override fun OnSuccess(t: GoodsSkuBean?, message: String?) {
               // Type 1 gives the stock bean to the view. Type 2 orders quantity "1" of the
               // returned stock_id directly, and its OnCompleted leaves the loading alone. Any
               // other type ignores the result.
               when(goodsType){
                   1 -> {
                       t?.let {
                           view.goodsSkuBean(it)
                       }
                   }
                   2 -> {
                       t?.let {
                           confirming = true
                           confirmOrder(goodsType,goodsId,it.stock_id,"1")
                       }
                   }
               }
           }

           override fun OnFail(e: ResponseThrowable?) {
               view.hideLoading()
               view.onMsg(e?.errorStr)
           }

           override fun OnCompleted() {
               // Loading is hidden here unless the chained confirmOrder took it over, which hides
               // it when it finishes.
               if(!confirming){
                   view.hideLoading()
               }
           }

           // Unlike OnFail, this does not hide the loading itself.
           override fun OnFailMessage(message: String?, code: Int) {
               view.onMsg(message)
           }

           override fun OnDisposable(d: Disposable?) {
               register(d)
               view.showLoading()
           }

       })
    }

    override fun goodsAddCart(goodsId: Int, stockId: Int, num: String) {
        // -1 is the value the view's stock id is reset to while a new combination is looked up in
        // skuAdapterSelect. So this blocks adding to the cart until a real stock id has been set.
        if(stockId == -1){
            view.onMsg("规格选择失败")
            return
        }
        model.goodsAddCart(goodsId,stockId,num,object :Observer<Any>(){
            override fun OnSuccess(t: Any?, message: String?) {
                view.goodsAddCartSucceed()
                view.onMsg(message)
            }

            override fun OnFail(e: ResponseThrowable?) {
                view.onMsg(e?.errorStr)
            }

            override fun OnCompleted() {
                view.hideLoading()
            }

            override fun OnFailMessage(message: String?, code: Int) {
                view.onMsg(message)
            }

            override fun OnDisposable(d: Disposable?) {
                register(d)
                view.showLoading()
            }

        })
    }

    override fun confirmOrder(goodsType : Int, goodsId: Int, stockId: Int,num : String) {
        if(stockId == -1){
            view.onMsg("规格选择失败")
            return
        }
        // goodsType is passed back to the view together with the order list.
        model.confirmOrder(goodsType,goodsId,stockId,num,object :Observer<ArrayList<ConfirmOrderBean>>(){
            override fun OnSuccess(t: ArrayList<ConfirmOrderBean>?, message: String?) {
               t?.let {
                   view.confirmOrderData(it,goodsType)
               }
            }

            override fun OnFail(e: ResponseThrowable?) {
                view.onMsg(e?.errorStr)
                view.hideLoading()
            }

            override fun OnCompleted() {
                view.hideLoading()
            }

            override fun OnFailMessage(message: String?, code: Int) {
                view.onMsg(message)
            }

            override fun OnDisposable(d: Disposable?) {
                register(d)
                view.showLoading()
            }

        })
    }



    /**
     * Adds one empty tips slot per sku group and marks every group id as unselected. For groups
     * with ids 5 and 9 this gives tips ["",""] and skuMap {5=-1, 9=-1}. tips is indexed by
     * layoutPosition later, so this must run first.
     */
    @SuppressLint("UseSparseArrays")
    fun initSkuData(goodsBean: GoodsDetailBean) {
        // 初始化 规格Map 默认为 -1
        for (i in 0 until goodsBean.sku_list.size){
            tips.add("")
            skuMap[goodsBean.sku_list[i].id] = -1
        }
    }

    fun skuAdapterSelect(
        goodsBean: GoodsDetailBean,
        skuAdapter: SkuListAdapter,
        position: Int,
        layoutPosition: Int
    ) {
        // 设置规格选中图标
        for (i in 0 until goodsBean.sku_list[layoutPosition].son_list.size){
            // Radio behaviour within one group: every option is cleared, then only the tapped one
            // is checked.
            goodsBean.sku_list[layoutPosition].son_list[i].setCheck(false)
        }
        goodsBean.sku_list[layoutPosition].son_list[position].setCheck(true)
        // 刷新规格
        skuAdapter.notifyDataSetChanged()
        //记录 选择的规格列表 并刷新菜单
        tips[layoutPosition] =
            goodsBean.sku_list[layoutPosition].son_list[position].name
        // The summary covers every group in order, including empty slots for groups not chosen
        // yet.
        view.skuSelectText(getTips(tips))

        // 存储当前已选项
        skuMap[goodsBean.sku_list[layoutPosition].id] = goodsBean.sku_list[layoutPosition].son_list[position].id
        // 判断是否有全选
        if(isHasCheck()){
            // Resetting the stock id first makes goodsAddCart and confirmOrder refuse with 规格选择失败
            // until the view gets a stock id again.
            view.setStockId(-1)
            goodsSkuStock(goodsBean.id,getSkuListStr(),goodsBean.goods_type)
        }
    }

     /**
      * Each name is followed by '#' and the last character is dropped. ["红","L"] gives "已选择:红#L"
      * and ["红",""] gives "已选择:红#". An empty list gives "已选择", because the colon is what gets cut.
      */
     private fun getTips(tips: List<String>): String {
        val tipsBuilder = StringBuilder()
        tipsBuilder.append("已选择:")
        for (str in tips)
            tipsBuilder.append("$str#")

        return tipsBuilder.substring(0, tipsBuilder.length - 1)
    }


    /**
     * Returns true when no group still holds -1. An empty skuMap also returns true.
     */
    fun isHasCheck(): Boolean {
        var check = true
        for (k in skuMap.keys) {
            skuMap[k]?.let {
                if (-1 == it)
                    check = false
            }
        }
        return check
    }

    // 获取每个规格选中结果
    fun getSkuListStr(): String {
        val skuList = ArrayList<Int>()
        for (k in skuMap.keys) {
            skuMap[k]?.let {
                skuList.add(it)
            }
        }
        // Values come out in HashMap key order, not sku_list order. For example, {5=12, 9=30}
        // becomes [12,30], and this JSON array is the skuListStr sent to goodsSkuStock.
        return Gson().toJson(skuList)
    }
}
