package com.example.zheqiyun.bean;

/**
 * A video on the phone, picked in LocalVideoActivity.
 */
public class VideoInfoBean {
    /**
     * Set only in the constructor; nothing changes it afterwards.
     */
    private String filePath;

    public VideoInfoBean(String filePath) {
        this.filePath = filePath;
    }

    public String getFilePath() {
        return filePath;
    }
}
