/*
 * Handles RongCloud push callbacks. Arrivals return false. A tap on a notification whose source is
 * not FROM_ADMIN opens MainActivity when it has no target id, or opens a notice web page chosen by
 * the target id. Returning true reports the tap as consumed; any other case returns false.
 */
package com.brivoto.tcky.rongpush;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.lib.config.Constant;
import com.lib.config.WebUrlConfig;
import com.lib.utils.ApplicationHolder;
import com.brivoto.tcky.MainActivity;
import com.brivoto.tcky.manager.AppManager;

import io.rong.push.PushType;
import io.rong.push.notification.PushMessageReceiver;
import io.rong.push.notification.PushNotificationMessage;

public class RongNotificationReceiver extends PushMessageReceiver {
    @Override
    public boolean onNotificationMessageArrived(Context context, PushType pushType, PushNotificationMessage pushNotificationMessage)
    {
        return false;
    }

    @Override
    public boolean onNotificationMessageClicked(final Context context, PushType pushType, final PushNotificationMessage pushNotificationMessage)
    {
        if (!pushNotificationMessage.getSourceType().equals(PushNotificationMessage.PushSourceType.FROM_ADMIN)) {
            String targetId = pushNotificationMessage.getTargetId();

            if(TextUtils.isEmpty(targetId)){
                Intent intent = new Intent(context,MainActivity.class);
                // NEW_TASK is needed to start an activity from a context that is not an activity,
                // such as the one passed to this receiver.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
                return true;
            }


            // A page number is appended to the NOTICE_TYPE url: 3 for SY_XIAOZHU, 1 for SY_SERVICE
            // and 2 for SY_BAODAO. Any other non-empty target id falls through to return false.
            String url = WebUrlConfig.NOTICE_TYPE;
            if (targetId.equals(Constant.SY_XIAOZHU)){
                AppManager.getInstance().goWeb(ApplicationHolder.getContext(),url+3);
                return true;
            }
            if (targetId.equals(Constant.SY_SERVICE)){
                AppManager.getInstance().goWeb(ApplicationHolder.getContext(),url+1);
                return true;
            }
            if (targetId.equals(Constant.SY_BAODAO)){
                AppManager.getInstance().goWeb(ApplicationHolder.getContext(),url+2);
                return true;
            }
        }
        return false;
    }
    @Override
    public void onThirdPartyPushState(PushType pushType, String action, long resultCode )
    {
        super.onThirdPartyPushState(pushType, action, resultCode);
    }
}
