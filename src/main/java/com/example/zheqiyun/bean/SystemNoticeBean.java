/*
 * Holds one system message: ids, type, text and creation time, each behind a plain getter and
 * setter with no checks.
 */
package com.example.zheqiyun.bean;

/**
 * One system message; type decides which screen target_id opens.
 */
public class SystemNoticeBean {
    /**
     * The message's own id, separate from target_id.
     */
    private int id;
    private int type;
    /**
     * Means nothing alone; the screen it points to depends on type, so read both together.
     */
    private int target_id;
    private String title;
    private String content;
    /**
     * Seconds since the epoch.
     */
    private int create_time;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getTarget_id() {
        return target_id;
    }

    public void setTarget_id(int target_id) {
        this.target_id = target_id;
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

    public int getCreate_time() {
        return create_time;
    }

    public void setCreate_time(int create_time) {
        this.create_time = create_time;
    }
}
