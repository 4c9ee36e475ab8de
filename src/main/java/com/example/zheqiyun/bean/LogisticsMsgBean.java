package com.example.zheqiyun.bean;

import java.util.ArrayList;

/**
 * Shipping tracking of one order.
 */
public class LogisticsMsgBean {
    /**
     * Tracking steps, newest first.
     */
    private ArrayList<DataBean> data;

    /**
     * Returns the held list itself, so changes made by callers alter this bean; it is null until
     * set.
     */
    public ArrayList<DataBean> getData() {
        return data;
    }

    public void setData(ArrayList<DataBean> data) {
        this.data = data;
    }

    /**
     * One tracking step.
     */
    public static class DataBean {
        /**
         * What happened at this step.
         */
        private String context;
        private String time;

        public String getContext() {
            return context;
        }

        public void setContext(String context) {
            this.context = context;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }
    }
}
