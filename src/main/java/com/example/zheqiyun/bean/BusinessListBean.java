/*
 * Holds what a chamber row in the search results shows: id, logo, name, team name, area, city,
 * property and goods, as the server sends them. Here property and goods are single strings,
 * whereas BusinessMsgBean keeps property as a list. The logo also comes without a short key beside
 * it.
 */
package com.example.zheqiyun.bean;

/**
 * A chamber in the search results.
 */
public class BusinessListBean {
    private int id;
    private String logo;
    private String name;
    private String team_name;
    private String area;
    private String city;
    /**
     * Arrives as one string, not a list, so split it or show it as it comes.
     */
    private String property;
    private String goods;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTeam_name() {
        return team_name;
    }

    public void setTeam_name(String team_name) {
        this.team_name = team_name;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getProperty() {
        return property;
    }

    public void setProperty(String property) {
        this.property = property;
    }

    public String getGoods() {
        return goods;
    }

    public void setGoods(String goods) {
        this.goods = goods;
    }
}
