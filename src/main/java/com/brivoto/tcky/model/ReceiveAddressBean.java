/*
 * A saved delivery address: receiver, phone, province, city, district, street address, optional
 * building number, city code, coordinates and a default marker.
 */
package com.brivoto.tcky.model;

/**
 * 用户的收货地址
 */
public class ReceiveAddressBean {
    private String receiver;
    private String phone;
    private String province;
    private String city;
    private String district;
    private String address;
    /**
     * 门牌号，可为 null
     */
    private String buildingNo;
    /**
     * A city code string kept apart from the city name; the class does not keep the two
     * consistent.
     */
    private String cityCode;
    /**
     * Doubles that read 0.0 when never set, and 0.0 is also a real coordinate, so 0.0 alone does
     * not show that a value is missing. AddressBean keeps its coordinates as text instead.
     */
    private double lat;
    private double lng;
    /**
     * 1 为默认地址
     */
    private int isDefault;

    public String getReceiver() {
        return receiver;
    }

    public void setReceiver(String receiver) {
        this.receiver = receiver;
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

    /**
     * Check for null before joining, because "Road 1" + null yields "Road 1null" in Java.
     */
    public String getBuildingNo() {
        return buildingNo;
    }

    public void setBuildingNo(String buildingNo) {
        this.buildingNo = buildingNo;
    }

    public String getCityCode() {
        return cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLng() {
        return lng;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }

    /**
     * Only 1 marks the default address; a field that was never set reads 0.
     */
    public int getIsDefault() {
        return isDefault;
    }

    public void setIsDefault(int isDefault) {
        this.isDefault = isDefault;
    }
}
