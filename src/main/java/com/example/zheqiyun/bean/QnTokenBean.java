/*
 * Holds the single upload token string, read back unchanged through its getter.
 */
package com.example.zheqiyun.bean;

/**
 * Upload token for Qiniu storage.
 */
public class QnTokenBean {
    private String uptoken;

    public String getUptoken() {
        return uptoken;
    }

    public void setUptoken(String uptoken) {
        this.uptoken = uptoken;
    }
}
