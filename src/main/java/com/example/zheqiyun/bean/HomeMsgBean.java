/*
 * Bundles the home page content in one object: two lists and a single popup ad, each typed by a
 * nested static class. A screen reads pic for slides, column for entries and home_ads for the
 * popup, and any of the three stays null until set. Getters return the stored references, not
 * copies.
 */
package com.example.zheqiyun.bean;

import java.util.List;

/**
 * Home page content: banner slides, column entries and the popup ad.
 */
public class HomeMsgBean {
    private List<BannerBean> pic;
    private List<ColumnBean> column;
    /**
     * A single object rather than a list, so at most one popup is held.
     */
    private HomeAdsBean home_ads;

    public List<BannerBean> getPic() {
        return pic;
    }

    public void setPic(List<BannerBean> pic) {
        this.pic = pic;
    }

    public List<ColumnBean> getColumn() {
        return column;
    }

    public void setColumn(List<ColumnBean> column) {
        this.column = column;
    }

    public HomeAdsBean getHome_ads() {
        return home_ads;
    }

    public void setHome_ads(HomeAdsBean home_ads) {
        this.home_ads = home_ads;
    }

    /**
     * One column entry; url is the web path it opens.
     */
    public static class ColumnBean {
        private int id;
        /**
         * Stored as given; nothing here joins it to a host or checks its form.
         */
        private String url;
        private String icon;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }
    }

    /**
     * The popup ad; type and target work as in BannerBean.
     */
    public static class HomeAdsBean {
        /**
         * Read together with target; 0 is what an unset field reads as.
         */
        private int type;
        private String target;
        /**
         * Image URL of the popup.
         */
        private String pic;

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getTarget() {
            return target;
        }

        public void setTarget(String target) {
            this.target = target;
        }

        public String getPic() {
            return pic;
        }

        public void setPic(String pic) {
            this.pic = pic;
        }
    }
}
