package com.example.zheqiyun.bean;

/**
 * A content block as it is sent: the text, or the picture's uploaded key, with its type.
 */
public class UpContentBean {
    private String value;
    private int type;

    /**
     * Fixed once built: the class has neither setters nor getters.
     */
    public UpContentBean(String value, int type) {
        this.value = value;
        this.type = type;
    }
}
