/*
 * One address choice, filled either from a saved delivery address or from a map search result. Its
 * coordinates are text, unlike ReceiveAddressBean, which keeps them as doubles.
 */
package com.brivoto.tcky.model;

/**
 * 可选的收货/定位地址：收货地址历史或地图搜索结果
 */
public class AddressBean {
    private String name;
    /**
     * Latitude and longitude are strings, so they must be parsed before any distance math;
     * Double.parseDouble throws on null or non-numeric text.
     */
    private String lat;
    private String lng;
    private String cityCode;
    private String poiId;
    /**
     * 以下只有收货地址有
     */
    private String userName;
    /**
     * These fields stay null when the entry comes from a map search, so check them before display.
     */
    private String phone;
    /**
     * "默认" 或 "其它"
     */
    private String type;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getLng() {
        return lng;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }

    public String getCityCode() {
        return cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public String getPoiId() {
        return poiId;
    }

    public void setPoiId(String poiId) {
        this.poiId = poiId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
