/*
 * Holds one chamber goods item for its edit form: name, industry, region, main media, carousel
 * pictures and body blocks. Media fields come as a value with a _short counterpart: pic and
 * pic_short here and in PlayPicBean, and value and value_short in ContentBean. This is the naming
 * BusinessMsgBean uses for a full address and the key sent back. The class only stores values and
 * keeps no pair in step.
 */
package com.example.zheqiyun.bean;

import java.util.List;

/**
 * A chamber goods item as it is edited.
 */
public class BusinessGoodsDetailBean {
    private String name;
    private String industry_name;
    /**
     * Two industry ids are kept beside the industry name, the item's own and a parent one. Each
     * setter changes only its own field.
     */
    private int industry_id;
    private int parent_industry_id;
    private String province;
    private String city;
    /**
     * The region is stored twice, as names and as ids. When changing the province or city, set the
     * name and the id together so they keep matching.
     */
    private int province_id;
    private int city_id;
    /**
     * 1 picture, 2 video.
     */
    private int pic_type;
    /**
     * pic_cover is stored beside pic, but nothing here ties it to pic_type, so check pic_type
     * before using it.
     */
    private String pic;
    private String pic_short;
    private String pic_cover;
    /**
     * Both lists stay null until set, so check them before iterating.
     */
    private List<PlayPicBean> play_pic;
    private List<ContentBean> content;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIndustry_name() {
        return industry_name;
    }

    public void setIndustry_name(String industry_name) {
        this.industry_name = industry_name;
    }

    public int getIndustry_id() {
        return industry_id;
    }

    public void setIndustry_id(int industry_id) {
        this.industry_id = industry_id;
    }

    public int getParent_industry_id() {
        return parent_industry_id;
    }

    public void setParent_industry_id(int parent_industry_id) {
        this.parent_industry_id = parent_industry_id;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public int getProvince_id() {
        return province_id;
    }

    public void setProvince_id(int province_id) {
        this.province_id = province_id;
    }

    public int getCity_id() {
        return city_id;
    }

    public void setCity_id(int city_id) {
        this.city_id = city_id;
    }

    public int getPic_type() {
        return pic_type;
    }

    public void setPic_type(int pic_type) {
        this.pic_type = pic_type;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getPic_short() {
        return pic_short;
    }

    public void setPic_short(String pic_short) {
        this.pic_short = pic_short;
    }

    public String getPic_cover() {
        return pic_cover;
    }

    public void setPic_cover(String pic_cover) {
        this.pic_cover = pic_cover;
    }

    public List<PlayPicBean> getPlay_pic() {
        return play_pic;
    }

    public void setPlay_pic(List<PlayPicBean> play_pic) {
        this.play_pic = play_pic;
    }

    public List<ContentBean> getContent() {
        return content;
    }

    public void setContent(List<ContentBean> content) {
        this.content = content;
    }

    /**
     * One carousel picture.
     */
    public static class PlayPicBean {
        /**
         * Uses the same pairing as the outer pic and pic_short, with one pair per carousel
         * picture.
         */
        private String pic;
        private String pic_short;

        public String getPic() {
            return pic;
        }

        public void setPic(String pic) {
            this.pic = pic;
        }

        public String getPic_short() {
            return pic_short;
        }

        public void setPic_short(String pic_short) {
            this.pic_short = pic_short;
        }
    }

    /**
     * A text (type 1) or picture block of the content.
     */
    public static class ContentBean {
        /**
         * Any type other than 1 is read as a picture block. Nothing here limits the value.
         */
        private int type;
        private String value;
        private String value_short;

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

        public String getValue_short() {
            return value_short;
        }

        public void setValue_short(String value_short) {
            this.value_short = value_short;
        }
    }
}
