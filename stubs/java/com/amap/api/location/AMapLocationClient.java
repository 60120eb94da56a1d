package com.amap.api.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LocalPlaces;
import com.amap.api.services.core.PoiItem;

/**
 * Stand-in for AMap's location client (no location service here): reports the newest last-known
 * location Android's LocationManager holds, with city, city code and place name of the nearest
 * {@link LocalPlaces} entry, at once and then every interval until stopped. Without a location the
 * report carries error 13 (12 without the permission). Reports come on the main thread.
 */
public class AMapLocationClient {
    private final Context mContext;
    private AMapLocationListener mListener;
    private AMapLocationClientOption mOption = new AMapLocationClientOption();
    private Handler mHandler;

    private final Runnable mReport = new Runnable() {
        @Override
        public void run() {
            if (mListener != null) {
                mListener.onLocationChanged(locate());
            }
            mHandler.postDelayed(this, mOption.getInterval());
        }
    };

    public AMapLocationClient(Context context) {
        mContext = context.getApplicationContext();
    }

    public void setLocationListener(AMapLocationListener listener) {
        mListener = listener;
    }

    public void setLocationOption(AMapLocationClientOption option) {
        mOption = option;
    }

    public void startLocation() {
        stopLocation();
        mHandler = new Handler(Looper.getMainLooper());
        mHandler.post(mReport);
    }

    public void stopLocation() {
        if (mHandler != null) {
            mHandler.removeCallbacks(mReport);
        }
    }

    public void onDestroy() {
        stopLocation();
        mListener = null;
    }

    /**
     * AMap's client computes fresh fixes through its service; this takes the newest last-known fix
     * of any provider, which may be stale, and fills the city fields from the nearest LocalPlaces
     * entry however far away it is.
     */
    private AMapLocation locate() {
        LocationManager manager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
        Location newest = null;
        try {
            for (String provider : manager.getAllProviders()) {
                Location location = manager.getLastKnownLocation(provider);
                if (location != null && (newest == null || location.getTime() > newest.getTime())) {
                    newest = location;
                }
            }
        } catch (SecurityException e) {
            return error(12, "缺少定位权限");
        }
        if (newest == null) {
            return error(13, "定位失败，没有可用的位置");
        }
        AMapLocation location = new AMapLocation(newest);
        PoiItem place = LocalPlaces.nearest(newest.getLatitude(), newest.getLongitude());
        location.setCity(place.getCityName());
        location.setCityCode(place.getCityCode());
        location.setPoiName(place.getTitle());
        return location;
    }

    private static AMapLocation error(int code, String info) {
        AMapLocation location = new AMapLocation("lbs");
        location.setErrorCode(code);
        location.setErrorInfo(info);
        return location;
    }
}
