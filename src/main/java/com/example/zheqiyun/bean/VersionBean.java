/*
 * Holds three int values, force_update, new_version and is_check, as plain fields with getters and
 * setters; each reads 0 until set.
 */
package com.example.zheqiyun.bean;

public class VersionBean {
    private int force_update;
    /**
     * An int, so comparing it with another version number is a plain integer comparison.
     */
    private int new_version;
    private int is_check;

    public int getForce_update() {
        return force_update;
    }

    public void setForce_update(int force_update) {
        this.force_update = force_update;
    }

    public int getNew_version() {
        return new_version;
    }

    public void setNew_version(int new_version) {
        this.new_version = new_version;
    }

    public int getIs_check() {
        return is_check;
    }

    public void setIs_check(int is_check) {
        this.is_check = is_check;
    }
}
