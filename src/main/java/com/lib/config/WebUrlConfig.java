/*
 * Relative H5 page paths without a leading "/", to be joined to BaseUrlConfig.WEB_URL, so WEB_URL
 * itself has to end with "/" for a valid join. VIP_INVITE is the only absolute entry: it is built
 * from WEB_URL when this class initialises, so it keeps whatever root tcky.web.url gave at that
 * moment.
 */
package com.lib.config;

/**
 * H5 页面，相对 BaseUrlConfig.WEB_URL（WebExplorerFragment 给不含 http 的地址补上它）。
 * 以 "=" 或 "?" 结尾的地址后面由调用方接参数。
 */
public class WebUrlConfig {

    // 协议
    public static final String AGREEMENT_USER_REGISTER = "pages/agreement/userRegister";
    public static final String AGREEMENT_PRIVACY = "pages/agreement/privacy";
    public static final String AGREEMENT_SERVICE = "pages/agreement/service";
    public static final String AGREEMENT_PROTOCOL = "pages/agreement/informedConsent";

    // 商城
    public static final String SEARCH_EXPRESS = "pages/search/express";
    public static final String SEARCH_DRUGS = "pages/search/drugs";
    /**
     * Ends with "?", so callers append query pairs directly, e.g. SHOP_INFO + "id=5" gives
     * "pages/shop/info?id=5".
     */
    public static final String SHOP_INFO = "pages/shop/info?";
    public static final String QUALITY_SHOP = "pages/shop/quality";
    public static final String MORE_SHOP = "pages/shop/more";
    public static final String ME_SHOP_CAR = "pages/shopCar/index";

    // 订单、支付
    public static final String SERVICE_ORDER = "pages/order/service";
    public static final String ORDER_INFO = "pages/order/info";
    public static final String ORDER_LOGISTICS = "pages/order/logistics";
    public static final String ORDER_DETAIL = "pages/order/detail";
    public static final String PAY_SUCCESS = "pages/pay/success";

    // 医生、问诊、病历
    public static final String DOCTOR_INFO = "pages/doctor/info";
    public static final String INSTRUCTIONS = "pages/pharmacist/instructions";
    public static final String INTERACTION = "pages/pharmacist/interaction";
    /**
     * Only the value is appended, e.g. PRESCRIPTION_DETAILS + 12 gives
     * "pages/record/prescription?id=12".
     */
    public static final String PRESCRIPTION_DETAILS = "pages/record/prescription?id=";
    /**
     * SUMMARIZE_DETAIL + 3 gives "pages/record/summarize?consultId=3".
     */
    public static final String SUMMARIZE_DETAIL = "pages/record/summarize?consultId=";
    public static final String DIAGNOSTIC_DETAILS = "pages/record/diagnostic?id=";
    /**
     * HOSPITALLIST + 9 gives "pages/record/hospital?patientId=9".
     */
    public static final String HOSPITALLIST = "pages/record/hospital?patientId=";

    // 会员、地址、健康、通知
    public static final String VIP_RANK = "pages/vip/rank";
    // 分享到微信的邀请链接，不在 App 里打开，所以带上 WEB_URL
    public static final String VIP_INVITE = BaseUrlConfig.WEB_URL + "pages/vip/invite";
    public static final String NEW_ADDRESS = "pages/address/new";
    public static final String HEALTH_LIST_DETAIL = "pages/health/detail";
    /**
     * NOTICE_TYPE + 2 gives "pages/notice/list?type=2".
     */
    public static final String NOTICE_TYPE = "pages/notice/list?type=";

    // 我的：优惠券、收藏
    public static final String ME_COUPONS = "pages/coupon/index";
    public static final String ME_COLLECTION = "pages/collection/index";
}
