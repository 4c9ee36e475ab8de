package com.example.zheqiyun.weight.list;

/**
 * A phone contact in the import list; sortLetters is the letter it is listed under, check whether
 * it is chosen.
 */
public class GroupMemberBean {
    /**
     * Plain holder whose strings start null until set.
     */
    private String name;
    private String mobile;
    private String sortLetters;
    /**
     * Defaults to false, so a new contact starts unchosen.
     */
    private boolean check;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getSortLetters() {
        return sortLetters;
    }

    public void setSortLetters(String sortLetters) {
        this.sortLetters = sortLetters;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}
