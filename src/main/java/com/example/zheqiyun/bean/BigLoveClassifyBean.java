package com.example.zheqiyun.bean;

/**
 * One category a benefit activity can be filed under.
 */
public class BigLoveClassifyBean {
    /**
     * The id that BigLoveDetailBean.tid refers to. classify_name is the label shown for it.
     */
    private int id;
    private String classify_name;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getClassify_name() {
        return classify_name;
    }

    public void setClassify_name(String classify_name) {
        this.classify_name = classify_name;
    }
}
