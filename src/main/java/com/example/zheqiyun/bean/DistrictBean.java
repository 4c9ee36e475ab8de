package com.example.zheqiyun.bean;

/**
 * A province, city or district; id -1 stands for "all" in the filters.
 */
public class DistrictBean {
    private int id;
    private String name;
    private boolean check;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isCheck() {
        return check;
    }

    /**
     * Reads the same field as isCheck; if either accessor changes, change the other so the two
     * stay in step.
     */
    public boolean getCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}
