/*
 * Relative API paths, combined with a server root by the request code. Each path begins with "/",
 * so a root that also ends with "/" would give "//" on plain concatenation. The HTTP method is not
 * recorded here: HttpTask takes it from the request's Params and falls back to GET. The values are
 * inlined compile-time constants, so callers must be recompiled after a change.
 */
package com.lib.config;

/**
 * 接口路径，相对 BaseUrlConfig.URL_ROOT（IMINFO、USERINFO 相对 URL_ROOT_IM）。
 * 以 "/" 结尾的路径后面还要接 id。
 */
public class UrlConfig {

    // 登录、账号
    public static final String SEND_CODE = "/user/sendCode";
    /**
     * Callers compile against the constant names, so only the string values can change without
     * touching them.
     */
    public static final String LOGIN = "/user/login";
    public static final String ONE_KEY_LOGIN = "/user/oneKeyLogin";
    public static final String CHECK_UNION_LOGIN = "/user/checkUnionLogin";
    public static final String WX_LOGIN = "/user/wxLogin";
    public static final String SET_PUSH_ID = "/user/setPushId";
    public static final String USER_FIND = "/user/find";
    public static final String USRE_UPDATE = "/user/update";
    public static final String USER_DELETE = "/user/delete";
    public static final String CODE_VERIFY = "/user/codeVerify";
    public static final String USER_CHANGE_PHONE = "/user/changePhone";

    // 首页（全国快递）
    public static final String GET_HOME_BANNER = "/home/banner";
    public static final String FIND_COMMON_USE_PRODUCT_CATEGORY = "/product/commonUseCategory";
    public static final String GET_BOUTIQUE_SHOP_LIST = "/shop/boutiqueList";
    public static final String SPECIAL_ACTIVITY_LIST = "/activity/specialList";
    public static final String GET_PRODUCT_BRAND_LIST = "/product/brandList";
    // 同城：附近药房（lng、lat、cityCode）
    public static final String NEIGHBOR_PHARMACY = "/shop/neighbor";

    // 会员
    public static final String GET_MEMEBER_INFO = "/member/info";
    public static final String GET_INVITED_USRS = "/member/invitedUsers";
    public static final String SHARE_CONTENT = "/member/shareContent";

    // 问诊、医生、科室
    public static final String QUICK_AMOUNT = "/consult/quickAmount";
    public static final String HOT_DEPT = "/dept/hot";
    public static final String DOCTOR_LIST = "/doctor/list";
    public static final String DEPT_LIST = "/dept/list";
    public static final String CREATE_ORDER = "/consult/createOrder";
    /**
     * Ends with "/" so an id is appended, e.g. CONSULT_HISTORY + 42 gives "/consult/history/42".
     */
    public static final String CONSULT_HISTORY = "/consult/history/";

    // 就诊人
    public static final String USER_CONSULER = "/consuler/list";
    public static final String SAVE_SONSULER = "/consuler/save";
    /**
     * Same pattern: DELETE_PATIENT + 7 gives "/consuler/delete/7".
     */
    public static final String DELETE_PATIENT = "/consuler/delete/";

    // 订单
    public static final String ORDER_MEDICAL_LIST = "/order/medicalList";
    /**
     * Paths without a trailing "/" take their arguments as request params rather than as part of
     * the path.
     */
    public static final String ORDER_REFUND_LIST = "/order/refundList";
    public static final String ORDER_CANCLE = "/order/cancel";
    public static final String ORDER_DELETE = "/order/delete";
    public static final String ORDER_CONFIRM_GET = "/order/confirmGet";
    public static final String ORDER_REFUND_REASON = "/order/refundReasons";
    public static final String ORDER_REFUND = "/order/applyRefund";
    public static final String ORDER_ADD_SHOP_CAR = "/order/addShopCar";

    // 支付
    public static final String WX_PAY = "/pay/wxPay";
    public static final String TREASURE_PAY = "/pay/aliPay";
    public static final String GET_ORDER_INFO = "/pay/orderInfo";

    // 收货地址
    public static final String USER_ADDRESS = "/address/list";

    // 消息
    public static final String GET_NOTICE_LIST = "/notice/list";
    /**
     * For a GET these params end up in the query string; for a POST they go in the body.
     */
    public static final String UPDATE_READ_STATUS = "/notice/updateReadStatus";
    public static final String DELETE_NOTICE = "/notice/delete";
    public static final String ORDER_NOTICE = "/notice/orderNotices";
    public static final String NOTICE_LIST = "/notice/systemNotices";
    public static final String NOTICE_READ = "/notice/read";

    // 健康百科、搜索
    public static final String DISEASE_INFO_LIST = "/wiki/diseaseList";
    /**
     * Search paths share URL_ROOT with the rest of this class; only the two IM paths at the end
     * use another root.
     */
    public static final String USER_SEARCH_HISTORY = "/search/history";
    public static final String FIND_HOT_SIGN = "/search/hotSign";
    public static final String SEARCH_PRODUCT = "/search/product";
    public static final String DELETE_USER_SEARCH_HISTORY = "/search/deleteHistory";

    // IM 服务（URL_ROOT_IM）
    public static final String IMINFO = "/im/info";
    /**
     * Resolved against URL_ROOT_IM, not URL_ROOT; pairing it with the wrong root sends it to the
     * other server.
     */
    public static final String USERINFO = "/im/userInfo";
}
