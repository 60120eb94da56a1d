package com.brivoto.tcky.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * One request to the backend stand-in: its params (query, form fields and JSON body merged),
 * headers, the logged-in user, and the helpers the routes share.
 */
public final class Call {

    /** Thrown by a route: the reply gets this code and message instead of success. */
    public static final class Fail extends RuntimeException {
        final int code;

        Fail(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    private final HttpExchange exchange;
    private final String route;
    private final JsonObject params = new JsonObject();

    Call(HttpExchange exchange, String route) throws IOException {
        this.exchange = exchange;
        this.route = route;
        addForm(exchange.getRequestURI().getRawQuery());
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.contains("json") && !body.isEmpty()) {
            for (Map.Entry<String, JsonElement> entry : JsonParser.parseString(body).getAsJsonObject().entrySet()) {
                params.add(entry.getKey(), entry.getValue());
            }
        } else {
            addForm(body);
        }
    }

    public static Fail fail(int code, String message) {
        return new Fail(code, message);
    }

    /** A 40002 reply with message unless ok. */
    public static void check(boolean ok, String message) {
        if (!ok) {
            throw fail(40002, message);
        }
    }

    /** A param as sent (number, text, list...), or null. */
    public JsonElement param(String name) {
        JsonElement value = params.get(name);
        return value == null || value.isJsonNull() ? null : value;
    }

    /** A param as text, or null. */
    public String string(String name) {
        JsonElement value = param(name);
        return value == null ? null : value.isJsonPrimitive() ? value.getAsString() : value.toString();
    }

    /** A param the route cannot do without: a 40002 reply when it is missing or empty. */
    public String need(String name) {
        String value = string(name);
        if (value == null || value.isEmpty()) {
            throw fail(40002, "缺少参数 " + name);
        }
        return value;
    }

    public int integer(String name, int fallback) {
        String value = string(name);
        return value == null || value.isEmpty() ? fallback : Integer.parseInt(value);
    }

    public String header(String name) {
        return exchange.getRequestHeaders().getFirst(name);
    }

    /** What follows a route that ends in "/", e.g. "42" of CONSULT_HISTORY + "42". */
    public String rest() {
        return exchange.getRequestURI().getPath().substring(route.length());
    }

    /** The user whose token came in the "token" header: 10009 without one, 10006 for an unknown one. */
    public JsonObject user() {
        String token = header("token");
        if (token == null || token.isEmpty()) {
            throw fail(10009, "请先登录");
        }
        JsonObject user = AccountApi.userOf(token);
        if (user == null) {
            throw fail(10006, "登录已失效，请重新登录");
        }
        return user;
    }

    /** The items of the logged-in user (their "userId" is the user's). */
    public JsonArray mine(JsonArray items) {
        JsonElement userId = user().get("userId");
        return BackendServer.filter(items, item -> userId.equals(item.get("userId")));
    }

    /** The logged-in user's item whose key has value; a 40002 reply with message missing if there is none. */
    public JsonObject mine(JsonArray items, String key, String value, String missing) {
        JsonObject item = BackendServer.find(mine(items), key, value);
        if (item == null) {
            throw fail(40002, missing);
        }
        return item;
    }

    /**
     * Page pageNum (from 1; 0 counts as 1) of pageSize (default 10) items, as the list screens read
     * it: {"list": [...], "total": n, "pageNum": n, "pageSize": n}.
     */
    public JsonObject page(JsonArray items) {
        int size = integer("pageSize", 10);
        int num = Math.max(1, integer("pageNum", 1));
        JsonArray list = new JsonArray();
        for (int i = (num - 1) * size; i < Math.min(items.size(), num * size); i++) {
            list.add(items.get(i));
        }
        JsonObject page = new JsonObject();
        page.add("list", list);
        page.addProperty("total", items.size());
        page.addProperty("pageNum", num);
        page.addProperty("pageSize", size);
        return page;
    }

    private void addForm(String form) {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            params.add(URLDecoder.decode(key, StandardCharsets.UTF_8), new JsonPrimitive(URLDecoder.decode(value, StandardCharsets.UTF_8)));
        }
    }
}
