package com.brivoto.tcky.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.lib.config.UrlConfig;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * The user's notices and their read state. noticeType: 0 consultation, 1 system (title, content,
 * url), 2 order (businessId = orderNo, icon). Seed: "notices" with "notices" ({id, userId,
 * noticeType, title, createTime, read, ...}, in time order).
 */
public class NoticeApi implements Api {

    private static final int CONSULT = 0;
    private static final int SYSTEM = 1;
    private static final int ORDER = 2;

    @Override
    public void register() {
        BackendServer.route(UrlConfig.GET_NOTICE_LIST, this::overview);
        BackendServer.route(UrlConfig.UPDATE_READ_STATUS, call -> {
            switch (call.need("type")) {
                case "0":
                    markRead(ofType(call, CONSULT));
                    break;
                case "1":
                    String orderNo = call.need("businessId");
                    markRead(BackendServer.filter(ofType(call, ORDER), notice -> orderNo.equals(notice.get("businessId").getAsString())));
                    break;
                case "2":
                    notice(call, "noticeId").addProperty("read", true);
                    break;
                default:
                    throw Call.fail(40002, "未知的消息类型");
            }
            return null;
        });
        BackendServer.route(UrlConfig.DELETE_NOTICE, call -> {
            notices().remove(notice(call, "noticeId"));
            return null;
        });
        BackendServer.route(UrlConfig.ORDER_NOTICE, call -> call.page(BackendServer.reversed(ofType(call, ORDER))));
        BackendServer.route(UrlConfig.NOTICE_LIST, this::noticeList);
        BackendServer.route(UrlConfig.NOTICE_READ, call -> {
            notice(call, "id").addProperty("read", true);
            return null;
        });
    }

    /** MessageBean: unread consultation and order notices, and the system notices with their read state. */
    private Object overview(Call call) {
        JsonArray info = new JsonArray();
        for (JsonElement element : BackendServer.reversed(ofType(call, SYSTEM))) {
            JsonObject notice = element.getAsJsonObject();
            JsonObject item = new JsonObject();
            item.add("id", notice.get("id"));
            item.add("noticeName", notice.get("title"));
            item.add("url", notice.get("url"));
            item.addProperty("isRead", read(notice) ? 1 : 0);
            info.add(item);
        }
        JsonObject overview = new JsonObject();
        overview.addProperty("consultCount", BackendServer.filter(ofType(call, CONSULT), notice -> !read(notice)).size());
        overview.addProperty("orderCount", BackendServer.filter(ofType(call, ORDER), notice -> !read(notice)).size());
        overview.add("noticeInfo", info);
        return overview;
    }

    /** SystemMsgBean: a page of the user's notices of noticeType, newest first, with time in ms. */
    private Object noticeList(Call call) {
        JsonArray list = new JsonArray();
        for (JsonElement element : BackendServer.reversed(ofType(call, call.integer("noticeType", SYSTEM)))) {
            JsonObject notice = element.getAsJsonObject();
            JsonObject item = new JsonObject();
            item.addProperty("id", notice.get("id").getAsString());
            item.addProperty("readStatus", read(notice) ? 1 : 0);
            try {
                item.addProperty("time", String.valueOf(new SimpleDateFormat(BackendServer.TIME, Locale.CHINA)
                        .parse(notice.get("createTime").getAsString()).getTime()));
            } catch (ParseException e) {
                throw new IllegalStateException(e);
            }
            item.add("title", notice.get("title"));
            item.add("content", notice.get("content"));
            list.add(item);
        }
        return call.page(list);
    }

    private static JsonArray ofType(Call call, int noticeType) {
        return BackendServer.filter(call.mine(notices()), notice -> notice.get("noticeType").getAsInt() == noticeType);
    }

    /** The user's notice whose id is the param idParam. */
    private static JsonObject notice(Call call, String idParam) {
        return call.mine(notices(), "id", call.need(idParam), "消息不存在");
    }

    private static boolean read(JsonObject notice) {
        return notice.get("read").getAsBoolean();
    }

    private static void markRead(JsonArray notices) {
        notices.forEach(notice -> notice.getAsJsonObject().addProperty("read", true));
    }

    private static JsonArray notices() {
        return BackendServer.seed("notices").getAsJsonArray("notices");
    }
}
