/*
 * Holds one interview entry in four fields, each read and written only through its own getter and
 * setter, with no checks or conversion, so null strings and an id of zero pass through unchanged.
 */
package com.example.zheqiyun.bean;

/**
 * One exclusive interview of the enterprise university.
 */
public class ExclusiveInterviewBean {
    /**
     * Reads as 0 until set, since an int field cannot be null.
     */
    private int id;
    private String img_src;
    private String title;
    private String intro;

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

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }
}
