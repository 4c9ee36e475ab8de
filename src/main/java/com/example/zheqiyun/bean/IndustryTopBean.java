package com.example.zheqiyun.bean;

import java.io.Serializable;

/**
 * One chosen industry: a child industry with its parent's id, as the chamber stores it.
 */
public class IndustryTopBean implements Serializable {
    /**
     * Every field is an int or a String, which keeps the bean Serializable; a new field must be
     * Serializable too.
     */
    private int id;
    private int pid;
    private String name;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getPid() {
        return pid;
    }

    public void setPid(int pid) {
        this.pid = pid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
