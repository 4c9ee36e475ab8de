package com.example.zheqiyun.bean;

import java.util.List;

/**
 * A benefit activity as stored, loaded to edit and submit it again.
 */
public class BigLoveDetailBean {
    /**
     * Id of the category, see BigLoveClassifyBean.
     */
    private int tid;
    /**
     * Stored beside tid, so after a category change the name and the id have to be updated
     * together.
     */
    private String classify_name;
    private String title;
    /**
     * img_src is for showing, and short_img_src is what gets submitted.
     */
    private String img_src;
    /**
     * The uploaded key of img_src, which is what gets submitted again.
     */
    private String short_img_src;
    private String province;
    /**
     * Null when absent. Each block's type says whether its value is text or an image.
     */
    private List<ContentBean> content;

    public int getTid() {
        return tid;
    }

    public void setTid(int tid) {
        this.tid = tid;
    }

    public String getClassify_name() {
        return classify_name;
    }

    public void setClassify_name(String classify_name) {
        this.classify_name = classify_name;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImg_src() {
        return img_src;
    }

    public void setImg_src(String img_src) {
        this.img_src = img_src;
    }

    public String getShort_img_src() {
        return short_img_src;
    }

    public void setShort_img_src(String short_img_src) {
        this.short_img_src = short_img_src;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public List<ContentBean> getContent() {
        return content;
    }

    public void setContent(List<ContentBean> content) {
        this.content = content;
    }

    /**
     * One block of the body: type 1 is text in value, type 3 is an image.
     */
    public static class ContentBean {
        /**
         * No meaning is given here to values other than 1 and 3, including 0 when unset.
         */
        private int type;
        /**
         * The text, or the full image URL.
         */
        private String value;
        /**
         * The uploaded key of an image block.
         */
        private String short_value;

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }

        /**
         * Used by image blocks only. A text block's text is in value.
         */
        public String getShort_value() {
            return short_value;
        }

        public void setShort_value(String short_value) {
            this.short_value = short_value;
        }
    }
}
