package com.example.zheqiyun.interfaces;

import com.github.lzyzsd.jsbridge.CallBackFunction;

/**
 * A call from the web page: which handler the page called, its data, and the function that
 * answers the page.
 */
public interface JsHandler {
    /**
     * Answer the page through function; data arrives as a String to be parsed by the handler.
     */
    void OnHandler(String handlerName, String data, CallBackFunction function);
}
