/*
 * Holds one shop list entry in four fields behind plain getters and setters that apply no checks
 * or conversion.
 */
package com.example.zheqiyun.bean;

/**
 * One goods item of the shop list.
 */
public class GoodsBean {
    private int id;
    private String img_src;
    private String goods_name;
    /**
     * A String, not a number, so parse it before any sum; this class does nothing with a null or
     * non-numeric value.
     */
    private String price;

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

    public String getGoods_name() {
        return goods_name;
    }

    public void setGoods_name(String goods_name) {
        this.goods_name = goods_name;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }
}
