/*
 * Shared string keys grouped by use: preference keys, event messages, an intent key, a request
 * header value and IM system accounts. All are compile-time constants that Java inlines into the
 * classes using them, so changing a value takes effect only after those classes are recompiled.
 */
package com.lib.config;

/**
 * 常量：SharedPreferences 的 key、EventBus 事件名、融云系统账号
 */
public class Constant {

    // SharedPreferences keys
    public static final String AMAP_ADDRESS = "AMAP_ADDRESS";
    /**
     * Preference keys are persisted data: changing a string here leaves values saved under the old
     * string unreadable through the new key.
     */
    public static final String AMAP_CITY = "AMAP_CITY";
    /**
     * Unlike its neighbours, the stored key string differs from the constant's name.
     */
    public static final String AMAP_CITY_CODE = "AMAP_CODE"; // AppPreferenceManager.getAmapCode() 读同一个 key
    public static final String AMAP_CITY_SPECIFY = "AMAP_CITY_SPECIFY";
    public static final String AMAP_LAT = "AMAP_LAT";
    public static final String AMAP_LNG = "AMAP_LNG";
    public static final String AMAP_RECENT_CITY_RECODE = "AMAP_RECENT_CITY_RECODE";
    public static final String AMAP_IS_DOING_REFRESH = "AMAP_IS_DOING_REFRESH";
    public static final String AMAP_IS_STOP_LOCATION = "AMAP_IS_STOP_LOCATION";
    public static final String JPUSH_ID = "JPUSH_ID";
    public static final String SP_CONSULTID = "SP_CONSULTID";
    public static final String SP_PATIENT_ID = "SP_PATIENT_ID";
    public static final String USER_ID = "USER_ID";
    public static final String SP_APP_AGREE = "SP_APP_AGREE";
    public static final String SP_APP_GUIDE = "SP_APP_GUIDE";
    public static final String STATUS_BAR_HIGHT = "STATUS_BAR_HIGHT";

    // EventBus RefreshDataEvent messages
    public static final String AMAP_RECEIVE_ADDRESS = "AMAP_RECEIVE_ADDRESS";
    /**
     * RefreshDataEvent uses msg to tell events apart, so each value in this group has to stay
     * distinct; two equal strings would reach each other's subscribers.
     */
    public static final String EVENT_SELECT_UNPAY_ORDER = "EVENT_SELECT_UNPAY_ORDER";
    public static final String EVENT_SELECT_WX_PAY_ORDER = "EVENT_SELECT_WX_PAY_ORDER";
    public static final String EVENT_USER_ACCOUNT = "EVENT_USER_ACCOUNT";
    public static final String GO_PAGE = "GO_PAGE";
    public static final String LOGIN_OUT = "LOGIN_OUT";
    public static final String REFRESH_CITY_LOACTION = "REFRESH_CITY_LOACTION";
    public static final String REFRESH_ORDER_LIST = "REFRESH_ORDER_LIST";
    public static final String REFRESH_PASS_MASTER_LOCATION = "REFRESH_PASS_MASTER_LOCATION";
    public static final String REFRESH_SIGNLE_CITY_UNMESSAGE = "REFRESH_SIGNLE_CITY_UNMESSAGE";
    public static final String SET_VOICE_TEXT = "SET_VOICE_TEXT";
    public static final String SP_FINISH_LOGIN = "SP_FINISH_LOGIN";
    public static final String TOKEN_OUT = "TOKEN_OUT";
    public static final String WEB_CLOSE = "WEB_CLOSE";
    public static final String WEB_GO_BACK = "WEB_GO_BACK";
    public static final String WEB_REFRESH = "WEB_REFRESH";
    public static final String WEB_REFRESH_TOKEN_STATUS = "WEB_REFRESH_TOKEN_STATUS";

    // Intent key of the chosen department name
    public static final String SET_DEPARTMENT = "SET_DEPARTMENT";

    // HospitalId request header
    public static final String HOSPITAL_ID = "1";

    // 融云系统账号 targetId：小助手、客服、报道
    public static final String SY_XIAOZHU = "SY_XIAOZHU";
    /**
     * These targetIds are compared as exact strings, so the case and spelling of each value
     * matter.
     */
    public static final String SY_SERVICE = "SY_SERVICE";
    public static final String SY_BAODAO = "SY_BAODAO";
}
