package com.example.zheqiyun.bean;

/**
 * One goods line in the user's cart; id is the cart line id that editing, deleting and checking
 * out refer to.
 */
public class CartBean {
    private int id;
    private String img_src;
    private String goods_name;
    private String spec_style;
    /**
     * Kept as a String, so parse it before doing any arithmetic.
     */
    private String price;
    /**
     * A line total is price parsed times num. For example, "12.50" and 3 give 37.50.
     */
    private int num;
    /**
     * Local selection state, not part of the answer.
     */
    private boolean isCheck;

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

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public boolean isCheck() {
        return isCheck;
    }

    /**
     * Named setCheck while the field is isCheck. The accessor pair is isCheck and setCheck.
     */
    public void setCheck(boolean check) {
        this.isCheck = check;
    }
}
