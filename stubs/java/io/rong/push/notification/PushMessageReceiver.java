package io.rong.push.notification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import io.rong.push.PushType;

/**
 * Stand-in for RongCloud Push's PushMessageReceiver (the push service is not here). A broadcast
 * with action {@link #ACTION_MESSAGE_ARRIVED} or {@link #ACTION_MESSAGE_CLICKED} and the extras
 * "targetId" and "sourceType" (a PushSourceType name, FROM_OFFLINE_MESSAGE if absent) reaches
 * the matching callback.
 */
public abstract class PushMessageReceiver extends BroadcastReceiver {
    public static final String ACTION_MESSAGE_ARRIVED = "io.rong.push.intent.MESSAGE_ARRIVED";
    public static final String ACTION_MESSAGE_CLICKED = "io.rong.push.intent.MESSAGE_CLICKED";

    @Override
    public void onReceive(Context context, Intent intent) {
        String sourceType = intent.getStringExtra("sourceType");
        PushNotificationMessage message = new PushNotificationMessage(intent.getStringExtra("targetId"),
                sourceType == null ? PushNotificationMessage.PushSourceType.FROM_OFFLINE_MESSAGE
                        : PushNotificationMessage.PushSourceType.valueOf(sourceType));
        if (ACTION_MESSAGE_CLICKED.equals(intent.getAction())) {
            // Every broadcast is reported as PushType.RONG here, while the real receiver passes
            // the channel the push actually came through.
            onNotificationMessageClicked(context, PushType.RONG, message);
        } else if (ACTION_MESSAGE_ARRIVED.equals(intent.getAction())) {
            onNotificationMessageArrived(context, PushType.RONG, message);
        }
    }

    /** Returns true when the app shows the notification itself. */
    public abstract boolean onNotificationMessageArrived(Context context, PushType pushType, PushNotificationMessage message);

    /** Returns true when the app handled the click. */
    public abstract boolean onNotificationMessageClicked(Context context, PushType pushType, PushNotificationMessage message);

    public void onThirdPartyPushState(PushType pushType, String action, long resultCode) {
    }
}
