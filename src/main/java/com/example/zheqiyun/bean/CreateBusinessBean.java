package com.example.zheqiyun.bean;

/**
 * The answer to creating a chamber.
 */
public class CreateBusinessBean {
    /**
     * An int, so it reads 0 until it is set.
     */
    private int business_id;

    public int getBusiness_id() {
        return business_id;
    }

    public void setBusiness_id(int business_id) {
        this.business_id = business_id;
    }
}
