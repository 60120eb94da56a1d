/*
 * Stores a few app settings as strings through SPManager under fixed keys, behind a lazily created
 * singleton. Each get/set pair reads or writes one key. goMap reads the latitude and longitude as
 * its route start. The city value works differently: it lives in a static field rather than in
 * SPManager.
 */
package com.brivoto.tcky.manager;

import com.lib.utils.SPManager;

public class AppPreferenceManager {
    private static AppPreferenceManager instance;
    private static String AMAP_CODE = "AMAP_CODE";
    private static String AMAP_LAT = "AMAP_LAT";
    private static String AMAP_LNG = "AMAP_LNG";
    private static String AMAP_CITY = "AMAP_CITY";
    private static String APP_VERSION_NAME = "app_version_name";

    private AppPreferenceManager() {

    }

    public static final AppPreferenceManager getInstance() {
        // The instance is created on the first call with no lock around the check.
        if (null == instance) {
            instance = new AppPreferenceManager();
        }
        return instance;
    }

    public String getAmapCode() {
        return SPManager.sGetString(AMAP_CODE);
    }

    public void setAmapCode(String code) {
        SPManager.sPutString(AMAP_CODE, code);
    }

    public String getAmapLat() {
        return SPManager.sGetString(AMAP_LAT);
    }

    public void setAmapLat(String lat) {
        SPManager.sPutString(AMAP_LAT, lat);
    }

    public String getAmapLng() {
        return SPManager.sGetString(AMAP_LNG);
    }

    public void setAmapLng(String lng) {
        SPManager.sPutString(AMAP_LNG, lng);
    }


    public String getAppVersionName() {
        return SPManager.sGetString(APP_VERSION_NAME);
    }

    public void setAppVersionName(String versionName) {
        SPManager.sPutString(APP_VERSION_NAME, versionName);
    }

    /**
     * The city never goes through SPManager; setAmapCity replaces the static field, so the value
     * is shared by every caller and lasts only while the process runs.
     */
    public String getAmapCity() {
        return AMAP_CITY;
    }

    public void setAmapCity(String city) {
        AMAP_CITY = city;
    }

}
