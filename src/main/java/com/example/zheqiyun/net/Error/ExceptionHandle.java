/*
 * Maps any Throwable from a request to a ResponseThrowable that holds a numeric code and a fixed
 * message. The app's Observer passes the result to OnFail.
 */
package com.example.zheqiyun.net.Error;

import com.google.gson.JsonParseException;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import retrofit2.HttpException;

/**
 * Turns a failed request into a code and a text the user can read.
 */
public class ExceptionHandle {
    public static final int HTTP_ERROR = 1003;
    public static final int PARSE_ERROR = 1001;
    public static final int NETWORK_ERROR = 1002;
    public static final int TIMEOUT_ERROR = 1004;
    public static final int UNKNOWN = 1000;

    /**
     * For example, a SocketTimeoutException gives code 1004. Anything unmatched, such as a
     * NullPointerException, falls through to UNKNOWN, 1000.
     */
    public static ResponseThrowable handleException(Throwable e) {
        // Retrofit raises HttpException for a non-2xx status, so a 500 response gives code 1003.
        if (e instanceof HttpException) {
            return new ResponseThrowable(e, HTTP_ERROR, "网络错误");
        } else if (e instanceof JsonParseException) {
            return new ResponseThrowable(e, PARSE_ERROR, "解析错误");
        } else if (e instanceof SocketTimeoutException) {
            return new ResponseThrowable(e, TIMEOUT_ERROR, "连接超时");
        } else if (e instanceof ConnectException || e instanceof UnknownHostException) {
            return new ResponseThrowable(e, NETWORK_ERROR, "连接失败");
        }
        return new ResponseThrowable(e, UNKNOWN, "未知错误");
    }

    public static class ResponseThrowable extends Exception {
        public int code;
        public String errorStr;

        public ResponseThrowable(Throwable throwable, int code, String errorStr) {
            // The text becomes getMessage() and the original error becomes getCause().
            super(errorStr, throwable);
            this.code = code;
            this.errorStr = errorStr;
        }
    }
}
