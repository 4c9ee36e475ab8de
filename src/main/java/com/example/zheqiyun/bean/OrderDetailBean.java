/*
 * Holds one full order: state and number, receiver and address parts, creation time, amounts and
 * the goods lines. The address comes as four separate strings and the money values as strings, so
 * display code must join and parse them itself. Goods lines use ItemOrderListBean, the same line
 * type OrderListBean holds.
 */
package com.example.zheqiyun.bean;

import java.util.ArrayList;

/**
 * One order with its receiver, goods lines and amounts.
 */
public class OrderDetailBean {
    /**
     * 1 awaiting payment, 2 awaiting shipment, 3 shipped, 4 completed, 8 and 9 closed.
     */
    private int order_state;
    private String order_num;
    private String receive_name;
    private String receive_phone;
    private String province;
    private String city;
    private String district;
    private String address;
    /**
     * Epoch seconds; boxed, so an absent value reads as null.
     */
    private Integer create_time;
    /**
     * Number of goods items.
     */
    private int amount;
    private String goods_price;
    private String postage;
    /**
     * Held as given rather than worked out from goods_price and postage; nothing here checks that
     * they add up.
     */
    private String total_price;
    private ArrayList<ItemOrderListBean> son_order_list;

    public int getOrder_state() {
        return order_state;
    }

    public void setOrder_state(int order_state) {
        this.order_state = order_state;
    }

    public String getOrder_num() {
        return order_num;
    }

    public void setOrder_num(String order_num) {
        this.order_num = order_num;
    }

    public String getReceive_name() {
        return receive_name;
    }

    public void setReceive_name(String receive_name) {
        this.receive_name = receive_name;
    }

    public String getReceive_phone() {
        return receive_phone;
    }

    public void setReceive_phone(String receive_phone) {
        this.receive_phone = receive_phone;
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

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    /**
     * Returns the boxed value, which may be null.
     */
    public Integer getCreate_time() {
        return create_time;
    }

    public void setCreate_time(Integer create_time) {
        this.create_time = create_time;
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

    public String getTotal_price() {
        return total_price;
    }

    public void setTotal_price(String total_price) {
        this.total_price = total_price;
    }

    public ArrayList<ItemOrderListBean> getSon_order_list() {
        return son_order_list;
    }

    public void setSon_order_list(ArrayList<ItemOrderListBean> son_order_list) {
        this.son_order_list = son_order_list;
    }
}
