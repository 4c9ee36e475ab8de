/*
 * Wraps a list of BannerBean entries. The getter returns the stored list itself, not a copy, and
 * returns null if the list was never set.
 */
package com.example.zheqiyun.bean;

import java.util.List;

public class UniversityBannerBean {
    private List<BannerBean> university_pic;

    public List<BannerBean> getUniversity_pic() {
        return university_pic;
    }

    public void setUniversity_pic(List<BannerBean> university_pic) {
        this.university_pic = university_pic;
    }
}
