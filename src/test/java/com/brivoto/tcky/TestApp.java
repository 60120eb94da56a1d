package com.brivoto.tcky;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.brivoto.tcky.common.VerifyCodeHelper;
import com.lib.net.HttpTask;
import com.lib.net.response.ResponseHandler;
import com.lib.other.UserUtil;
import com.lib.utils.ActivityTool;
import com.lib.utils.CommonUtil;

import io.rong.imkit.RongIM;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import butterknife.internal.DebouncingOnClickListener;

/**
 * The app as every test (and the start command) runs it. Robolectric makes a new application and
 * a new clock for each test but keeps the classes' static state: this clears what a phone would
 * not carry over, before the app starts.
 */
public class TestApp extends App {

    @Override
    public void onCreate() {
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true); // a click's re-enable may not have run
        ReflectionHelpers.setStaticField(CommonUtil.class, "sLastClickTime", Long.MIN_VALUE / 2); // no click yet (the new clock starts near 0)
        ReflectionHelpers.setStaticField(UserUtil.class, "sInstance", null);                  // reread from the new preferences
        VerifyCodeHelper.timeMap.clear();
        ReflectionHelpers.setStaticField(EventBus.class, "defaultInstance", null);           // subscribers and sticky events
        ReflectionHelpers.<List<?>>getStaticField(ActivityTool.class, "sActivities").clear(); // screens of the last test
        ReflectionHelpers.<List<?>>getField(RongIM.getInstance(), "mChangeListeners").clear(); // screens of the last test
        RongIM.getInstance().logout();                                                        // and its conversations
        ReflectionHelpers.<List<?>>getStaticField(HttpTask.class, "sBeforeRequestListeners").clear(); // HttpHelper.init adds them again
        ReflectionHelpers.<List<?>>getStaticField(ResponseHandler.class, "sInterceptors").clear();
        super.onCreate();
    }

    /** Puts the phone at lat, lng: its last known location, which the AMap stand-in reports. */
    public static void locate(double lat, double lng) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lng);
        location.setTime(System.currentTimeMillis());
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
    }
}
