package com.example.zheqiyun.bean;

/**
 * One delivery address of the user; id is what orders and postage requests refer to.
 */
public class AddressBean {
    /**
     * An int, so it reads 0 until set from an answer.
     */
    private int id;
    private String name;
    private String phone;
    /**
     * The full address is province, city and district followed by address.
     */
    private String province;
    private String city;
    private String district;
    /**
     * The street and door number, without the region names.
     */
    private String address;
    /**
     * 1 for the default address, any other value otherwise.
     */
    private int is_default;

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

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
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

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public int getIs_default() {
        return is_default;
    }

    /**
     * Only 1 marks the default, so 0, the value of an unset field, means not default.
     */
    public void setIs_default(int is_default) {
        this.is_default = is_default;
    }
}
