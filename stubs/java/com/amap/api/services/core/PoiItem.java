package com.amap.api.services.core;

/** Stand-in for AMap search's PoiItem: a named place with its city. */
public class PoiItem {
    /**
     * AMap's PoiItem also carries snippet, distance, province and more; only these fields exist
     * here.
     */
    private final String poiId;
    private final LatLonPoint latLonPoint;
    private final String title;
    private String cityName;
    private String cityCode;
    private String adCode;

    public PoiItem(String poiId, LatLonPoint latLonPoint, String title) {
        this.poiId = poiId;
        this.latLonPoint = latLonPoint;
        this.title = title;
    }

    public String getPoiId() {
        return poiId;
    }

    public LatLonPoint getLatLonPoint() {
        return latLonPoint;
    }

    public String getTitle() {
        return title;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getCityCode() {
        return cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public String getAdCode() {
        return adCode;
    }

    public void setAdCode(String adCode) {
        this.adCode = adCode;
    }
}
