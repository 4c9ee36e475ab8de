/*
 * Carries one post of the circle feed: author name and head picture, business and company names,
 * the text, the media list with a cover, the time, the comment count with the first comments, and
 * the collect flag. As a MultiItemEntity, it lets a BaseQuickAdapter choose the row layout through
 * getItemType.
 */
package com.example.zheqiyun.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.ArrayList;

/**
 * One post of the circle feed with its pictures or video and its first comments.
 */
public class CircleBean implements MultiItemEntity {
    private int id;
    private String head;
    private String real_name;
    private String business_name;
    private String company_name;
    private String content;
    /**
     * 1 pictures, 2 video; picks the row layout.
     */
    private int media_type;
    private ArrayList<String> media;
    private String media_cover;
    private int create_time;
    /**
     * comment_total is the full count, while comment holds only the first comments, so the two can
     * differ, for example 12 against three entries.
     */
    private int comment_total;
    private ArrayList<CommentBean> comment;
    /**
     * 1 when the user has collected the post.
     */
    private int is_collect;

    /**
     * Returns media_type unchanged, so the layouts registered with the adapter must use the same
     * numbers, 1 and 2.
     */
    @Override
    public int getItemType() {
        return media_type;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getHead() {
        return head;
    }

    public void setHead(String head) {
        this.head = head;
    }

    public String getReal_name() {
        return real_name;
    }

    public void setReal_name(String real_name) {
        this.real_name = real_name;
    }

    public String getBusiness_name() {
        return business_name;
    }

    public void setBusiness_name(String business_name) {
        this.business_name = business_name;
    }

    public String getCompany_name() {
        return company_name;
    }

    public void setCompany_name(String company_name) {
        this.company_name = company_name;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getMedia_type() {
        return media_type;
    }

    public void setMedia_type(int media_type) {
        this.media_type = media_type;
    }

    /**
     * Returns the stored list, not a copy, so changes by a caller alter this post.
     */
    public ArrayList<String> getMedia() {
        return media;
    }

    public void setMedia(ArrayList<String> media) {
        this.media = media;
    }

    public String getMedia_cover() {
        return media_cover;
    }

    public void setMedia_cover(String media_cover) {
        this.media_cover = media_cover;
    }

    public int getCreate_time() {
        return create_time;
    }

    public void setCreate_time(int create_time) {
        this.create_time = create_time;
    }

    public int getComment_total() {
        return comment_total;
    }

    public void setComment_total(int comment_total) {
        this.comment_total = comment_total;
    }

    /**
     * Also returns the stored list, which stays null until set.
     */
    public ArrayList<CommentBean> getComment() {
        return comment;
    }

    public void setComment(ArrayList<CommentBean> comment) {
        this.comment = comment;
    }

    /**
     * An unset value reads 0, so a post counts as not collected unless the field is 1.
     */
    public int getIs_collect() {
        return is_collect;
    }

    public void setIs_collect(int is_collect) {
        this.is_collect = is_collect;
    }
}
