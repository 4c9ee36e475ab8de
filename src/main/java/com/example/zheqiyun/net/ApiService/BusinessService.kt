/*
 * Groups the form-encoded POST endpoints for businesses: industry and district lookups,
 * application state, creation, profiles and teams, members, goods under mobile/business_goods, and
 * join applications. Every call returns a cold Observable of ResponseEntity, so nothing reaches
 * the server until it is subscribed to. Several calls combine a caller-built field map with a list
 * field, and the map supplies every key beyond the fixed ones declared here.
 */
package com.example.zheqiyun.net.ApiService

import com.example.zheqiyun.bean.ApplyBean
import com.example.zheqiyun.bean.BusinessCheckStateBean
import com.example.zheqiyun.bean.BusinessGoodsDetailBean
import com.example.zheqiyun.bean.BusinessListBean
import com.example.zheqiyun.bean.BusinessMsgBean
import com.example.zheqiyun.bean.BusinessTeamBean
import com.example.zheqiyun.bean.CreateBusinessBean
import com.example.zheqiyun.bean.DistrictBean
import com.example.zheqiyun.bean.GoodsListBean
import com.example.zheqiyun.bean.GoodsManagerBean
import com.example.zheqiyun.bean.IndustryBean
import com.example.zheqiyun.bean.MemberListBean

import io.reactivex.Observable

import java.util.ArrayList

import retrofit2.http.Field
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface BusinessService {

    @FormUrlEncoded
    @POST("mobile/business/industry_list")
    fun industryList(@Field("pid") pid:Int):Observable<ResponseEntity<ArrayList<IndustryBean>>>

    /**
     * getDistrict sends the same pid field plus a level and posts under mobile/user, not
     * mobile/business, even though it is declared here.
     */
    @FormUrlEncoded
    @POST("mobile/user/district")
    fun getDistrict(@Field("pid") pid:Int,@Field("level") level:Int):Observable<ResponseEntity<ArrayList<DistrictBean>>>

    @FormUrlEncoded
    @POST("mobile/business/business_check_state")
    fun businessCheckState(@Field("token") token:String):Observable<ResponseEntity<BusinessCheckStateBean>>

    @FormUrlEncoded
    @POST("mobile/business/business_apply_cancel")
    fun cancelApply(@Field("token") token:String):Observable<ResponseEntity<Any>>

    /**
     * Retrofit expands the industry list into one industry[] field per element, in list order,
     * ahead of the map's fields. An empty list sends no industry[] field at all.
     */
    @FormUrlEncoded
    @POST("mobile/business/business_add")
    fun createBusiness(@Field("industry[]") industry:ArrayList<String>,@FieldMap map: MutableMap<String,String>):Observable<ResponseEntity<CreateBusinessBean>>

    @FormUrlEncoded
    @POST("mobile/business/business_list")
    fun businessList(@FieldMap map: Map<String,String>):Observable<ResponseEntity<ArrayList<BusinessListBean>>>

    @FormUrlEncoded
    @POST("mobile/business/business_team_list")
    fun businessTeamList(@Field("token") token:String):Observable<ResponseEntity<ArrayList<BusinessTeamBean>>>

    @FormUrlEncoded
    @POST("mobile/business/business_msg")
    fun businessMsg(@Field("id") id:Int):Observable<ResponseEntity<BusinessMsgBean>>

    @FormUrlEncoded
    @POST("mobile/business/business_apply")
    fun businessApply(@Field("num") num:String):Observable<ResponseEntity<Any>>

    /**
     * Expands industry the same way createBusiness does, but the response body is read as Any, so
     * no typed data comes back.
     */
    @FormUrlEncoded
    @POST("mobile/business/business_check_edit")
    fun businessCheckEdit(@Field("industry[]") industry:ArrayList<String>,@FieldMap map: Map<String,String>):Observable<ResponseEntity<Any>>

    @FormUrlEncoded
    @POST("mobile/business/member_list")
    fun memberList(@Field("id") id:Int):Observable<ResponseEntity<MemberListBean>>

    @FormUrlEncoded
    @POST("mobile/business/member_import")
    fun importMember(@Field("id") id:Int,@Field("member") member:String):Observable<ResponseEntity<Any>>

    /**
     * memberEdit and addMember send the same four fields and differ only in their path, so calling
     * one in place of the other still compiles.
     */
    @FormUrlEncoded
    @POST("mobile/business/member_edit")
    fun memberEdit(@Field("id") id:Int,@Field("mobile") mobile:String,@Field("type") type:Int,@Field("remark") remark:String):Observable<ResponseEntity<Any>>

    @FormUrlEncoded
    @POST("mobile/business/member_add")
    fun addMember(@Field("id") id:Int,@Field("mobile") mobile:String,@Field("type") type:Int,@Field("remark") remark:String):Observable<ResponseEntity<Any>>

    /**
     * memberDel sends id together with mobile, the same pair of fields that memberEdit and
     * addMember send.
     */
    @FormUrlEncoded
    @POST("mobile/business/member_delete")
    fun memberDel(@Field("id") id:Int,@Field("mobile") mobile:String):Observable<ResponseEntity<Any>>

    /**
     * goodsManagerList and myGoodsManagerList take the same four fields and share a result type;
     * only the endpoint path differs.
     */
    @FormUrlEncoded
    @POST("mobile/business_goods/goods_manager")
    fun goodsManagerList(@Field("type") type:Int,@Field("state") state:Int,@Field("page") page:Int,@Field("count") count:Int):Observable<ResponseEntity<ArrayList<GoodsManagerBean>>>

    @FormUrlEncoded
    @POST("mobile/business_goods/my_goods")
    fun myGoodsManagerList(@Field("type") type: Int,@Field("state") state: Int,@Field("page") page: Int,@Field("count") count:Int):Observable<ResponseEntity<ArrayList<GoodsManagerBean>>>

    @FormUrlEncoded
    @POST("mobile/business_goods/goods_msg")
    fun goodsDetail(@Field("id") id:Int):Observable<ResponseEntity<BusinessGoodsDetailBean>>

    @FormUrlEncoded
    @POST("mobile/business_goods/goods_status")
    fun goodsStateChange(@Field("id") id:Int,@Field("status") status:Int):Observable<ResponseEntity<Any>>

    /**
     * applyList and goodsList page with the same id, type, page and count fields, and the type
     * value is passed through uninterpreted.
     */
    @FormUrlEncoded
    @POST("mobile/business/business_apply_list")
    fun applyList(@Field("id") id:Int,@Field("type") type: Int,@Field("page") page: Int,@Field("count") count:Int):Observable<ResponseEntity<ArrayList<ApplyBean>>>

    @FormUrlEncoded
    @POST("mobile/business/business_goods_list")
    fun goodsList(@Field("id") id:Int,@Field("type") type: Int,@Field("page") page: Int,@Field("count") count:Int):Observable<ResponseEntity<ArrayList<GoodsListBean>>>

    /**
     * Two overloads share the name businessEdit and the business_edit path. This one sends the
     * caller's map first, then one industry[] field per list entry, while the next one sends only
     * back_img and id.
     */
    @FormUrlEncoded
    @POST("mobile/business/business_edit")
    fun businessEdit(@FieldMap map: Map<String,String>,@Field("industry[]") industry: ArrayList<String>):Observable<ResponseEntity<Any>>

    @FormUrlEncoded
    @POST("mobile/business/business_edit")
    fun businessEdit(@Field("back_img")back_img:String,@Field("id")id: Int):Observable<ResponseEntity<Any>>

    /**
     * goodsEdit and goodsAdd both expand play_pic into repeated play_pic[] fields after the map's
     * fields, so an empty list leaves no play_pic[] entry in the request.
     */
    @FormUrlEncoded
    @POST("mobile/business_goods/goods_edit")
    fun goodsEdit(@FieldMap map: Map<String,String>,@Field("play_pic[]") play_pic:ArrayList<String>):Observable<ResponseEntity<Any>>

    @FormUrlEncoded
    @POST("mobile/business/business_apply_check")
    fun applyCheck(@Field("id") id:Int,@Field("type") type: Int,@Field("apply_id") apply_id:Int):Observable<ResponseEntity<Any>>

    @FormUrlEncoded
    @POST("mobile/business_goods/goods_add")
    fun goodsAdd(@FieldMap map: Map<String,String>,@Field("play_pic[]") play_pic:ArrayList<String>):Observable<ResponseEntity<Any>>
}
