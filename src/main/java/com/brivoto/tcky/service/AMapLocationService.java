/*
 * Bound service that starts AMap location updates in onCreate. On each successful fix it stores
 * latitude, longitude, city, POI name and city code through SPManager, then passes the POI name to
 * an optional listener. A client binds, calls getService on the returned LocationBinder and sets
 * the listener. onDestroy releases the location client and drops the listener.
 */
package com.brivoto.tcky.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.lib.config.Constant;
import com.lib.utils.ApplicationHolder;
import com.lib.utils.Logger;
import com.lib.utils.SPManager;

public class AMapLocationService extends Service implements AMapLocationListener {
    public void setOnGetLocationListener(OnAmapLocationListener listener) {
        mOnNearLocationListener = listener;
    }

    /**
     * Gets the POI name of each successful fix. It is set by a bound client and cleared in
     * onDestroy, so the service holds no client reference after it ends.
     */
    private OnAmapLocationListener mOnNearLocationListener;

    public interface OnAmapLocationListener {
        void getNearLocation(String nearLoc);
    }

    /**
     * city, lat and lng hold the last successful fix as text and stay empty until the first one
     * arrives.
     */
    private String city = "";
    private AMapLocationClientOption mLocationOption = null;
    private AMapLocationClient mLocationClient = null;
    private String lat = "";
    private String lng = "";
    public AMapLocationService() {

    }

    @Override
    public void onCreate() {
        super.onCreate();
        initLoc();
    }


    private void initLoc(){
        mLocationClient = new AMapLocationClient(ApplicationHolder.getContext());
        // 初始化定位参数
        mLocationOption = new AMapLocationClientOption();
        // 设置定位监听
        mLocationClient.setLocationListener(this);

        // The options, high accuracy, one fix every 60 000 ms and active Wi-Fi scanning, are
        // filled in before setLocationOption passes them to the client, and startLocation comes
        // last.
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        // 设置定位间隔 毫秒
        mLocationOption.setInterval(60*1000);
        mLocationOption.setWifiActiveScan(true);


        //设置定位参数
        mLocationClient.setLocationOption(mLocationOption);
        mLocationClient.startLocation();
    }

    @Override
    public IBinder onBind(Intent intent) {

        // Each bind gets a new LocationBinder whose getService returns this instance itself, so
        // callers use the service by direct method calls.
        return new LocationBinder();
    }


    public class LocationBinder extends Binder {
        public AMapLocationService getService() {
            return AMapLocationService.this;
        }
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        if (null != aMapLocation) {
            // Error code 0 marks a successful fix. Failed fixes leave the stored values, the
            // fields and the listener untouched.
            if (aMapLocation.getErrorCode() == 0) {
                lat = aMapLocation.getLatitude() + "";
                lng = aMapLocation.getLongitude() + "";
                // Concatenating with "" turns a null city into the text "null" rather than a null
                // value.
                city = aMapLocation.getCity() + "";

                SPManager.sPutString(Constant.AMAP_LAT, lat);
                SPManager.sPutString(Constant.AMAP_LNG, lng);
                SPManager.sPutString(Constant.AMAP_CITY, city);
                SPManager.sPutString(Constant.AMAP_ADDRESS, aMapLocation.getPoiName());
                SPManager.sPutString(Constant.AMAP_CITY_CODE, aMapLocation.getCityCode());

                // a location can arrive before a listener is set
                if (mOnNearLocationListener != null) {
                    mOnNearLocationListener.getNearLocation(aMapLocation.getPoiName());
                }
                Logger.d("aaa 定位服务启动完成，并成功获取到位置：" + aMapLocation.getPoiName());
            }
        }
    }

    @Override
    public void onDestroy() {
        // Releases the client created in initLoc before the service's own teardown.
        mLocationClient.onDestroy();
        mOnNearLocationListener = null;
        super.onDestroy();
    }
}
