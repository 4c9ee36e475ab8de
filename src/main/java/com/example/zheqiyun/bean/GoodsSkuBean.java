/*
 * Holds one SKU's stock id, spec style and price as plain fields with getters and setters.
 */
package com.example.zheqiyun.bean;

public class GoodsSkuBean {
    private int stock_id;
    private String spec_style;
    /**
     * The price is kept as text, so any arithmetic or comparison needs parsing first.
     */
    private String price;

    public int getStock_id() {
        return stock_id;
    }

    public void setStock_id(int stock_id) {
        this.stock_id = stock_id;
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
}
