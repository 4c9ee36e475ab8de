/*
 * Holds one activity list entry as plain fields with getters and setters, and plugs into the
 * adapter library's multi-item support. getItemType hands back media_type, so the same number that
 * describes the entry's media also selects which item view the adapter uses. Changing media_type
 * therefore changes both the stored value and the view type.
 */
package com.example.zheqiyun.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class ActivityListBean implements MultiItemEntity {
    private int id;
    /**
     * Kept as an int, so any value above 2147483647 cannot be held here.
     */
    private int create_time;
    private String city;
    private String media;
    private String media_cover;
    private String name;
    private int recommend_state;
    private String content;
    private int media_type;
    private String business_name;
    private String industry_name;

    /**
     * The adapter library calls this to choose an item layout. An entry whose media_type was never
     * set reports 0, the int default.
     */
    @Override
    public int getItemType() {
        return media_type;
    }

    public int getId() { return id; }

    public void setId(int id) { this.id = id; }

    public int getMedia_type() {
        return media_type;
    }

    /**
     * This also changes getItemType's result, since both read the same field.
     */
    public void setMedia_type(int media_type) {
        this.media_type = media_type;
    }

    public int getCreate_time() {
        return create_time;
    }

    public void setCreate_time(int create_time) {
        this.create_time = create_time;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getMedia() {
        return media;
    }

    public void setMedia(String media) {
        this.media = media;
    }

    public String getMedia_cover() {
        return media_cover;
    }

    public void setMedia_cover(String media_cover) {
        this.media_cover = media_cover;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getRecommend_state() {
        return recommend_state;
    }

    public void setRecommend_state(int recommend_state) {
        this.recommend_state = recommend_state;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getBusiness_name() {
        return business_name;
    }

    public void setBusiness_name(String business_name) {
        this.business_name = business_name;
    }

    public String getIndustry_name() {
        return industry_name;
    }

    public void setIndustry_name(String industry_name) {
        this.industry_name = industry_name;
    }
}
