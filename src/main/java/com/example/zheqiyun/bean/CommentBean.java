/*
 * Holds one comment's text and real_name as plain fields; both stay null until their setters are
 * called.
 */
package com.example.zheqiyun.bean;

public class CommentBean {
    private String content;
    private String real_name;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getReal_name() {
        return real_name;
    }

    public void setReal_name(String real_name) {
        this.real_name = real_name;
    }
}
