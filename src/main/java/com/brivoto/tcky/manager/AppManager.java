/*
 * Opens the app's screens and sends the user to outside apps for route directions. It keeps no
 * state apart from a lazily created singleton. The goWeb overloads all pass their extras to the
 * five-argument form: the title-taking overloads turn the title bar on, and the URL-only overload
 * turns it off with an empty title. goMap takes its start point from the coordinates
 * AppPreferenceManager has stored. It then tries one map app's package, then a second, then a web
 * URL.
 */
package com.brivoto.tcky.manager;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.lib.utils.CommonUtil;
import com.lib.utils.ToastUtils;
import com.brivoto.tcky.ui.activity.ActivityImagePreview;
import com.brivoto.tcky.ui.activity.WebActivity;
import com.brivoto.tcky.ui.fragment.WebExplorerFragment;
import com.brivoto.tcky.ui.login.LoginActivity;

import java.util.ArrayList;

public class AppManager {
    /**
     * volatile lets a thread that reads instance outside the lock see a fully built object once
     * another thread has published it.
     */
    private static volatile AppManager instance;

    private AppManager() {
    }

    public static AppManager getInstance() {
        // The outer check skips the lock once the object exists; the inner check stops two threads
        // that both saw null from each creating one.
        if (instance == null) {
            synchronized (AppManager.class) {
                if (instance == null) {
                    instance = new AppManager();
                }
            }
        }
        return instance;
    }

    public void goLogin(Context context) {
        CommonUtil.startActivity(context, LoginActivity.class);
    }

    public void goWeb(Context context, String url, String title) {
        goWeb(context, url, title, "", true);
    }

    public void goWeb(Context context, String url, String title, String webFlag) {
        goWeb(context, url, title, webFlag, true);
    }

    public void goWeb(Context context, String url) {
        goWeb(context, url, "", "", false);
    }

    /**
     * Every goWeb overload ends here; the bundle keys are WebExplorerFragment's own constants, so
     * the screen that WebActivity shows reads them back under the same names.
     */
    public void goWeb(Context context, String url, String title, String webFlag, boolean isShowTitle) {
        Bundle bundle = new Bundle();
        bundle.putString(WebExplorerFragment.EXTRA_URL, url);
        bundle.putString(WebExplorerFragment.EXTRA_TITLE, title);
        bundle.putString(WebExplorerFragment.WEB_FLAG, webFlag);
        bundle.putBoolean(WebExplorerFragment.SHOW_TITLE, isShowTitle);
        CommonUtil.startActivity(context, WebActivity.class, bundle);
    }

    /**
     * The preview always opens at index 0 of the list, and the list is passed as given, so an
     * empty list still starts the activity.
     */
    public void imagePreview(Context context, ArrayList<String> list) {
        Intent intent = new Intent(context, ActivityImagePreview.class);
        Bundle bundle = new Bundle();
        bundle.putStringArrayList("list", list);
        bundle.putInt("position", 0);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * Each start coordinate falls back to its own fixed default when the stored value is empty, so
     * a stored latitude with an empty longitude gives a mixed point. The end coordinates must
     * parse as doubles, since parseDouble runs outside any try.
     */
    public void goMap(Context context, String endpointName, String endPoint_lat, String endPoint_lng) {
        String startPoint_lat = "39.909187";
        if (!TextUtils.isEmpty(AppPreferenceManager.getInstance().getAmapLat())) {
            startPoint_lat = AppPreferenceManager.getInstance().getAmapLat();
        }
        String startPoint_lng = "116.397451";
        if (!TextUtils.isEmpty(AppPreferenceManager.getInstance().getAmapLng())) {
            startPoint_lng = AppPreferenceManager.getInstance().getAmapLng();
        }
        String mode = "driving";
        // Both points go through CommonUtil.gcj02_To_Bd09 before the branch, but only the second
        // app's URI uses the converted arrays, with index 0 first and index 1 second in each pair;
        // the other branches send the raw strings.
        double endPoint_bd_lat_lng[] = CommonUtil.gcj02_To_Bd09(Double.parseDouble(endPoint_lat), Double.parseDouble(endPoint_lng));

        double startPoint_bd_lat_lng[] = CommonUtil.gcj02_To_Bd09(Double.parseDouble(startPoint_lat), Double.parseDouble(startPoint_lng));

        // The first choice is a route-plan URI from the start to the end point, pinned by
        // setPackage to the checked package; endpointName is joined into the URI without encoding.
        if (CommonUtil.isPkgInstalled(context, "com.autonavi.minimap")) {
            try {
                String url = "amapuri://route/plan?sourceApplication=hzcy&sla=" + startPoint_lat + "&slon=" + startPoint_lng + "&sname=我的位置&dlat=" + endPoint_lat + "&dlon=" + endPoint_lng + "&dname=" + endpointName + "&dev=0&t=0&m=2";
                Intent in = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                in.addCategory(Intent.CATEGORY_DEFAULT);
                in.setPackage("com.autonavi.minimap");
                context.startActivity(in);
            } catch (Exception e) {
                // If the route intent throws, a second URI scheme asks the same package to
                // navigate to the end point alone; an exception here is not caught.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("androidamap://navi?sourceApplication=诚医&poiname=" + endpointName + "&lat=" + endPoint_lat + "&lon=" + endPoint_lng + "&dev=1&style=2"));
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                intent.setPackage("com.autonavi.minimap");
                context.startActivity(intent);
            }
        } else if (CommonUtil.isPkgInstalled(context, "com.baidu.BaiduMap")) {
            try {
                // The second choice builds a direction URI from "lat,lng" pairs marked bd09ll; the
                // intent names no package, and a failure shows a toast instead of propagating.
                StringBuffer stringBuffer = new StringBuffer("baidumap://map/direction?");
                stringBuffer.append("mode=").append(mode);
                stringBuffer.append("&origin=").append(startPoint_bd_lat_lng[0] + "," + startPoint_bd_lat_lng[1]);
                stringBuffer.append("&destination=").append(endPoint_bd_lat_lng[0] + "," + endPoint_bd_lat_lng[1]);
                stringBuffer.append("&sy=0");
                stringBuffer.append("&coord_type=bd09ll");
                Intent intent = new Intent();
                intent.setData(Uri.parse(stringBuffer.toString()));
                context.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
                ToastUtils.showToast("地址错误");
            }
        } else {
            Bundle bundle = new Bundle();
            // When neither package is installed, a web route URL with the raw coordinates goes to
            // whatever app handles ACTION_VIEW for http.
            String url = "http://m.amap.com/?from=" + startPoint_lat + "," + startPoint_lng + "(from)&to=" + endPoint_lat + "," + endPoint_lng + "(to)&type=0&opt=0";
            bundle.putString("url", url);
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            context.startActivity(intent);
        }
    }


}
