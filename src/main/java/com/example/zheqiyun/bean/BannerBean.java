package com.example.zheqiyun.bean;

/**
 * One banner slide; type says how target is opened when the slide is tapped.
 */
public class BannerBean {
    /**
     * 2 opens the goods whose id is target, 3 opens target as a web path.
     */
    private int type;
    /**
     * A String in both cases; with type 2 it carries the goods id.
     */
    private String target;
    /**
     * Image URL of the slide.
     */
    private String pic;

    /**
     * An unset type reads 0, which is neither 2 nor 3.
     */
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
