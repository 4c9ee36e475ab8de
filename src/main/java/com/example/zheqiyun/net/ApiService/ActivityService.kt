/*
 * Declares the Retrofit endpoints for creating, listing, deleting and applying to activities. Each
 * is sent as a form-encoded POST, and its result arrives as an RxJava Observable of
 * ResponseEntity. No request goes out until a caller subscribes, and each subscription makes its
 * own call.
 */
package com.example.zheqiyun.net.ApiService

import com.example.zheqiyun.bean.ActivityListBean

import io.reactivex.Observable

import java.util.ArrayList

import retrofit2.http.Field
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface ActivityService {
    /**
     * Each map entry becomes one form field, so the caller, not this interface, decides which
     * field names the server receives.
     */
    @FormUrlEncoded
    @POST("mobile/activity/activity_add")
    fun activityAdd(@FieldMap map: Map<String,String>):Observable<ResponseEntity<Any>>

    @FormUrlEncoded
    @POST("mobile/activity/activity_manage_list")
    fun activityManagerList(@Field("type") type: Int, @Field("page") page: Int,@Field("count") count: Int):Observable<ResponseEntity<ArrayList<ActivityListBean>>>

    @FormUrlEncoded
    @POST("mobile/activity/activity_delete")
    fun activityDel(@Field("id") id:Int):Observable<ResponseEntity<Any>>

    @FormUrlEncoded
    @POST("mobile/activity/activity_list")
    fun activityList(@FieldMap map: Map<String,String>):Observable<ResponseEntity<ArrayList<ActivityListBean>>>

    @FormUrlEncoded
    @POST("mobile/activity/recommend_apply")
    fun activityApply(@Field("id")id:Int):Observable<ResponseEntity<Any>>

    @FormUrlEncoded
    @POST("mobile/activity/publish_url")
    fun publishUrl(@Field("token") token:String):Observable<ResponseEntity<String>>
}
