/*
 * Carries a whole chamber record: profile texts and phone numbers, region and coordinates,
 * industries, member lists, the certification state with its refusal reason, and the licence code
 * and picture. Each picture is a full address with a _short key beside it, so the same object can
 * be shown and then sent back when edited. Every field is a plain value with a getter and setter.
 * Nothing here checks the codes or keeps paired fields in step.
 */
package com.example.zheqiyun.bean;

import java.util.List;

/**
 * A chamber as the server stores it; logo is the full address, logo_short the key that is sent back.
 */
public class BusinessMsgBean {
    private String name;
    private String logo;
    private String logo_short;
    private String back_img;
    private String address;
    private String intro;
    private String email;
    private String phone;
    private String consult_phone;
    private int is_hide;
    /**
     * property is a list here, whereas BusinessListBean carries it as one string.
     */
    private List<String> property;
    private List<IndustryTopBean> industry_son;
    /**
     * intelligence_phone and member are both lists of MemberBean, and both stay null until set.
     */
    private List<MemberBean> intelligence_phone;
    private List<MemberBean> member;
    /**
     * 0 in review, 1 certified, 2 refused.
     */
    private int check_state;
    /**
     * The user's place in the chamber: 1 founder, 2 manager, 3 member.
     */
    private int member_type;
    /**
     * This text goes with check_state 2. Nothing in the class clears it when the state changes.
     */
    private String refuse_reason;
    private String qr_code;
    private String num;
    private String province;
    private String city;
    /**
     * lng and lat are strings, so parse them before building a map point. Double.parseDouble
     * throws NumberFormatException on an empty or malformed value.
     */
    private String lng;
    private String lat;
    private int team_id;
    private String business_code;
    /**
     * The registration licence picture; business_pic_short is its key.
     */
    private String business_pic;
    private String business_pic_short;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getLogo_short() {
        return logo_short;
    }

    public void setLogo_short(String logo_short) {
        this.logo_short = logo_short;
    }

    public String getBack_img() {
        return back_img;
    }

    public void setBack_img(String back_img) {
        this.back_img = back_img;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getConsult_phone() {
        return consult_phone;
    }

    public void setConsult_phone(String consult_phone) {
        this.consult_phone = consult_phone;
    }

    public int getIs_hide() {
        return is_hide;
    }

    public void setIs_hide(int is_hide) {
        this.is_hide = is_hide;
    }

    public List<String> getProperty() {
        return property;
    }

    public void setProperty(List<String> property) {
        this.property = property;
    }

    public List<IndustryTopBean> getIndustry_son() {
        return industry_son;
    }

    public void setIndustry_son(List<IndustryTopBean> industry_son) {
        this.industry_son = industry_son;
    }

    /**
     * Returns the stored list, not a copy, so edits through it change this record.
     */
    public List<MemberBean> getIntelligence_phone() {
        return intelligence_phone;
    }

    public void setIntelligence_phone(List<MemberBean> intelligence_phone) {
        this.intelligence_phone = intelligence_phone;
    }

    public List<MemberBean> getMember() {
        return member;
    }

    public void setMember(List<MemberBean> member) {
        this.member = member;
    }

    /**
     * An unset check_state reads 0, which by the code list above means in review. An unset
     * member_type likewise reads 0, which is outside its 1 to 3 range.
     */
    public int getCheck_state() {
        return check_state;
    }

    public void setCheck_state(int check_state) {
        this.check_state = check_state;
    }

    public int getMember_type() {
        return member_type;
    }

    public void setMember_type(int member_type) {
        this.member_type = member_type;
    }

    public String getRefuse_reason() {
        return refuse_reason;
    }

    public void setRefuse_reason(String refuse_reason) {
        this.refuse_reason = refuse_reason;
    }

    public String getQr_code() {
        return qr_code;
    }

    public void setQr_code(String qr_code) {
        this.qr_code = qr_code;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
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

    public String getLng() {
        return lng;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public int getTeam_id() {
        return team_id;
    }

    public void setTeam_id(int team_id) {
        this.team_id = team_id;
    }

    /**
     * business_code is held as a string, so leading zeros or letters in a registration code
     * survive.
     */
    public String getBusiness_code() {
        return business_code;
    }

    public void setBusiness_code(String business_code) {
        this.business_code = business_code;
    }

    public String getBusiness_pic() {
        return business_pic;
    }

    public void setBusiness_pic(String business_pic) {
        this.business_pic = business_pic;
    }

    public String getBusiness_pic_short() {
        return business_pic_short;
    }

    public void setBusiness_pic_short(String business_pic_short) {
        this.business_pic_short = business_pic_short;
    }
}
