package com.example.zheqiyun.bean;

/**
 * Postage of an order to one address.
 */
public class PostageBean {
    private String postage;
    /**
     * Goods total from which postage is waived.
     */
    private String free_postage;

    public String getPostage() {
        return postage;
    }

    public void setPostage(String postage) {
        this.postage = postage;
    }

    /**
     * Compare as numbers, not as text: "100".compareTo("99.5") is negative.
     */
    public String getFree_postage() {
        return free_postage;
    }

    public void setFree_postage(String free_postage) {
        this.free_postage = free_postage;
    }
}
