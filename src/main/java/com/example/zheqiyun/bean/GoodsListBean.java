/*
 * Holds one item of a chamber home page list in five fields behind plain getters and setters with
 * no checks.
 */
package com.example.zheqiyun.bean;

/**
 * A product or 同乡情 item on a chamber's home page.
 */
public class GoodsListBean {
    private int id;
    /**
     * 1 picture, 2 video (pic_cover is its picture).
     */
    private int pic_type;
    private String pic;
    private String pic_cover;
    private String name;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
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

    public String getPic_cover() {
        return pic_cover;
    }

    public void setPic_cover(String pic_cover) {
        this.pic_cover = pic_cover;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
