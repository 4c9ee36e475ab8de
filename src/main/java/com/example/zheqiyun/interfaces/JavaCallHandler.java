package com.example.zheqiyun.interfaces;

/**
 * The page's answer to a handler the app called on it.
 */
public interface JavaCallHandler {
    /**
     * data is the page's answer as the bridge passes it, a String.
     */
    void OnHandler(String handlerName, String data);
}
