/*
 * Exposes the address book endpoints under mobile/goods: a paged list, lookup by id, add, edit and
 * delete. Each is a form-encoded POST that returns an Observable of ResponseEntity.
 */
package com.example.zheqiyun.net.ApiService

import com.example.zheqiyun.bean.AddressBean

import io.reactivex.Observable

import retrofit2.http.Field
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface AddressService {
    /**
     * The pageSize argument is sent as page_count, whereas ActivityService's list call names its
     * size field count.
     */
    @FormUrlEncoded
    @POST("mobile/goods/address_list")
    fun getAddressList(@Field("page") page:Int,@Field("page_count") pageSize:Int):Observable<ResponseEntity<List<AddressBean>>>

    @FormUrlEncoded
    @POST("mobile/goods/address_msg")
    fun addressDetail(@Field("id") id:Int):Observable<ResponseEntity<AddressBean>>

    @FormUrlEncoded
    @POST("mobile/goods/address_edit")
    fun addressEdit(@FieldMap map: Map<String,String>):Observable<ResponseEntity<Any>>

    @FormUrlEncoded
    @POST("mobile/goods/address_add")
    fun addressAdd(@FieldMap map: Map<String,String>):Observable<ResponseEntity<Any>>

    @FormUrlEncoded
    @POST("mobile/goods/address_delete")
    fun addressDel(@Field("id") id:Int):Observable<ResponseEntity<Any>>
}
