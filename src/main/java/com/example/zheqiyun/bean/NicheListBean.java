/*
 * Holds one business opportunity with its publisher's profile and the post itself, in plain fields
 * behind getters and setters that apply no checks or conversion. The recommend state and creation
 * time are ints, the pictures a list of strings, and every other field is text.
 */
package com.example.zheqiyun.bean;

import java.util.ArrayList;

/**
 * A business opportunity (商机) with its publisher.
 */
public class NicheListBean {
    private int id;
    /**
     * 0 not applied for, 1 in review, 2 recommended.
     */
    private int recommend_state;
    /**
     * Seconds since 1970.
     */
    private int create_time;
    private String head;
    private String real_name;
    private String business_name;
    private String company_name;
    private String position;
    private String industry_name;
    private String city;
    private String type_name;
    /**
     * Stored as given; nothing here trims or limits it.
     */
    private String content;
    private ArrayList<String> pic;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getRecommend_state() {
        return recommend_state;
    }

    public void setRecommend_state(int recommend_state) {
        this.recommend_state = recommend_state;
    }

    public int getCreate_time() {
        return create_time;
    }

    public void setCreate_time(int create_time) {
        this.create_time = create_time;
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

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public String getIndustry_name() {
        return industry_name;
    }

    public void setIndustry_name(String industry_name) {
        this.industry_name = industry_name;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getType_name() {
        return type_name;
    }

    public void setType_name(String type_name) {
        this.type_name = type_name;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * Returns the stored list itself, which is null until set, so check before iterating.
     */
    public ArrayList<String> getPic() {
        return pic;
    }

    public void setPic(ArrayList<String> pic) {
        this.pic = pic;
    }
}
