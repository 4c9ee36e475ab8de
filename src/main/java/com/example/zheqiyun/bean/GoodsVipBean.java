/*
 * Holds one exclusive achievement entry in three fields behind plain getters and setters.
 */
package com.example.zheqiyun.bean;

/**
 * One exclusive achievement entry; id opens its web page.
 */
public class GoodsVipBean {
    /**
     * Reads as 0 until set, since an int field has no null.
     */
    private int id;
    private String img_src;
    private String title;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getImg_src() {
        return img_src;
    }

    public void setImg_src(String img_src) {
        this.img_src = img_src;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
