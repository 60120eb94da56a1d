package com.brivoto.tcky.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.lib.config.UrlConfig;

import java.nio.charset.StandardCharsets;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

/**
 * The IM service (URL_ROOT_IM): what a conversation with a Rong id shows. Doctors are known by
 * their "rcId" (ConsultApi's doctors), users by their user id (the Rong stand-in's default).
 * The doctor's side: {@link #push} is a doctor sending a message (seed "im"."cards" holds a sample
 * content of each card type).
 */
public class ImApi implements Api {

    @Override
    public void register() {
        BackendServer.route(UrlConfig.IMINFO, this::info);
        BackendServer.route(UrlConfig.USERINFO, call -> {
            String rcId = call.need("targetRcId");
            call.need("fromId");
            JsonObject doctor = BackendServer.find(ConsultApi.doctors(), "rcId", rcId);
            JsonObject user = BackendServer.find(BackendServer.seed("account").getAsJsonArray("users"), "userId", rcId);
            Call.check(doctor != null || user != null, "用户不存在");
            JsonObject info = new JsonObject();
            info.add("name", doctor != null ? doctor.get("name") : user.get("nickname"));
            info.add("avatar", doctor != null ? doctor.get("avatar") : user.get("icon"));
            return info;
        });
    }

    /**
     * A message from doctor rcId, as the IM cloud pushes it to this device: into the private
     * conversation with rcId. objectName is a registered type's tag, content its JSON (40002 for a
     * type the app did not register). For tests: it reaches the app's IM
     * engine only from the app's class loader (not from the start command's server).
     */
    public static void push(String rcId, String objectName, String content) {
        Message message = RongIM.getInstance().receiveMessage(Conversation.ConversationType.PRIVATE, rcId, objectName,
                content.getBytes(StandardCharsets.UTF_8));
        Call.check(message != null, "未注册的消息类型 " + objectName);
    }

    /**
     * ImInfoBean of user fromId talking to the doctor targetRcId: the open consultation with that
     * doctor (consultId "-1" and no countdown when none), how many consultations they had, the
     * doctor as the conversation's counterpart (patientInfo: targetId = doctorId, name for the
     * title "X医生") and doctorInfo.
     */
    private Object info(Call call) {
        JsonObject doctor = BackendServer.find(ConsultApi.doctors(), "rcId", call.need("targetRcId"));
        Call.check(doctor != null, "医生不存在");
        String userId = call.need("fromId");
        JsonObject open = null;
        int count = 0;
        for (JsonElement element : ConsultApi.consultations()) {
            JsonObject consultation = element.getAsJsonObject();
            if (userId.equals(consultation.get("userId").getAsString()) && doctor.get("doctorId").equals(consultation.get("doctorId"))) {
                count++;
                if (consultation.has("expiresAt") && consultation.get("expiresAt").getAsLong() > System.currentTimeMillis()) {
                    open = consultation;
                }
            }
        }
        JsonObject consultInfo = new JsonObject();
        consultInfo.addProperty("consultId", open == null ? "-1" : open.get("consultId").getAsString());
        consultInfo.addProperty("countDownTime", open == null ? 0 : open.get("expiresAt").getAsLong() - System.currentTimeMillis());
        JsonObject patientInfo = new JsonObject();
        patientInfo.add("targetId", doctor.get("doctorId"));
        patientInfo.add("name", doctor.get("name"));
        JsonObject doctorInfo = new JsonObject();
        doctorInfo.add("avatar", doctor.get("avatar"));
        doctorInfo.add("hospitalName", doctor.get("hospitalName"));
        JsonObject info = new JsonObject();
        info.add("consultInfo", consultInfo);
        info.addProperty("count", count);
        info.add("patientInfo", patientInfo);
        info.add("doctorInfo", doctorInfo);
        return info;
    }
}
