/*
 * Holds one chamber goods row for the manager's lists: its media, name, place, industry and shelf
 * status, each in a private field behind a plain getter and setter. No field is checked or
 * converted.
 */
package com.example.zheqiyun.bean;

/**
 * A chamber goods item in the manager's lists.
 */
public class GoodsManagerBean {
    private int id;
    private int pic_type;
    private String pic;
    private String pic_cover;
    private String name;
    /**
     * Kept apart from city; nothing here joins the two.
     */
    private String area;
    private String city;
    private String industry_name;
    /**
     * 1 on the shelf, 0 off.
     */
    private int status;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getPic_type() {
        return pic_type;
    }

    public void setPic_type(int pic_type) {
        this.pic_type = pic_type;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getPic_cover() {
        return pic_cover;
    }

    public void setPic_cover(String pic_cover) {
        this.pic_cover = pic_cover;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getIndustry_name() {
        return industry_name;
    }

    public void setIndustry_name(String industry_name) {
        this.industry_name = industry_name;
    }

    /**
     * Returns the raw int; to change the shelf state a caller passes 1 or 0 to setStatus, since
     * nothing here toggles it.
     */
    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
