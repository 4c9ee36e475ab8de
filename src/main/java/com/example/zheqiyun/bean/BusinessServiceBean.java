/*
 * Holds one service row of the government services list: id, picture address, goods name, area,
 * city and industry name, as the server sends them. It carries names only, with no ids for the
 * region or the industry.
 */
package com.example.zheqiyun.bean;

/**
 * One service offered by a business, as listed under government services.
 */
public class BusinessServiceBean {
    private int id;
    /**
     * pic is kept as one address string, and a missing picture leaves it null.
     */
    private String pic;
    private String goods_name;
    private String area;
    private String city;
    private String industry_name;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public void setGoods_name(String goods_name) {
        this.goods_name = goods_name;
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
}
