/*
 * Carries one join application as the server sends it: the applicant's real name and mobile, the
 * operator, and the review state. It has plain getters and setters and no checks.
 */
package com.example.zheqiyun.bean;

/**
 * An application to join a chamber.
 */
public class ApplyBean {
    private int id;
    private String real_name;
    private String mobile;
    private String operator;
    /**
     * 1 passed, 2 refused; 0 while waiting.
     */
    private int state;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getReal_name() {
        return real_name;
    }

    public void setReal_name(String real_name) {
        this.real_name = real_name;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getOperator() {
        return operator;
    }

    public void setOperator(String operator) {
        this.operator = operator;
    }

    /**
     * An unset state reads 0, which is the same as waiting.
     */
    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }
}
