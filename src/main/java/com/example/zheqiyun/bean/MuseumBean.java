/*
 * Holds one museum entry as an id and a list image address, behind plain getters and setters with
 * no checks.
 */
package com.example.zheqiyun.bean;

/**
 * One enterprise museum entry.
 */
public class MuseumBean {
    private int id;
    private String list_img_src;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getList_img_src() {
        return list_img_src;
    }

    public void setList_img_src(String list_img_src) {
        this.list_img_src = list_img_src;
    }
}
