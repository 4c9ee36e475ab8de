package com.example.zheqiyun.bean;

/**
 * One government service entry.
 */
public class GovernmentServiceListBean {
    private int id;
    private String title;
    /**
     * Already formatted for display, unlike the int seconds of other beans.
     */
    private String create_time;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Returns the text as received; no parsing or time-zone change happens here.
     */
    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }
}
