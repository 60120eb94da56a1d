package com.lib.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * 调起已安装的地图 App 导航，坐标均为火星坐标(GCJ-02)；起点纬度为 NaN 时不传起点，由地图 App 从当前位置出发
 */
public class MapUtil {

    private static final String PN_GAODE_MAP = "com.autonavi.minimap";
    private static final String PN_BAIDU_MAP = "com.baidu.BaiduMap";
    private static final String PN_TENCENT_MAP = "com.tencent.map";

    public static boolean isGdMapInstalled() {
        return CommonUtil.isPkgInstalled(ApplicationHolder.getContext(), PN_GAODE_MAP);
    }

    public static boolean isBaiduMapInstalled() {
        return CommonUtil.isPkgInstalled(ApplicationHolder.getContext(), PN_BAIDU_MAP);
    }

    public static boolean isTencentMapInstalled() {
        return CommonUtil.isPkgInstalled(ApplicationHolder.getContext(), PN_TENCENT_MAP);
    }

    public static void openGaoDeNavi(Context context, double slat, double slon, String sname,
                                     double dlat, double dlon, String dname) {
        String uri = "amapuri://route/plan/?sourceApplication=" + Uri.encode(context.getPackageName())
                + (Double.isNaN(slat) ? "" : "&slat=" + slat + "&slon=" + slon + "&sname=" + Uri.encode(sname))
                + "&dlat=" + dlat + "&dlon=" + dlon + "&dname=" + Uri.encode(dname) + "&dev=0&t=0";
        open(context, uri, PN_GAODE_MAP);
    }

    /**
     * 百度地图用 BD-09 坐标，先换算
     */
    public static void openBaiDuNavi(Context context, double slat, double slon, String sname,
                                     double dlat, double dlon, String dname) {
        double[] from = CommonUtil.gcj02_To_Bd09(slat, slon);
        double[] to = CommonUtil.gcj02_To_Bd09(dlat, dlon);
        String uri = "baidumap://map/direction?" + (Double.isNaN(slat) ? "" : "origin=" + Uri.encode("latlng:" + from[0] + "," + from[1] + "|name:" + sname) + "&")
                + "destination=" + Uri.encode("latlng:" + to[0] + "," + to[1] + "|name:" + dname)
                + "&coord_type=bd09ll&mode=driving";
        open(context, uri, PN_BAIDU_MAP);
    }

    public static void openTencentMap(Context context, double slat, double slon, String sname,
                                      double dlat, double dlon, String dname) {
        String uri = "qqmap://map/routeplan?type=drive" + (Double.isNaN(slat) ? "" : "&from=" + Uri.encode(sname) + "&fromcoord=" + slat + "," + slon)
                + "&to=" + Uri.encode(dname) + "&tocoord=" + dlat + "," + dlon
                + "&referer=" + Uri.encode(context.getPackageName());
        open(context, uri, PN_TENCENT_MAP);
    }

    private static void open(Context context, String uri, String packageName) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        intent.setPackage(packageName);
        context.startActivity(intent);
    }
}
