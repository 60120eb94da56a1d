package com.brivoto.tcky.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.lib.config.UrlConfig;

import java.security.SecureRandom;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Accounts: SMS codes (the "gateway" prints each one), log-in by code, by the carrier's one-tap
 * token and by WeChat (a unionid, bound to a phone number at its first log-in), the profile,
 * changing the phone number, the push id, deleting the account, and upload tokens. Seed:
 * "account" with "users", "sessions" (token -> {userId, device headers}) and "carrierTokens"
 * (the carrier's one-tap tokens -> the phone number of the SIM they were issued for).
 */
public class AccountApi implements Api {

    private static final long CODE_VALID_MILLIS = 5 * 60 * 1000;
    private static final SecureRandom RANDOM = new SecureRandom();

    private record Sms(String code, long sentAt) {
    }

    /** phone -> the last code sent to it, until it is used */
    private static final Map<String, Sms> sentCodes = new ConcurrentHashMap<>();
    /** unionid -> the WeChat profile sent by checkUnionLogin, until the unionid is bound to a phone */
    private static final Map<String, JsonObject> wechatProfiles = new ConcurrentHashMap<>();

    @Override
    public void register() {
        BackendServer.route(UrlConfig.SEND_CODE, this::sendCode);
        BackendServer.route(UrlConfig.LOGIN, call -> logIn(call, userByPhone(call.need("userPhone"), call.need("code"))));
        BackendServer.route(UrlConfig.ONE_KEY_LOGIN, this::oneKeyLogin);
        BackendServer.route(UrlConfig.CHECK_UNION_LOGIN, this::checkUnionLogin);
        BackendServer.route(UrlConfig.WX_LOGIN, this::wxLogin);
        BackendServer.route(UrlConfig.USER_FIND, Call::user);
        BackendServer.route(UrlConfig.USRE_UPDATE, this::update);
        BackendServer.route(UrlConfig.USER_DELETE, this::delete);
        BackendServer.route(UrlConfig.CODE_VERIFY, call -> call.need("userPhone").equals(call.user().get("userPhone").getAsString())
                && codeMatches(call.need("userPhone"), call.need("code")));
        BackendServer.route(UrlConfig.USER_CHANGE_PHONE, this::changePhone);
        BackendServer.route(UrlConfig.SET_PUSH_ID, call -> {
            call.user().addProperty("registrationId", call.need("registrationId"));
            return null;
        });
        BackendServer.route("/user/qiniu/uploadToken", this::uploadToken);
    }

    /** The SMS gateway's outbox: the last unused code sent to phone, or null. */
    public static String codeSentTo(String phone) {
        Sms sms = sentCodes.get(phone);
        return sms == null ? null : sms.code();
    }

    /** The user of a session token, or null. */
    public static JsonObject userOf(String token) {
        JsonElement session = sessions().get(token);
        return session == null ? null
                : BackendServer.find(users(), "userId", session.getAsJsonObject().get("userId").getAsString());
    }

    /**
     * Opens a session for user: the LoginBean reply {token, rcToken, isBindPhone}. The session keeps
     * the device headers the request came with.
     */
    public static JsonObject logIn(Call call, JsonObject user) {
        String token = UUID.randomUUID().toString().replace("-", "");
        JsonObject session = new JsonObject();
        session.add("userId", user.get("userId"));
        for (String header : new String[]{"DevType", "DevInfo", "DevOsVersion", "AppVersion", "HospitalId"}) {
            session.addProperty(header, call.header(header));
        }
        sessions().add(token, session);
        JsonObject login = new JsonObject();
        login.addProperty("token", token);
        login.addProperty("rcToken", "rc" + user.get("userId").getAsString() + token.substring(0, 16));
        login.addProperty("isBindPhone", user.has("userPhone"));
        return login;
    }

    /** The session a token opened ({userId, DevType, ...}), or null. */
    public static JsonObject session(String token) {
        JsonElement session = sessions().get(token);
        return session == null ? null : session.getAsJsonObject();
    }

    private Object sendCode(Call call) {
        String phone = call.need("userPhone");
        if (!phone.matches("1\\d{10}")) {
            throw Call.fail(40002, "手机号格式不正确");
        }
        String code = String.format("%06d", RANDOM.nextInt(1_000_000));
        sentCodes.put(phone, new Sms(code, System.currentTimeMillis()));
        System.out.println("[SMS to " + phone + "] 您的验证码是 " + code + "，5分钟内有效。");
        return null;
    }

    /** True when code is the one last sent to phone and still valid; it is used up then. */
    private static boolean codeMatches(String phone, String code) {
        Sms sms = sentCodes.get(phone);
        if (sms == null || !sms.code().equals(code) || System.currentTimeMillis() - sms.sentAt() > CODE_VALID_MILLIS) {
            return false;
        }
        sentCodes.remove(phone);
        return true;
    }

    /** The user of phone after checking its code; a first log-in registers the phone. */
    private static JsonObject userByPhone(String phone, String code) {
        if (!codeMatches(phone, code)) {
            throw Call.fail(40002, "验证码错误或已失效");
        }
        JsonObject user = BackendServer.find(users(), "userPhone", phone);
        return user != null ? user : register(phone);
    }

    /** A new user of phone. */
    private static JsonObject register(String phone) {
        JsonObject user = new JsonObject();
        user.addProperty("userId", BackendServer.nextId(users(), "userId"));
        user.addProperty("userPhone", phone);
        user.addProperty("nickname", "用户" + phone.substring(phone.length() - 4));
        user.addProperty("icon", "");
        user.addProperty("shareCode", Integer.toString(100000 + RANDOM.nextInt(900000), 36).toUpperCase());
        user.addProperty("userLevelId", 0);
        user.addProperty("integralNum", 0);
        users().add(user);
        return user;
    }

    /** The carrier tells the number of the SIM its token was issued for; that number logs in (registered if new). */
    private Object oneKeyLogin(Call call) {
        call.need("opToken");
        call.need("operator");
        JsonElement phone = BackendServer.seed("account").getAsJsonObject("carrierTokens").get(call.need("mbToken"));
        if (phone == null) {
            throw Call.fail(40002, "一键登录失败，请使用验证码登录");
        }
        JsonObject user = BackendServer.find(users(), "userPhone", phone.getAsString());
        return logIn(call, user != null ? user : register(phone.getAsString()));
    }

    /**
     * A unionid bound to a user logs that user in; an unknown one answers {isBindPhone: false}
     * and keeps the WeChat profile for wxLogin.
     */
    private Object checkUnionLogin(Call call) {
        String unionid = call.need("unionid");
        JsonObject user = BackendServer.find(users(), "unionid", unionid);
        if (user != null) {
            return logIn(call, user);
        }
        JsonObject profile = new JsonObject();
        profile.addProperty("nickname", call.string("nickname"));
        profile.addProperty("icon", call.string("avatar"));
        wechatProfiles.put(unionid, profile);
        JsonObject login = new JsonObject();
        login.addProperty("isBindPhone", false);
        return login;
    }

    /** Binds the unionid to the phone (checked by its SMS code) and logs in; a new user takes the WeChat profile. */
    private Object wxLogin(Call call) {
        String unionid = call.need("unionid");
        String phone = call.need("userPhone");
        boolean isNew = BackendServer.find(users(), "userPhone", phone) == null;
        JsonObject user = userByPhone(phone, call.need("smsCode"));
        JsonObject profile = wechatProfiles.remove(unionid);
        if (isNew && profile != null) {
            user.add("nickname", profile.get("nickname"));
            user.add("icon", profile.get("icon"));
        }
        user.addProperty("unionid", unionid);
        return logIn(call, user);
    }

    private Object update(Call call) {
        JsonObject user = call.user();
        for (String field : new String[]{"icon", "nickname"}) {
            if (call.string(field) != null) {
                user.addProperty(field, call.string(field));
            }
        }
        return user;
    }

    private Object delete(Call call) {
        JsonObject user = call.user();
        if (!call.need("userPhone").equals(user.get("userPhone").getAsString())
                || !call.need("shareCode").equals(user.get("shareCode").getAsString())) {
            throw Call.fail(40002, "账号信息不符");
        }
        users().remove(user);
        sessions().entrySet().removeIf(session -> session.getValue().getAsJsonObject().get("userId").equals(user.get("userId")));
        return null;
    }

    private Object changePhone(Call call) {
        JsonObject user = call.user();
        String phone = call.need("newNo");
        if (BackendServer.find(users(), "userPhone", phone) != null) {
            throw Call.fail(40002, "该手机号已注册");
        }
        if (!codeMatches(phone, call.need("code"))) {
            throw Call.fail(40002, "验证码错误或已失效");
        }
        user.addProperty("userPhone", phone);
        return null;
    }

    /** Qiniu upload token: uploads go to url + "/" + key on this server. */
    private Object uploadToken(Call call) {
        call.user();
        JsonObject reply = new JsonObject();
        reply.addProperty("url", BackendServer.root() + "/files");
        // The token is a random UUID recorded in the seed, not a signed Qiniu upload token, which
        // joins an access key, a signature and an encoded put policy.
        reply.addProperty("token", UUID.randomUUID().toString());
        BackendServer.seed("account").getAsJsonArray("uploadTokens").add(reply.get("token"));
        return reply;
    }

    private static JsonArray users() {
        return BackendServer.seed("account").getAsJsonArray("users");
    }

    private static JsonObject sessions() {
        return BackendServer.seed("account").getAsJsonObject("sessions");
    }
}
