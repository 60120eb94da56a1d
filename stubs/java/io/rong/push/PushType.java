package io.rong.push;

/** Stand-in for RongCloud Push's PushType: the channel a push came through. */
public enum PushType {
    RONG, HUAWEI, XIAOMI, MEIZU, OPPO, VIVO, GOOGLE_FCM
}
