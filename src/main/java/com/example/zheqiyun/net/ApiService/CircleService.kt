/*
 * Declares the circle endpoints: paged general, own and collected circle lists, deletion,
 * collecting, and a paged article list. Each is a form-encoded POST that returns an Observable of
 * ResponseEntity.
 */
package com.example.zheqiyun.net.ApiService

import com.example.zheqiyun.bean.CircleArticleBean
import com.example.zheqiyun.bean.CircleBean

import io.reactivex.Observable

import java.util.ArrayList

import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface CircleService {

    /**
     * Only circleList takes a type filter, while myCircleList and myCollectList page with page and
     * count alone.
     */
    @FormUrlEncoded
    @POST("mobile/circle/circle_list")
    fun circleList(@Field("page") page: Int,@Field("count") count:Int,@Field("type") type:Int):Observable<ResponseEntity<ArrayList<CircleBean>>>

    @FormUrlEncoded
    @POST("mobile/circle/my_circle_list")
    fun myCircleList(@Field("page") page: Int,@Field("count") count:Int):Observable<ResponseEntity<ArrayList<CircleBean>>>

    @FormUrlEncoded
    @POST("mobile/circle/collect_circle_list")
    fun myCollectList(@Field("page") page: Int,@Field("count") count:Int):Observable<ResponseEntity<ArrayList<CircleBean>>>

    @FormUrlEncoded
    @POST("mobile/circle/circle_delete")
    fun del(@Field("id") id:Int):Observable<ResponseEntity<Any>>

    /**
     * collect takes an id plus an integer type, and the type is sent unchanged as form text.
     */
    @FormUrlEncoded
    @POST("mobile/circle/collect")
    fun collect(@Field("id") id:Int,@Field("type") type: Int):Observable<ResponseEntity<Any>>

    @FormUrlEncoded
    @POST("mobile/circle/circle_article_list")
    fun articleList(@Field("page") page: Int,@Field("count") count: Int):Observable<ResponseEntity<ArrayList<CircleArticleBean>>>
}
