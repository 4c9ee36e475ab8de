/*
 * Gathers the home and profile endpoints: home data, profile edits, an upload token, company and
 * personal authentication, enterprise university and government service lists, benefit activities,
 * info and system messages, user search and version check. All are POSTs that return an Observable
 * of ResponseEntity, and every one except museumClassifyList is form-encoded. Several calls send
 * only the token field and take no other input.
 */
package com.example.zheqiyun.net.ApiService

import com.example.zheqiyun.bean.AuthenticationBean
import com.example.zheqiyun.bean.BigLoveClassifyBean
import com.example.zheqiyun.bean.BigLoveDetailBean
import com.example.zheqiyun.bean.BusinessServiceBean
import com.example.zheqiyun.bean.ExclusiveInterviewBean
import com.example.zheqiyun.bean.GovernmentServiceListBean
import com.example.zheqiyun.bean.HomeMsgBean
import com.example.zheqiyun.bean.MuseumBean
import com.example.zheqiyun.bean.NoticeBean
import com.example.zheqiyun.bean.QnTokenBean
import com.example.zheqiyun.bean.ServiceClassifyBean
import com.example.zheqiyun.bean.SystemNoticeBean
import com.example.zheqiyun.bean.UUidBean
import com.example.zheqiyun.bean.UnReadInfoBean
import com.example.zheqiyun.bean.UniversityActivityBean
import com.example.zheqiyun.bean.UniversityBannerBean
import com.example.zheqiyun.bean.VersionBean

import io.reactivex.Observable

import java.util.ArrayList

import retrofit2.http.Field
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface HomeService {
    @FormUrlEncoded
    @POST("mobile/home/home_msg")
    fun homeMsg(@Field("token") token:String):Observable<ResponseEntity<HomeMsgBean>>

    @FormUrlEncoded
    @POST("mobile/personal/personal_edit")
    fun personalEdit(@Field("head") head:String,@Field("user_num") user_num: String):Observable<ResponseEntity<Any>>

    /**
     * head, company_license, front_img and img_src in other calls are plain String fields, so
     * these endpoints receive text only, never file bytes.
     */
    @FormUrlEncoded
    @POST("mobile/user/qi_niu_token")
    fun getQnToken(@Field("token") token:String):Observable<ResponseEntity<QnTokenBean>>

    @FormUrlEncoded
    @POST("mobile/personal/company_authentication")
    fun companyAuthentication(@Field("company_name")company_name:String,@Field("company_code") company_code: String,@Field("position")position:String,@Field("company_license")company_license:String):Observable<ResponseEntity<Any>>

    /**
     * Sends only front_img, and the result comes back as an AuthenticationBean, separate from the
     * final submission through userAuthentication's map.
     */
    @FormUrlEncoded
    @POST("mobile/personal/user_authentication_ocr")
    fun authenticationOcr(@Field("front_img")front_img:String):Observable<ResponseEntity<AuthenticationBean>>

    @FormUrlEncoded
    @POST("mobile/personal/user_authentication")
    fun userAuthentication(@FieldMap map: Map<String, String>):Observable<ResponseEntity<Any>>

    /**
     * The authentication state is read as a plain String, not as a typed bean.
     */
    @FormUrlEncoded
    @POST("mobile/personal/user_authentication_state")
    fun authenticationState(@Field("token") token: String):Observable<ResponseEntity<String>>

    @FormUrlEncoded
    @POST("mobile/home/university_msg")
    fun universityBanner(@Field("token") token: String):Observable<ResponseEntity<UniversityBannerBean>>

    /**
     * city is a non-null String and is always sent, so a caller with no city filter must still
     * pass a value.
     */
    @FormUrlEncoded
    @POST("mobile/enterprise_university/enterprise_activity_list")
    fun activityList(@Field("type") type:Int,@Field("city") city:String,@Field("page") page: Int,@Field("page_count") pageCount:Int):Observable<ResponseEntity<ArrayList<UniversityActivityBean>>>

    /**
     * exclusiveInterview, governmentServiceList and serviceList accept caller-built maps, so their
     * filter and paging field names are set by the caller.
     */
    @FormUrlEncoded
    @POST("mobile/enterprise_university/enterprise_interview_list")
    fun exclusiveInterview(@FieldMap map: Map<String,String>):Observable<ResponseEntity<ArrayList<ExclusiveInterviewBean>>>

    @FormUrlEncoded
    @POST("mobile/enterprise_university/enterprise_museum_list")
    fun museumList(@Field("cid") cid:Int,@Field("page") page: Int,@Field("page_count") page_count:Int):Observable<ResponseEntity<ArrayList<MuseumBean>>>

    @FormUrlEncoded
    @POST("mobile/enterprise_government/enterprise_government_list")
    fun governmentServiceList(@FieldMap map: Map<String,String>):Observable<ResponseEntity<ArrayList<GovernmentServiceListBean>>>

    @FormUrlEncoded
    @POST("mobile/enterprise_government/enterprise_government_classify_list")
    fun classifyList(@Field("gid") gid:Int):Observable<ResponseEntity<ArrayList<ServiceClassifyBean>>>

    @FormUrlEncoded
    @POST("mobile/enterprise_government/business_goods_list")
    fun serviceList(@FieldMap map: Map<String,String>):Observable<ResponseEntity<ArrayList<BusinessServiceBean>>>

    @FormUrlEncoded
    @POST("mobile/benefit_activity/benefit_activity_classify_list")
    fun bigLoveClassify(@Field("token") token:String):Observable<ResponseEntity<ArrayList<BigLoveClassifyBean>>>

    /**
     * bigLoveApply and bigLoveApplyAgain send the same five fields. The second adds id and posts
     * to benefit_activity_edit instead of benefit_activity_add.
     */
    @FormUrlEncoded
    @POST("mobile/benefit_activity/benefit_activity_add")
    fun bigLoveApply(@Field("tid") tid:Int,@Field("img_src") img_src:String,@Field("title") title:String,@Field("content") content:String,@Field("province") province:String):Observable<ResponseEntity<Any>>

    @FormUrlEncoded
    @POST("mobile/benefit_activity/benefit_activity_detail")
    fun bigLoveDetail(@Field("id") id:Int):Observable<ResponseEntity<BigLoveDetailBean>>

    @FormUrlEncoded
    @POST("mobile/benefit_activity/benefit_activity_edit")
    fun bigLoveApplyAgain(@Field("id") id:Int,@Field("tid") tid:Int,@Field("img_src") img_src:String,@Field("title") title:String,@Field("content") content:String,@Field("province") province:String):Observable<ResponseEntity<Any>>

    @POST("mobile/enterprise_university/enterprise_museum_classify_list")
    fun museumClassifyList():Observable<ResponseEntity<ArrayList<ServiceClassifyBean>>>

    /**
     * Info and system messages mirror each other: a paged list, a read call and an unread call
     * returning UnReadInfoBean, each taking only paging fields or the token; systemDel removes one
     * system entry by id.
     */
    @FormUrlEncoded
    @POST("mobile/info/info_list")
    fun noticeList(@Field("page") page:Int,@Field("count") count: Int):Observable<ResponseEntity<ArrayList<NoticeBean>>>

    @FormUrlEncoded
    @POST("mobile/info/info_read")
    fun noticeRead(@Field("token") token:String):Observable<ResponseEntity<Any>>

    @FormUrlEncoded
    @POST("mobile/info/info_unread")
    fun infoUnread(@Field("token") token: String):Observable<ResponseEntity<UnReadInfoBean>>

    @FormUrlEncoded
    @POST("mobile/info/info_system_delete")
    fun systemDel(@Field("id") id: Int):Observable<ResponseEntity<Any>>

    @FormUrlEncoded
    @POST("mobile/info/info_system_list")
    fun systemList(@Field("page") page: Int,@Field("count") count: Int):Observable<ResponseEntity<ArrayList<SystemNoticeBean>>>

    @FormUrlEncoded
    @POST("mobile/info/info_system_read")
    fun systemRead(@Field("token") token: String):Observable<ResponseEntity<Any>>

    @FormUrlEncoded
    @POST("mobile/info/info_system_unread")
    fun systemUnread(@Field("token") token: String):Observable<ResponseEntity<UnReadInfoBean>>

    /**
     * keyword is sent as given, and the result comes back as a single UUidBean, not a list.
     */
    @FormUrlEncoded
    @POST("mobile/user/user_search")
    fun userSearch(@Field("keyword") keyword:String):Observable<ResponseEntity<UUidBean>>

    /**
     * version is an Int, so the caller must send a numeric value rather than a text version name;
     * type is passed through unchanged.
     */
    @FormUrlEncoded
    @POST("mobile/user/check_version")
    fun checkVersion(@Field("version") version:Int,@Field("type") type:Int):Observable<ResponseEntity<VersionBean>>
}
