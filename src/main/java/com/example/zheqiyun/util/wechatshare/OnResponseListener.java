package com.example.zheqiyun.util.wechatshare;

/**
 * The outcome of a share to WeChat.
 */
public interface OnResponseListener {
    void onSuccess();

    void onCancel();

    /**
     * From WXShare message is never null; it falls back to a fixed text.
     */
    void onFail(String message);
}
