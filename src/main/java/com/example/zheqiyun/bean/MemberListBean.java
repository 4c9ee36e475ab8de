/*
 * Splits a chamber's people into two lists of MemberBean, managers and plain members; getters
 * return the stored lists, and either list stays null until set.
 */
package com.example.zheqiyun.bean;

import java.util.List;

/**
 * A chamber's managers and plain members.
 */
public class MemberListBean {
    private List<MemberBean> manager;
    private List<MemberBean> member;

    public List<MemberBean> getManager() {
        return manager;
    }

    public void setManager(List<MemberBean> manager) {
        this.manager = manager;
    }

    public List<MemberBean> getMember() {
        return member;
    }

    public void setMember(List<MemberBean> member) {
        this.member = member;
    }
}
