package com.example.zheqiyun.bean;

/**
 * An industry of the two-level list; select is the picker's own state, not sent by the server.
 */
public class IndustryBean {
    private int id;
    private String industry_name;
    private boolean select;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getIndustry_name() {
        return industry_name;
    }

    public void setIndustry_name(String industry_name) {
        this.industry_name = industry_name;
    }

    public boolean isSelect() {
        return select;
    }

    /**
     * Reads the same field as isSelect; keep both accessors in step.
     */
    public boolean getSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
