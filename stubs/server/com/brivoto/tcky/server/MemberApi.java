package com.brivoto.tcky.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.lib.config.UrlConfig;

/**
 * Membership: the user's invite record and the invite rewards, the people the user invited, and
 * the content shared when inviting. Seed: "member" with "inviteIntegral" (points per invitee),
 * "rewards" (coupons earned at "invites" invitees), "invitations" (userId = who invited; in time
 * order, listed newest first) and "share".
 */
public class MemberApi implements Api {

    @Override
    public void register() {
        BackendServer.route(UrlConfig.GET_MEMEBER_INFO, this::info);
        BackendServer.route(UrlConfig.GET_INVITED_USRS, call -> call.page(BackendServer.reversed(invitations(call))));
        BackendServer.route(UrlConfig.SHARE_CONTENT, call -> member().get("share"));
    }

    /** MemberBean of the logged-in user; a reward's status is true once the user has invited enough people. */
    private Object info(Call call) {
        int invited = invitations(call).size();
        JsonArray coupons = new JsonArray();
        int earned = 0;
        for (JsonElement element : member().getAsJsonArray("rewards")) {
            JsonObject coupon = element.getAsJsonObject().deepCopy();
            boolean got = invited >= coupon.get("invites").getAsInt();
            coupon.addProperty("status", got);
            earned += got ? 1 : 0;
            coupons.add(coupon);
        }
        JsonObject info = new JsonObject();
        info.add("inviteCode", call.user().get("shareCode"));
        info.addProperty("invitedUserCount", invited);
        info.addProperty("invitedIntegralNum", invited * member().get("inviteIntegral").getAsInt());
        info.addProperty("userCouponCount", earned);
        info.add("couponList", coupons);
        return info;
    }

    private static JsonArray invitations(Call call) {
        return call.mine(member().getAsJsonArray("invitations"));
    }

    private static JsonObject member() {
        return BackendServer.seed("member");
    }
}
