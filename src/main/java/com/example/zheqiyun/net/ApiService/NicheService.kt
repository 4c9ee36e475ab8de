package com.example.zheqiyun.net.ApiService

import com.example.zheqiyun.bean.NicheListBean
import com.example.zheqiyun.bean.NicheTypeBean

import io.reactivex.Observable

import retrofit2.http.Field
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/**
 * Niche Api接口
 */
interface NicheService {

    /**
     * 利基市场列表
     * @param map Map<String,String>
     * @return Observable<ResponseEntity<ArrayList<NicheListBean>>>
     */
    @POST("mobile/niche/niche_list")
    @FormUrlEncoded
    fun nicheList(@FieldMap map: Map<String, String>): Observable<ResponseEntity<ArrayList<NicheListBean>>>

    /**
     * 利基市场列表管理
     * @param type Int
     * @param page Int
     * @param count Int
     * @return Observable<ResponseEntity<ArrayList<NicheListBean>>>
     */
    @POST("mobile/niche/niche_manage_list")
    @FormUrlEncoded
    fun nicheManagerList(@Field("type") type: Int, @Field("page") page: Int, @Field("count") count: Int): Observable<ResponseEntity<ArrayList<NicheListBean>>>

    /**
     * 删除利基市场
     * @param id Int
     * @return Observable<ResponseEntity<Any>>
     */
    @POST("mobile/niche/niche_delete")
    @FormUrlEncoded
    fun nicheDel(@Field("id") id: Int): Observable<ResponseEntity<Any>>

    /**
     * 利基市场申请推荐
     * @param id Int
     * @return Observable<ResponseEntity<Any>>
     */
    @POST("mobile/niche/recommend_apply")
    @FormUrlEncoded
    fun nicheApply(@Field("id") id: Int): Observable<ResponseEntity<Any>>

    /**
     * 利基市场类型
     * @param token String
     * @return Observable<ResponseEntity<ArrayList<NicheTypeBean>>>
     */
    @POST("mobile/niche/niche_type_list")
    @FormUrlEncoded
    fun nicheTypeList(@Field("token") token: String): Observable<ResponseEntity<ArrayList<NicheTypeBean>>>

}
