package com.example.zheqiyun.bean;

/**
 * Identity card details recognized by OCR from the front image.
 */
public class AuthenticationBean {
    /**
     * Both fields stay null when nothing was recognized.
     */
    private String real_name;
    /**
     * The identity card number.
     */
    private String num;

    public String getReal_name() {
        return real_name;
    }

    public void setReal_name(String real_name) {
        this.real_name = real_name;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }
}
