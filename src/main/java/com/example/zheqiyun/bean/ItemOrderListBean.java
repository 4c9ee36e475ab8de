/*
 * Holds one goods line of an order with image, name, price and quantity, each behind a plain
 * getter and setter; OrderDetailBean and OrderListBean both hold a list of these as
 * son_order_list.
 */
package com.example.zheqiyun.bean;

/**
 * One goods line of an order.
 */
public class ItemOrderListBean {
    private String img_src;
    private String goods_name;
    /**
     * A String while amount is an int, so a line total needs price parsed first.
     */
    private String price;
    /**
     * Quantity of this line.
     */
    private int amount;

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

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }
}
