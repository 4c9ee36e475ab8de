/*
 * Wraps a single yx_uuid string, which is null until setYx_uuid is called.
 */
package com.example.zheqiyun.bean;

public class UUidBean {
    private String yx_uuid;

    public String getYx_uuid() {
        return yx_uuid;
    }

    public void setYx_uuid(String yx_uuid) {
        this.yx_uuid = yx_uuid;
    }
}
