/*
 * Application subclass for Robolectric runs that resets static state of the app and its libraries,
 * then calls App.onCreate. This is needed because Robolectric makes a new application and clock
 * for each test but keeps statics. It also feeds the phone's sensors. locate sets the location
 * manager's last known GPS fix. cameraFrame builds an NV21 preview frame, optionally with a
 * centred QR code, for a scanner's preview callback.
 */
package com.brivoto.tcky;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.brivoto.tcky.common.VerifyCodeHelper;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.lib.net.HttpTask;
import com.lib.net.response.ResponseHandler;
import com.lib.other.UserUtil;
import com.lib.utils.ActivityTool;
import com.lib.utils.CommonUtil;

import io.rong.imkit.RongIM;

import java.util.Arrays;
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
        // VerifyCodeHelper keeps send times per key in this static map; clearing it lets every
        // test start with all countdowns free.
        VerifyCodeHelper.timeMap.clear();
        ReflectionHelpers.setStaticField(EventBus.class, "defaultInstance", null);           // subscribers and sticky events
        ReflectionHelpers.<List<?>>getStaticField(ActivityTool.class, "sActivities").clear(); // screens of the last test
        ReflectionHelpers.<List<?>>getField(RongIM.getInstance(), "mChangeListeners").clear(); // screens of the last test
        RongIM.getInstance().logout();                                                        // and its conversations
        ReflectionHelpers.<List<?>>getStaticField(HttpTask.class, "sBeforeRequestListeners").clear(); // HttpHelper.init adds them again
        ReflectionHelpers.<List<?>>getStaticField(ResponseHandler.class, "sInterceptors").clear();
        // Runs last, after the reset, so whatever the app registers during onCreate lands in the
        // emptied lists.
        super.onCreate();
    }

    /** Puts the phone at lat, lng: its last known location, which the AMap stand-in reports. */
    public static void locate(double lat, double lng) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lng);
        // Stamped with the current clock so the fix reads as fresh.
        location.setTime(System.currentTimeMillis());
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
    }

    /** What the phone's camera sees, as a preview frame (NV21, width x height): blank, or a QR code of text (if not null) in the middle. */
    public static byte[] cameraFrame(String text, int width, int height) throws WriterException {
        // NV21 is a full-size luma plane (width*height bytes) followed by interleaved chroma at
        // quarter resolution (width*height/2 bytes). For 640x480 that is 307200 + 153600 = 460800
        // bytes.
        byte[] frame = new byte[width * height * 3 / 2];
        // Luma 255 makes the image white. The next fill sets chroma to 128, the neutral value, so
        // the frame has no colour.
        Arrays.fill(frame, (byte) 255);
        Arrays.fill(frame, width * height, frame.length, (byte) 128);
        if (text != null) {
            // The code's side is two thirds of the shorter edge. For 640x480 it is 320 px, placed
            // 160 px in from the left and 80 px from the top.
            int side = Math.min(width, height) * 2 / 3;
            BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, side, side);
            for (int y = 0; y < side; y++) {
                for (int x = 0; x < side; x++) {
                    // Dark modules become luma 0 and light ones 255. Only the luma plane is
                    // written, so chroma stays neutral.
                    frame[(y + (height - side) / 2) * width + x + (width - side) / 2] = code.get(x, y) ? 0 : (byte) 255;
                }
            }
        }
        return frame;
    }
}
