/*
 * Carries one goods detail: scalar fields, the banner list and a list of spec groups, each group
 * holding its own option list. The nested static classes SkuListBean and SonListBean form that
 * two-level tree, so a screen walks sku_list and then each group's son_list, and can mark options
 * through their local check flag. Every getter hands back the stored object itself rather than a
 * copy, so changes made to a returned list show in this bean.
 */
package com.example.zheqiyun.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * Goods detail with its banner, HTML description and spec groups.
 */
public class GoodsDetailBean {
    /**
     * Reads as 0 if it was never set, since an int field defaults to zero rather than null.
     */
    private int id;
    /**
     * 1 bought at once or through the cart, 2 reserved.
     */
    private int goods_type;
    private String goods_name;
    /**
     * Kept as text; parse it before doing arithmetic with it.
     */
    private String price;
    /**
     * Number sold.
     */
    private int sale;
    /**
     * Banner image URLs.
     */
    private List<String> banner;
    private String img_src;
    /**
     * Video URL; empty when the goods has no video.
     */
    private String video;
    private String video_cover;
    /**
     * HTML description.
     */
    private String goods_detail;
    /**
     * Declared as ArrayList while banner is a List, and the setter takes the same type, so a
     * caller must pass an ArrayList here.
     */
    private ArrayList<SkuListBean> sku_list;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getGoods_type() {
        return goods_type;
    }

    public void setGoods_type(int goods_type) {
        this.goods_type = goods_type;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public void setGoods_name(String goods_name) {
        this.goods_name = goods_name;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public int getSale() {
        return sale;
    }

    public void setSale(int sale) {
        this.sale = sale;
    }

    /**
     * Returns the stored list, not a copy, and it is null until set.
     */
    public List<String> getBanner() {
        return banner;
    }

    public void setBanner(List<String> banner) {
        this.banner = banner;
    }

    public String getImg_src() {
        return img_src;
    }

    public void setImg_src(String img_src) {
        this.img_src = img_src;
    }

    public String getVideo() {
        return video;
    }

    public void setVideo(String video) {
        this.video = video;
    }

    public String getVideo_cover() {
        return video_cover;
    }

    public void setVideo_cover(String video_cover) {
        this.video_cover = video_cover;
    }

    public String getGoods_detail() {
        return goods_detail;
    }

    public void setGoods_detail(String goods_detail) {
        this.goods_detail = goods_detail;
    }

    public ArrayList<SkuListBean> getSku_list() {
        return sku_list;
    }

    public void setSku_list(ArrayList<SkuListBean> sku_list) {
        this.sku_list = sku_list;
    }

    /**
     * One spec group; id keys the option chosen in it.
     */
    public static class SkuListBean {
        /**
         * The group's own id, kept apart from the ids of the options in its son_list.
         */
        private int id;
        private String name;
        private ArrayList<SonListBean> son_list;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public ArrayList<SonListBean> getSon_list() {
            return son_list;
        }

        public void setSon_list(ArrayList<SonListBean> son_list) {
            this.son_list = son_list;
        }

        /**
         * One option of a spec group.
         */
        public static class SonListBean {
            /**
             * The option's id; paired with its group's id it names one choice.
             */
            private int id;
            private String name;
            /**
             * Local selection state, not part of the answer.
             */
            private boolean isCheck;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            /**
             * Reads the flag that setCheck writes; it is false for every new option, so nothing
             * counts as chosen until a caller sets it.
             */
            public boolean isCheck() {
                return isCheck;
            }

            public void setCheck(boolean check) {
                this.isCheck = check;
            }
        }
    }
}
