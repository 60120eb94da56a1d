package com.amap.api.location;

import android.location.Location;

/** Stand-in for AMap's AMapLocation: a fix with its city and nearest place, or an error code. */
public class AMapLocation extends Location {
    /**
     * Only these five extra fields exist here; AMap's class also carries address, province and
     * district, which are unavailable.
     */
    private int errorCode;
    private String errorInfo = "success";
    private String city;
    private String cityCode;
    private String poiName;

    public AMapLocation(Location location) {
        super(location);
    }

    public AMapLocation(String provider) {
        super(provider);
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorInfo() {
        return errorInfo;
    }

    public void setErrorInfo(String errorInfo) {
        this.errorInfo = errorInfo;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCityCode() {
        return cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public String getPoiName() {
        return poiName;
    }

    public void setPoiName(String poiName) {
        this.poiName = poiName;
    }
}
