package com.example.zheqiyun.net.ApiService

import com.example.zheqiyun.bean.UserBean

import io.reactivex.Observable

import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/**
 * Login by SMS code, the automatic login with the stored token, and the change of mobile number.
 */
interface LoginService {
    /**
     * Sends a login code to the number.
     */
    @FormUrlEncoded
    @POST("mobile/user/login_verify")
    fun loginVerify(@Field("mobile") mobile: String): Observable<ResponseEntity<Any>>

    /**
     * registration is the push registration id; type is the device type, 1 for Android.
     */
    @FormUrlEncoded
    @POST("mobile/user/verify_login")
    fun verifyLogin(@Field("mobile") mobile: String, @Field("verify") verify: String,
                     @Field("registration") registration: String, @Field("type") type: Int): Observable<ResponseEntity<UserBean>>

    /**
     * Answers with the user for a token stored earlier. SplashModel sends it at start.
     */
    @FormUrlEncoded
    @POST("mobile/user/auto_login")
    fun autoLogin(@Field("token") token: String): Observable<ResponseEntity<UserBean>>

    /**
     * Ends the session of the token.
     */
    @FormUrlEncoded
    @POST("mobile/user/logout")
    fun logout(@Field("token") token: String): Observable<ResponseEntity<Any>>

    /**
     * Sends a code to the new number. changeMobile then sends that number and the code together.
     */
    @FormUrlEncoded
    @POST("mobile/user/change_mobile_verify")
    fun changeMobileVerify(@Field("mobile") mobile: String): Observable<ResponseEntity<Any>>

    /**
     * verify is the code that changeMobileVerify sent to this same number.
     */
    @FormUrlEncoded
    @POST("mobile/user/change_mobile")
    fun changeMobile(@Field("mobile") mobile: String, @Field("verify") verify: String): Observable<ResponseEntity<Any>>
}
