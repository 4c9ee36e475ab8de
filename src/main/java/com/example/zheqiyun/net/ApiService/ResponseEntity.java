package com.example.zheqiyun.net.ApiService;

/**
 * The answer of every endpoint: {code, msg, data}; code 1 is success, any other code a failure
 * that msg explains.
 */
public class ResponseEntity<T> {
    /**
     * Observer.onNext compares code with this value. Any other code is a failure the server
     * reports.
     */
    public static final int SUCCESS = 1;

    /**
     * Gson fills these fields by reflection, so no setters are needed. data stays null when the
     * answer lacks it.
     */
    private int code;
    private String msg;
    private T data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }
}
