package com.example.zheqiyun.bean;

/**
 * One notice of the info list.
 */
public class NoticeBean {
    private String poster;
    private String title;
    private String content;
    /**
     * Detail image; empty when the notice has no detail page.
     */
    private String pic;
    /**
     * Seconds since the epoch.
     */
    private int create_time;

    public String getPoster() {
        return poster;
    }

    public void setPoster(String poster) {
        this.poster = poster;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    /**
     * Multiply by 1000L to get milliseconds; with an int 1000 the product overflows for
     * present-day values.
     */
    public int getCreate_time() {
        return create_time;
    }

    public void setCreate_time(int create_time) {
        this.create_time = create_time;
    }
}
