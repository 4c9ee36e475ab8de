/*
 * Holds one activity of the enterprise university as plain fields with getters and setters and no
 * logic of its own. The field names keep the snake_case spelling of the data they hold, and
 * nothing is checked or converted: begin_time stays the string it was set to.
 */
package com.example.zheqiyun.bean;

/**
 * One activity of the enterprise university.
 */
public class UniversityActivityBean {
    private int id;
    private String img_src;
    private String activity_name;
    /**
     * Already formatted for display.
     */
    private String begin_time;
    /**
     * Province and city are two separate strings, and nothing here joins them for display.
     */
    private String province;
    private String city;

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

    public String getActivity_name() {
        return activity_name;
    }

    public void setActivity_name(String activity_name) {
        this.activity_name = activity_name;
    }

    public String getBegin_time() {
        return begin_time;
    }

    public void setBegin_time(String begin_time) {
        this.begin_time = begin_time;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }
}
