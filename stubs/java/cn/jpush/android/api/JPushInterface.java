package cn.jpush.android.api;

import android.content.Context;
import android.provider.Settings;

/**
 * Stand-in for JPush's client API (the push service is not here): the registration id is derived
 * from the device, alias and notification calls only keep local state.
 */
public class JPushInterface {

    /**
     * JPush's server assigns this id; here it is a local ANDROID_ID hash.
     */
    public static String getRegistrationID(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return "jp" + Integer.toHexString(String.valueOf(id).hashCode());
    }

    public static void setAlias(Context context, int sequence, String alias) {
    }

    public static void deleteAlias(Context context, int sequence) {
    }

    public static void clearAllNotifications(Context context) {
    }

    public static void stopPush(Context context) {
    }
}
