package com.example.zheqiyun.bean;

import java.io.Serializable;

/**
 * One goods line of an order to confirm; the list goes whole to the pay screen as an Intent extra.
 */
public class ConfirmOrderBean implements Serializable {
    /**
     * The goods id when buying at once, the cart line id when ordering from the cart.
     */
    private String id;
    /**
     * Like every field here, a String, which keeps the bean Serializable; any new field must be
     * Serializable too, or putting the list into the Intent fails.
     */
    private String stock_id;
    private String img_src;
    private String goods_name;
    private String spec_style;
    /**
     * Kept as a String, so parse it before doing any arithmetic.
     */
    private String price;
    /**
     * The quantity is text as well, so a line total parses both: price "12.50" with num "2" gives
     * 25.00.
     */
    private String num;
    /**
     * HTML description, shown instead of the goods list for web-priced goods.
     */
    private String goods_detail;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getStock_id() {
        return stock_id;
    }

    public void setStock_id(String stock_id) {
        this.stock_id = stock_id;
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

    public String getSpec_style() {
        return spec_style;
    }

    public void setSpec_style(String spec_style) {
        this.spec_style = spec_style;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public String getGoods_detail() {
        return goods_detail;
    }

    public void setGoods_detail(String goods_detail) {
        this.goods_detail = goods_detail;
    }
}
