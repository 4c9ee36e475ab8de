/*
 * Holds one opportunity kind with a local check flag; both constructors leave that flag false, so
 * a new entry starts unchosen.
 */
package com.example.zheqiyun.bean;

/**
 * A kind of business opportunity; isCheck is the filters' own state.
 */
public class NicheTypeBean {
    private int id;
    private String name;
    private boolean check;

    /**
     * Leaves id at 0 and name null until the setters run.
     */
    public NicheTypeBean() {
    }

    public NicheTypeBean(int id, String name) {
        this.id = id;
        this.name = name;
    }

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

    public void setCheck(boolean check) {
        this.check = check;
    }
}
