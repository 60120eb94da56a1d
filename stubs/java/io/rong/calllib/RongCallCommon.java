package io.rong.calllib;

/** Stand-in for RongCloud CallLib's RongCallCommon enums (audio/video calls are not here). */
public class RongCallCommon {

    public enum CallMediaType {
        AUDIO, VIDEO
    }

    public enum CallDisconnectedReason {
        CANCEL, REJECT, HANGUP, BUSY_LINE, NO_RESPONSE, NETWORK_ERROR, INIT_VIDEO_ERROR,
        REMOTE_CANCEL, REMOTE_REJECT, REMOTE_HANGUP, REMOTE_BUSY_LINE, REMOTE_NO_RESPONSE, REMOTE_NETWORK_ERROR,
        OTHER_DEVICE_HAD_ACCEPTED
    }
}
