package io.rong.calllib.message;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

import io.rong.calllib.RongCallCommon;
import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

/**
 * Stand-in for RongCloud CallLib's call summary message ("RC:VCSummary"), JSON
 * {"mediaType": "AUDIO"|"VIDEO", "direction": "MO"|"MT", "reason": a CallDisconnectedReason name,
 * "extra": call length}.
 */
@MessageTag(value = "RC:VCSummary", flag = MessageTag.ISCOUNTED)
public class CallSTerminateMessage extends MessageContent {
    private RongCallCommon.CallMediaType mediaType = RongCallCommon.CallMediaType.AUDIO;
    private String direction;
    private RongCallCommon.CallDisconnectedReason reason = RongCallCommon.CallDisconnectedReason.HANGUP;
    private String extra;

    public CallSTerminateMessage(byte[] data) {
        try {
            JSONObject json = new JSONObject(new String(data, StandardCharsets.UTF_8));
            mediaType = RongCallCommon.CallMediaType.valueOf(json.optString("mediaType", mediaType.name()));
            direction = json.optString("direction", null);
            reason = RongCallCommon.CallDisconnectedReason.valueOf(json.optString("reason", reason.name()));
            extra = json.optString("extra", "");
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    public RongCallCommon.CallMediaType getMediaType() {
        return mediaType;
    }

    public String getDirection() {
        return direction;
    }

    public RongCallCommon.CallDisconnectedReason getReason() {
        return reason;
    }

    public String getExtra() {
        return extra;
    }

    @Override
    public byte[] encode() {
        Map<String, Object> json = new LinkedHashMap<>();
        json.put("mediaType", mediaType.name());
        json.put("direction", direction);
        json.put("reason", reason.name());
        json.put("extra", extra);
        return new JSONObject(json).toString().getBytes(StandardCharsets.UTF_8);
    }
}
