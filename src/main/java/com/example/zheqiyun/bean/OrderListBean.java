/*
 * Holds one order of the list: id, number, state, item count, prices and goods lines, each behind
 * a plain getter and setter. Unlike OrderDetailBean it has no receiver, address or total price
 * field.
 */
package com.example.zheqiyun.bean;

import java.util.ArrayList;

/**
 * One order of the order list; id is the oid the order actions take.
 */
public class OrderListBean {
    /**
     * An int key, separate from the String order_num; nothing here ties the two together.
     */
    private int id;
    private String order_num;
    /**
     * 1 awaiting payment, 2 awaiting shipment, 3 awaiting receipt, 4 completed.
     */
    private int order_state;
    /**
     * Number of goods items.
     */
    private int amount;
    private String goods_price;
    private String postage;
    private ArrayList<ItemOrderListBean> son_order_list;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getOrder_num() {
        return order_num;
    }

    public void setOrder_num(String order_num) {
        this.order_num = order_num;
    }

    public int getOrder_state() {
        return order_state;
    }

    public void setOrder_state(int order_state) {
        this.order_state = order_state;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public String getGoods_price() {
        return goods_price;
    }

    public void setGoods_price(String goods_price) {
        this.goods_price = goods_price;
    }

    public String getPostage() {
        return postage;
    }

    public void setPostage(String postage) {
        this.postage = postage;
    }

    /**
     * Returns the stored list itself, null until set.
     */
    public ArrayList<ItemOrderListBean> getSon_order_list() {
        return son_order_list;
    }

    public void setSon_order_list(ArrayList<ItemOrderListBean> son_order_list) {
        this.son_order_list = son_order_list;
    }
}
