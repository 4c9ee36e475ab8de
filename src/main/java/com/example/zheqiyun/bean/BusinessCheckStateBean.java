/*
 * Holds a set of business and application state values as plain fields with getters and setters.
 * It has no logic, so nothing here links the flags to one another or checks that they agree.
 */
package com.example.zheqiyun.bean;

public class BusinessCheckStateBean {
    private String business_name;
    private int business_id;
    /**
     * This is null until it is set, so callers that show it should allow for null.
     */
    private String business_refuse_reason;
    /**
     * The has_ and _state values are plain ints that read 0 until set, so a reader cannot tell an
     * unset field from an explicit 0.
     */
    private int has_apply;
    private int apply_state;
    private int business_state;
    private int has_business;

    public String getBusiness_name() {
        return business_name;
    }

    public void setBusiness_name(String business_name) {
        this.business_name = business_name;
    }

    public int getBusiness_id() {
        return business_id;
    }

    public void setBusiness_id(int business_id) {
        this.business_id = business_id;
    }

    public String getBusiness_refuse_reason() {
        return business_refuse_reason;
    }

    public void setBusiness_refuse_reason(String business_refuse_reason) {
        this.business_refuse_reason = business_refuse_reason;
    }

    public int getHas_apply() {
        return has_apply;
    }

    public void setHas_apply(int has_apply) {
        this.has_apply = has_apply;
    }

    public int getApply_state() {
        return apply_state;
    }

    public void setApply_state(int apply_state) {
        this.apply_state = apply_state;
    }

    public int getBusiness_state() {
        return business_state;
    }

    public void setBusiness_state(int business_state) {
        this.business_state = business_state;
    }

    public int getHas_business() {
        return has_business;
    }

    public void setHas_business(int has_business) {
        this.has_business = has_business;
    }
}
