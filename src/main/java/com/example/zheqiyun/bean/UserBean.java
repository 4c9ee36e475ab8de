/*
 * Carries the logged-in user's fields as plain getters and setters with no logic of its own. The
 * session token, the IM account pair, the contact and profile strings and the identity number are
 * stored exactly as set, and nothing here checks, saves or clears them.
 */
package com.example.zheqiyun.bean;

/**
 * The logged-in user as the login answers it; token identifies the session.
 */
public class UserBean {
    /**
     * Stored as given and never checked, so a null token stays null until setToken is called.
     */
    private String token;
    /**
     * NetEase IM account and its token.
     */
    private String yx_uuid;
    /**
     * Set and read independently of yx_uuid, so either can be null while the other is not.
     */
    private String yx_token;
    private String mobile;
    private String head;
    private String real_name;
    private String user_num;
    /**
     * 0 until the real name is verified.
     */
    private int identity;
    /**
     * company_name and business_name are separate fields, each set and read on its own.
     */
    private String company_name;
    private String business_name;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getYx_uuid() {
        return yx_uuid;
    }

    public void setYx_uuid(String yx_uuid) {
        this.yx_uuid = yx_uuid;
    }

    public String getYx_token() {
        return yx_token;
    }

    public void setYx_token(String yx_token) {
        this.yx_token = yx_token;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getHead() {
        return head;
    }

    public void setHead(String head) {
        this.head = head;
    }

    public String getReal_name() {
        return real_name;
    }

    public void setReal_name(String real_name) {
        this.real_name = real_name;
    }

    public String getUser_num() {
        return user_num;
    }

    public void setUser_num(String user_num) {
        this.user_num = user_num;
    }

    public int getIdentity() {
        return identity;
    }

    /**
     * Any int is accepted; the only value with a meaning documented here is 0.
     */
    public void setIdentity(int identity) {
        this.identity = identity;
    }

    public String getCompany_name() {
        return company_name;
    }

    public void setCompany_name(String company_name) {
        this.company_name = company_name;
    }

    public String getBusiness_name() {
        return business_name;
    }

    public void setBusiness_name(String business_name) {
        this.business_name = business_name;
    }
}
