package com.brivoto.tcky.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.lib.config.AppConfig;
import com.lib.config.UrlConfig;

import java.math.BigInteger;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.Signature;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Predicate;

/**
 * Orders and their payment. Medicine orders (no orderType) carry goods; consultation orders
 * (orderType "1" doctor, "2" pharmacist) are made by ConsultApi through add(). Fields as
 * OrdersBean.ListBeanX reads them: status (0 待付款 1 付款中 2 已付款 3 付款失败 4 下单成功 5 待发货
 * 6 已发货 7 已收货 8 交易完成, and CANCELLED here), prescStatus (0/1 审核中 2 通过 3 失败 4 过期),
 * refundStatus (0 待处理 1 处理中 2 已拒绝 3 成功 4 已取消), freightType (1 同城 2 自提 3 快递 4 自送).
 * Seed: "orders" with "orders", "refundReasons" and "carts" (userId -> [{number, productId,
 * skuId}]); "pay" with the merchant settings of the two payment services.
 */
public class OrdersApi implements Api {

    /** A cancelled order: kept for its payment number, shown in no list (the app has no label for it). */
    static final int CANCELLED = 9;

    private static final AtomicInteger sSequence = new AtomicInteger();
    private static KeyPair sAlipayKey;

    /** Order list tab -> the statuses it shows (tab 0 shows all). */
    private static final int[][] TABS = {{}, {0, 1, 3}, {2, 4, 5, 6}, {7, 8}};

    @Override
    public void register() {
        BackendServer.route(UrlConfig.ORDER_MEDICAL_LIST, call -> {
            int[] tab = TABS[call.integer("status", 0)];
            return list(call, order -> !order.has("orderType") && status(order) != CANCELLED
                    && (tab.length == 0 || refund(order) == null && contains(tab, status(order))));
        });
        BackendServer.route(UrlConfig.ORDER_REFUND_LIST, call -> {
            String refundNo = call.string("refundNo");
            return list(call, order -> refund(order) != null
                    && (refundNo == null || refundNo.isEmpty() || refundNo.equals(order.get("refundNo").getAsString())));
        });
        BackendServer.route(UrlConfig.ORDER_CANCLE, call -> {
            JsonObject order = order(call);
            boolean inReview = order.has("prescStatus") && order.get("prescStatus").getAsInt() <= 1;
            Call.check(inReview || refund(order) == null && contains(TABS[1], status(order)), "订单当前不能取消");
            order.addProperty("status", CANCELLED);
            return null;
        });
        BackendServer.route(UrlConfig.ORDER_DELETE, call -> {
            JsonObject order = order(call);
            Call.check(status(order) == 8 || status(order) == CANCELLED || Integer.valueOf(3).equals(refund(order)), "订单未完成，不能删除");
            orders().remove(order);
            return null;
        });
        BackendServer.route(UrlConfig.ORDER_CONFIRM_GET, call -> {
            JsonObject order = order(call);
            Call.check(status(order) == 6 && refund(order) == null, "订单未发货");
            order.addProperty("status", 7);
            return null;
        });
        BackendServer.route(UrlConfig.ORDER_REFUND_REASON, call -> {
            order(call);
            return BackendServer.seed("orders").get("refundReasons");
        });
        BackendServer.route(UrlConfig.ORDER_REFUND, this::refund);
        BackendServer.route(UrlConfig.ORDER_ADD_SHOP_CAR, this::addToCart);
        BackendServer.route(UrlConfig.WX_PAY, this::wxPay);
        BackendServer.route(UrlConfig.TREASURE_PAY, this::aliPay);
        BackendServer.route(UrlConfig.GET_ORDER_INFO, call -> {
            JsonObject order = order(call);
            JsonObject info = new JsonObject();
            for (String field : new String[]{"payAmount", "orderNo", "createTime"}) {
                info.add(field, order.get(field));
            }
            return info;
        });
    }

    /**
     * A new unpaid order of user (a free one is paid at once): orderNo, payNo, payAmount,
     * createTime, status.
     */
    static JsonObject add(JsonObject user, String orderType, double amount) {
        String number = new SimpleDateFormat("yyMMddHHmmss", Locale.CHINA).format(new Date())
                + String.format("%03d", sSequence.incrementAndGet() % 1000);
        JsonObject order = new JsonObject();
        order.add("userId", user.get("userId"));
        order.addProperty("orderType", orderType);
        order.addProperty("orderNo", "TK" + number);
        order.addProperty("payNo", "PAY" + number);
        order.addProperty("payAmount", String.format(Locale.US, "%.2f", amount));
        order.addProperty("createTime", BackendServer.now());
        order.addProperty("status", amount > 0 ? 0 : 2);
        orders().add(order);
        return order;
    }

    /** OrdersBean: the page of the user's orders that keep accepts, newest first (orders are kept in time order). */
    private static JsonObject list(Call call, Predicate<JsonObject> keep) {
        return call.page(BackendServer.reversed(BackendServer.filter(call.mine(orders()), keep)));
    }

    /** Applies for a refund of the goods items listed (itemIds) of a paid order: refundStatus 0 (待处理). */
    private Object refund(Call call) {
        JsonObject order = order(call);
        Call.check(refund(order) == null && contains(new int[]{2, 4, 5, 7}, status(order)), "订单当前不能申请退款");
        JsonArray items = call.param("list") == null ? new JsonArray() : call.param("list").getAsJsonArray();
        Call.check(items.size() > 0, "请选择退款商品");
        for (JsonElement itemId : items) {
            Call.check(BackendServer.find(order.getAsJsonArray("list"), "itemId", itemId.getAsString()) != null, "退款商品不在订单中");
        }
        order.addProperty("refundStatus", 0);
        order.addProperty("refundNo", "RF" + order.get("orderNo").getAsString().substring(2));
        order.addProperty("refundReason", call.need("refundReason"));
        order.add("refundItems", items);
        return null;
    }

    /** Adds items [{number, productId, skuId}] to the user's cart (a sku already there gets more); the cart. */
    private Object addToCart(Call call) {
        String userId = call.user().get("userId").getAsString();
        JsonObject carts = BackendServer.seed("orders").getAsJsonObject("carts");
        if (!carts.has(userId)) {
            carts.add(userId, new JsonArray());
        }
        JsonArray cart = carts.getAsJsonArray(userId);
        Call.check(call.param("items") != null && call.param("items").getAsJsonArray().size() > 0, "没有可加入购物车的商品");
        for (JsonElement element : call.param("items").getAsJsonArray()) {
            JsonObject item = element.getAsJsonObject();
            JsonObject line = BackendServer.find(cart, "skuId", item.get("skuId").getAsString());
            if (line == null) {
                cart.add(item);
            } else {
                line.addProperty("number", line.get("number").getAsInt() + item.get("number").getAsInt());
            }
        }
        return cart;
    }

    /** PayBean: a WeChat prepay of the order payNo (which is then 付款中), signed as WeChat's PayReq wants. */
    private Object wxPay(Call call) {
        JsonObject order = payable(call);
        JsonObject pay = BackendServer.seed("pay");
        Map<String, String> req = new TreeMap<>();
        req.put("appid", AppConfig.APP_ID);
        req.put("partnerid", pay.get("wxMchId").getAsString());
        // The prepay id is random here, unlike WeChat Pay, where it comes from WeChat's unified
        // order call, so the WeChat app would not find this one.
        req.put("prepayid", "wx" + UUID.randomUUID().toString().replace("-", ""));
        req.put("package", "Sign=WXPay");
        req.put("noncestr", UUID.randomUUID().toString().replace("-", ""));
        req.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        StringBuilder text = new StringBuilder();
        req.forEach((key, value) -> text.append(key).append('=').append(value).append('&'));
        text.append("key=").append(pay.get("wxApiKey").getAsString());
        try {
            byte[] md5 = MessageDigest.getInstance("MD5").digest(text.toString().getBytes(StandardCharsets.UTF_8));
            req.put("sign", String.format("%032X", new BigInteger(1, md5)));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
        order.addProperty("status", 1);
        return req;
    }

    /** The Alipay order string of the order payNo (which is then 付款中), signed RSA2 with this server's key. */
    private Object aliPay(Call call) {
        JsonObject order = payable(call);
        JsonObject biz = new JsonObject();
        biz.add("out_trade_no", order.get("payNo"));
        biz.add("total_amount", order.get("payAmount"));
        biz.addProperty("subject", "订单" + order.get("orderNo").getAsString());
        biz.addProperty("product_code", "QUICK_MSECURITY_PAY");
        Map<String, String> params = new TreeMap<>();
        params.put("app_id", BackendServer.seed("pay").get("alipayAppId").getAsString());
        params.put("biz_content", biz.toString());
        params.put("charset", "utf-8");
        params.put("method", "alipay.trade.app.pay");
        params.put("sign_type", "RSA2");
        params.put("timestamp", BackendServer.now());
        params.put("version", "1.0");
        StringBuilder text = new StringBuilder();
        params.forEach((key, value) -> text.append(text.length() == 0 ? "" : "&").append(key).append('=').append(value));
        try {
            Signature rsa = Signature.getInstance("SHA256withRSA");
            rsa.initSign(alipayKey().getPrivate());
            rsa.update(text.toString().getBytes(StandardCharsets.UTF_8));
            String sign = Base64.getEncoder().encodeToString(rsa.sign());
            StringBuilder orderInfo = new StringBuilder();
            params.forEach((key, value) -> orderInfo.append(key).append('=').append(encode(value)).append('&'));
            order.addProperty("status", 1);
            return orderInfo.append("sign=").append(encode(sign)).toString();
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    private static synchronized KeyPair alipayKey() throws GeneralSecurityException {
        if (sAlipayKey == null) {
            KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
            generator.initialize(2048);
            // The key pair is made fresh in each server process, unlike a real merchant key, whose
            // public half Alipay holds and checks signatures against, so Alipay itself would
            // reject this signature.
            sAlipayKey = generator.generateKeyPair();
        }
        return sAlipayKey;
    }

    private static String encode(String value) {
        return URLEncoder.encode(value, StandardCharsets.UTF_8);
    }

    /** The user's order payNo, if it can still be paid. */
    private static JsonObject payable(Call call) {
        JsonObject order = call.mine(orders(), "payNo", call.need("payNo"), "订单不存在");
        Call.check(refund(order) == null && contains(TABS[1], status(order)), "订单已支付或已取消");
        return order;
    }

    /** The user's order orderNo. */
    private static JsonObject order(Call call) {
        return call.mine(orders(), "orderNo", call.need("orderNo"), "订单不存在");
    }

    /** The refund status, null while there is no refund. */
    private static Integer refund(JsonObject order) {
        return order.has("refundStatus") ? order.get("refundStatus").getAsInt() : null;
    }

    private static int status(JsonObject order) {
        return order.get("status").getAsInt();
    }

    private static boolean contains(int[] values, int value) {
        for (int v : values) {
            if (v == value) {
                return true;
            }
        }
        return false;
    }

    static JsonArray orders() {
        return BackendServer.seed("orders").getAsJsonArray("orders");
    }
}
