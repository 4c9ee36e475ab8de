/*
 * Covers the shopping flow as form-encoded POSTs: classification, search and detail of goods, SKU
 * lookup, cart management, order confirmation and submission, payment, logistics and the order
 * list. Checkout passes through confirmation (immediate or from cart ids), postage for an
 * address_id, and submission, whose result is read as a String. Order detail, payment, logistics,
 * receipt, close and delete all key on an integer oid. Each method returns a cold Observable of
 * ResponseEntity, so the request runs only on subscription.
 */
package com.example.zheqiyun.net.ApiService

import com.example.zheqiyun.bean.CartBean
import com.example.zheqiyun.bean.ConfirmOrderBean
import com.example.zheqiyun.bean.GoodsBean
import com.example.zheqiyun.bean.GoodsDetailBean
import com.example.zheqiyun.bean.GoodsSkuBean
import com.example.zheqiyun.bean.GoodsVipBean
import com.example.zheqiyun.bean.LogisticsMsgBean
import com.example.zheqiyun.bean.OrderDetailBean
import com.example.zheqiyun.bean.OrderListBean
import com.example.zheqiyun.bean.PostageBean
import com.example.zheqiyun.bean.ServiceClassifyBean
import com.example.zheqiyun.bean.WeChatBean

import io.reactivex.Observable

import java.util.ArrayList

import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface GoodsService {

    @FormUrlEncoded
    @POST("mobile/goods/goods_classify_list")
    fun goodsClassify(@Field("goods_type") goods_type:Int):Observable<ResponseEntity<ArrayList<ServiceClassifyBean>>>

    /**
     * All five fields are always sent because none is nullable, so a caller that wants no name
     * filter must still pass some string.
     */
    @FormUrlEncoded
    @POST("mobile/goods/goods_list")
    fun goodsList(@Field("goods_name") goodsName:String,@Field("goods_type") type:Int,@Field("first_classify") first_classify:Int,@Field("page") page:Int,@Field("page_count") page_count:Int):Observable<ResponseEntity<ArrayList<GoodsBean>>>

    @FormUrlEncoded
    @POST("mobile/goods/goods_detail")
    fun goodsDetail(@Field("goods_id") goods_id:Int):Observable<ResponseEntity<GoodsDetailBean>>

    @FormUrlEncoded
    @POST("mobile/goods/exclusive_achievement_list")
    fun goodsVipResult(@Field("page") page:Int,@Field("page_count") page_count:Int):Observable<ResponseEntity<ArrayList<GoodsVipBean>>>

    /**
     * Posts to goods_sku_price. sku_list is a single String the caller must build, since no list
     * expansion happens here.
     */
    @FormUrlEncoded
    @POST("mobile/goods/goods_sku_price")
    fun goodsSkuStock(@Field("goods_id") goods_id:Int,@Field("sku_list") skuList:String):Observable<ResponseEntity<GoodsSkuBean>>

    /**
     * num is typed String here and in goodsConfirmOrder, but Int in cartEdit and referOrder;
     * either way Retrofit sends its text form.
     */
    @FormUrlEncoded
    @POST("mobile/goods/goods_cart_add")
    fun goodsAddCart(@Field("goods_id") goods_id:Int,@Field("stock_id") stock_id:Int,@Field("num") num:String):Observable<ResponseEntity<Any>>

    @FormUrlEncoded
    @POST("mobile/goods/immediate_confirm_order")
    fun goodsConfirmOrder(@Field("goods_type") goods_type:Int,@Field("goods_id") goods_id:Int,@Field("stock_id") stock_id:Int,@Field("num") num:String):Observable<ResponseEntity<ArrayList<ConfirmOrderBean>>>

    @FormUrlEncoded
    @POST("mobile/goods/goods_cart_list")
    fun cartList(@Field("page") page:Int,@Field("page_count") page_count:Int):Observable<ResponseEntity<ArrayList<CartBean>>>

    @FormUrlEncoded
    @POST("mobile/goods/goods_cart_edit")
    fun cartEdit(@Field("goods_cart_id") id:Int,@Field("num") num:Int):Observable<ResponseEntity<Any>>

    @FormUrlEncoded
    @POST("mobile/goods/goods_cart_delete")
    fun cartDel(@Field("goods_cart_id") id:Int):Observable<ResponseEntity<Any>>

    /**
     * cartConfirmOrder and cartReferOrder take the cart ids as one goods_cart_id_str String built
     * by the caller, not as repeated fields.
     */
    @FormUrlEncoded
    @POST("mobile/goods/goods_cart_confirm_order")
    fun cartConfirmOrder(@Field("goods_cart_id_str") str:String):Observable<ResponseEntity<ArrayList<ConfirmOrderBean>>>

    @FormUrlEncoded
    @POST("mobile/goods/get_order_postage")
    fun orderPostage(@Field("address_id") address_id:Int):Observable<ResponseEntity<PostageBean>>

    @FormUrlEncoded
    @POST("mobile/order/goods_cart_refer_order")
    fun cartReferOrder(@Field("goods_cart_id_str") str:String,@Field("address_id") address_id:Int):Observable<ResponseEntity<String>>

    /**
     * The immediate-purchase counterpart of cartReferOrder identifies goods by goods_id and
     * stock_id instead of cart ids, and it also returns a String.
     */
    @FormUrlEncoded
    @POST("mobile/order/immediate_refer_order")
    fun referOrder(@Field("goods_id") goodsId:Int,@Field("stock_id") stockId:Int,@Field("num") num:Int,@Field("address_id") address_id:Int):Observable<ResponseEntity<String>>

    @FormUrlEncoded
    @POST("mobile/order/order_detail")
    fun orderDetail(@Field("oid") oid:Int):Observable<ResponseEntity<OrderDetailBean>>

    /**
     * weChatPay yields a typed WeChatBean, while aliPay below returns its payload as a plain
     * String.
     */
    @FormUrlEncoded
    @POST("mobile/order/wx_pay_order")
    fun weChatPay(@Field("oid") oid:Int):Observable<ResponseEntity<WeChatBean>>

    @FormUrlEncoded
    @POST("mobile/order/ali_pay_order")
    fun aliPay(@Field("oid") oid:Int):Observable<ResponseEntity<String>>

    @FormUrlEncoded
    @POST("mobile/order/order_logistics")
    fun logisticsMsg(@Field("oid") oid:Int):Observable<ResponseEntity<LogisticsMsgBean>>

    @FormUrlEncoded
    @POST("mobile/order/order_receive")
    fun orderReceiver(@Field("oid") oid: Int):Observable<ResponseEntity<Any>>

    /**
     * Pages with page and page_count, unlike the count field used by the business and circle
     * lists.
     */
    @FormUrlEncoded
    @POST("mobile/order/order_list")
    fun orderList(@Field("order_state") order_state:Int,@Field("page") page: Int,@Field("page_count") page_count:Int):Observable<ResponseEntity<ArrayList<OrderListBean>>>

    @FormUrlEncoded
    @POST("mobile/order/order_close")
    fun orderClose(@Field("oid") oid: Int):Observable<ResponseEntity<Any>>

    @FormUrlEncoded
    @POST("mobile/order/order_delete")
    fun orderDel(@Field("oid") oid: Int):Observable<ResponseEntity<Any>>
}
