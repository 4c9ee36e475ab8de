package com.example.zheqiyun.event;

import com.example.zheqiyun.bean.AddressBean;
import com.example.zheqiyun.bean.IndustryTopBean;
import com.example.zheqiyun.bean.MemberBean;
import com.example.zheqiyun.bean.VideoInfoBean;

import java.util.ArrayList;

/**
 * The events the screens post to each other on EventBus.
 */
public class EventClass {

    /**
     * A WeChat pay result: 0 paid, -1 failed, -2 cancelled.
     */
    public static class WeChatPayEvent {
        public int code;

        /**
         * Only 0 means paid; treat any other code as not paid.
         */
        public WeChatPayEvent(int code) {
            this.code = code;
        }
    }

    /**
     * The business team picked in BusinessTeamActivity.
     */
    public static class BusinessTeamEvent {
        /**
         * No constructor: set id and name after creating the event.
         */
        public int id;
        public String name;
    }

    /**
     * One industry picked in IndustryActivity.
     */
    public static class IndustrySingleEvent {
        public int industry_id;
        public int parent_industry_id;
        public String name;

        public IndustrySingleEvent(int industry_id, int parent_industry_id, String name) {
            this.industry_id = industry_id;
            this.parent_industry_id = parent_industry_id;
            this.name = name;
        }
    }

    /**
     * The industries picked in IndustryActivity, with their names joined for display.
     */
    public static class IndustryEvent {
        public ArrayList<IndustryTopBean> beans;
        public String selectStr;

        /**
         * beans is stored without copying, so later changes by the sender show up in the receiver.
         */
        public IndustryEvent(ArrayList<IndustryTopBean> beans, String selectStr) {
            this.beans = beans;
            this.selectStr = selectStr;
        }
    }

    /**
     * The whole member list of a chamber being created, after a member was added or imported.
     */
    public static class AddMemberEvent {
        public ArrayList<MemberBean> bean;

        /**
         * The list is stored without copying; sender and receiver share the same ArrayList.
         */
        public AddMemberEvent(ArrayList<MemberBean> bean) {
            this.bean = bean;
        }
    }

    /**
     * The chamber's function contact phones as edited in IntelligenceActivity.
     */
    public static class IntelligenceEvent {
        public ArrayList<MemberBean> bean;

        public IntelligenceEvent(ArrayList<MemberBean> bean) {
            this.bean = bean;
        }
    }

    /**
     * The video picked in LocalVideoActivity.
     */
    public static class LocalVideoEvent {
        public VideoInfoBean infoBean;

        public LocalVideoEvent(VideoInfoBean infoBean) {
            this.infoBean = infoBean;
        }
    }

    /**
     * The place picked on the map; address is the title of the picked point.
     */
    public static class LocationEvent {
        public String address;
        /**
         * Coordinates travel as Strings; parse them before doing any arithmetic.
         */
        public String latitude;
        public String longitude;
        public String provinceName;
        public String cityName;
        public String districtName;

        public LocationEvent(String address, String latitude, String longitude, String provinceName, String cityName, String districtName) {
            this.address = address;
            this.latitude = latitude;
            this.longitude = longitude;
            this.provinceName = provinceName;
            this.cityName = cityName;
            this.districtName = districtName;
        }
    }

    /**
     * The address picked for an order.
     */
    public static class AddressSelectEvent {
        public AddressBean addressBean;

        public AddressSelectEvent(AddressBean addressBean) {
            this.addressBean = addressBean;
        }
    }

    /**
     * A step of joining a chamber: state says which, code carries the chamber's number.
     */
    public static class BusinessEvent {
        public String state;
        /**
         * code is a String, so a chamber number keeps any leading zeros.
         */
        public String code;

        public BusinessEvent(String state, String code) {
            this.state = state;
            this.code = code;
        }
    }

    /**
     * Asks a list to load again: 100 after login, otherwise the index of the tab to reload.
     */
    public static class RefreshEvent {
        /**
         * 100 stays apart from the tab indexes only while there are fewer than 100 tabs.
         */
        public int flag;

        public RefreshEvent(int flag) {
            this.flag = flag;
        }
    }

    /**
     * The city chosen, by hand (manualPick) or by location.
     */
    public static class CitySelectEvent {
        public String city;
        public boolean manualPick;

        public CitySelectEvent(String city, boolean manualPick) {
            this.city = city;
            this.manualPick = manualPick;
        }
    }
}
