package com.brivoto.tcky;

import com.brivoto.tcky.common.VerifyCodeHelper;
import com.lib.other.UserUtil;
import com.lib.utils.ActivityTool;
import com.lib.utils.CommonUtil;

import io.rong.imkit.RongIM;

import java.lang.reflect.Field;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import butterknife.internal.DebouncingOnClickListener;

/**
 * The app as every test (and the start command) runs it. Robolectric makes a new application and
 * a new clock for each test but keeps the classes' static state: this clears what a phone would
 * not carry over, before the app starts.
 */
public class TestApp extends App {

    @Override
    public void onCreate() {
        reset(DebouncingOnClickListener.class, "enabled", true); // a click's re-enable may not have run
        reset(CommonUtil.class, "sLastClickTime", Long.MIN_VALUE / 2); // no click yet (the new clock starts near 0)
        reset(UserUtil.class, "sInstance", null);                  // reread from the new preferences
        VerifyCodeHelper.timeMap.clear();
        reset(EventBus.class, "defaultInstance", null);           // subscribers and sticky events
        ((List<?>) field(ActivityTool.class, "sActivities", null)).clear(); // screens of the last test
        ((List<?>) field(RongIM.class, "mChangeListeners", RongIM.getInstance())).clear(); // screens of the last test
        RongIM.getInstance().logout();                                                    // and its conversations
        super.onCreate();
    }

    private static void reset(Class<?> type, String name, Object value) {
        try {
            field(type, name).set(null, value);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Object field(Class<?> type, String name, Object owner) {
        try {
            return field(type, name).get(owner);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Field field(Class<?> type, String name) throws NoSuchFieldException {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }
}
