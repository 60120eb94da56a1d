package com.brivoto.tcky.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for WeChat's sign-in service (api.weixin.qq.com, which the app reaches through
 * wxapi.HttpUtil; the system property tcky.wx.api points it here). It answers WeChat's own JSON,
 * not the app envelope: GET /sns/oauth2/access_token?appid&secret&code&grant_type -> {access_token,
 * expires_in, refresh_token, openid, scope, unionid}, GET /sns/userinfo?access_token&openid ->
 * {openid, nickname, sex, province, city, country, headimgurl, privilege, unionid}; errors as
 * {errcode, errmsg}. Codes come from GET /wechat-app/authorize?appid&nickname -> {code}: the
 * WeChat app's side (played by a run) when its user, a WeChat account of that nickname (made on
 * first use), agrees to log in to the app appid. Each code is good once.
 */
public class WxOAuthApi implements Api {

    /** nickname -> WeChat account */
    private static final Map<String, JsonObject> accounts = new ConcurrentHashMap<>();
    /** code -> {appid, account} */
    private static final Map<String, JsonObject> codes = new ConcurrentHashMap<>();
    /** access token -> account */
    private static final Map<String, JsonObject> tokens = new ConcurrentHashMap<>();

    @Override
    public void register() {
        BackendServer.serve("/sns/oauth2/access_token", exchange -> {
            Call call = new Call(exchange, "/sns/oauth2/access_token");
            // A code works once, as with WeChat, but it never lapses with time here, unlike
            // WeChat, whose codes also expire after a few minutes.
            JsonObject grant = codes.remove(String.valueOf(call.string("code")));
            if (grant == null || !grant.get("appid").getAsString().equals(call.string("appid"))) {
                reply(exchange, error(40029, "invalid code"));
                return;
            }
            JsonObject account = grant.getAsJsonObject("account");
            String token = UUID.randomUUID().toString().replace("-", "");
            tokens.put(token, account);
            JsonObject answer = new JsonObject();
            answer.addProperty("access_token", token);
            // expires_in tells the app 7200 seconds, but tokens here never lapse, unlike WeChat,
            // where an access token stops working after that time.
            answer.addProperty("expires_in", 7200);
            // This refresh token is random, and this class serves no refresh endpoint, unlike
            // WeChat, which trades one for a new access token at /sns/oauth2/refresh_token.
            answer.addProperty("refresh_token", UUID.randomUUID().toString().replace("-", ""));
            answer.add("openid", account.get("openid"));
            answer.addProperty("scope", "snsapi_userinfo");
            answer.add("unionid", account.get("unionid"));
            reply(exchange, answer);
        });
        BackendServer.serve("/wechat-app/authorize", exchange -> {
            Call call = new Call(exchange, "/wechat-app/authorize");
            JsonObject answer = new JsonObject();
            answer.addProperty("code", authorize(call.need("appid"), call.need("nickname")));
            reply(exchange, answer);
        });
        BackendServer.serve("/sns/userinfo", exchange -> {
            Call call = new Call(exchange, "/sns/userinfo");
            JsonObject account = tokens.get(String.valueOf(call.string("access_token")));
            if (account == null || !account.get("openid").getAsString().equals(call.string("openid"))) {
                reply(exchange, error(40001, "invalid credential, access_token is invalid or not latest"));
                return;
            }
            reply(exchange, account);
        });
    }

    /** The code WeChat hands to the app appId (SendAuth.Resp.code) for the account nickname. */
    private static String authorize(String appId, String nickname) {
        JsonObject account = accounts.computeIfAbsent(nickname, name -> {
            JsonObject made = new JsonObject();
            String id = UUID.randomUUID().toString().replace("-", "");
            made.addProperty("openid", "o" + id.substring(0, 27));
            made.addProperty("nickname", name);
            made.addProperty("sex", 0);
            made.addProperty("province", "");
            made.addProperty("city", "");
            made.addProperty("country", "CN");
            made.addProperty("headimgurl", BackendServer.root() + "/files/wx_" + id.substring(0, 8) + ".png");
            made.add("privilege", new JsonArray());
            made.addProperty("unionid", "u" + id.substring(4));
            return made;
        });
        String code = UUID.randomUUID().toString().replace("-", "");
        JsonObject grant = new JsonObject();
        grant.addProperty("appid", appId);
        grant.add("account", account);
        codes.put(code, grant);
        return code;
    }

    private static JsonObject error(int code, String message) {
        JsonObject error = new JsonObject();
        error.addProperty("errcode", code);
        error.addProperty("errmsg", message);
        return error;
    }

    private static void reply(HttpExchange exchange, JsonObject body) throws IOException {
        BackendServer.reply(exchange, 200, body.toString());
    }
}
