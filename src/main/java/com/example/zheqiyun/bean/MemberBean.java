package com.example.zheqiyun.bean;

import java.io.Serializable;

/**
 * A chamber member or contact phone, known by its mobile number.
 */
public class MemberBean implements Serializable {
    /**
     * Only String and int fields, which keeps the bean Serializable; a new field must be
     * Serializable too.
     */
    private String name;
    private String mobile;
    /**
     * 2 manager, 3 member.
     */
    private int type;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
