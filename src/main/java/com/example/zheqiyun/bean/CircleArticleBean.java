package com.example.zheqiyun.bean;

/**
 * One article of the circle's article list; the text itself is a web page.
 */
public class CircleArticleBean {
    private int id;
    private String title;
    /**
     * An int, which stops at 2147483647, too small for a present-day time counted in milliseconds
     * since the epoch.
     */
    private int create_time;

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

    public int getCreate_time() {
        return create_time;
    }

    public void setCreate_time(int create_time) {
        this.create_time = create_time;
    }
}
