package com.example.zheqiyun.bean;

/**
 * Unread count of the info or system messages.
 */
public class UnReadInfoBean {
    /**
     * An int, so a count missing from the answer reads as 0, not null.
     */
    private int count;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
