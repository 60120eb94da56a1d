/*
 * Before each request is sent, adds headers for the session token, app version name, device maker
 * and model, hospital id, platform name and OS release. HttpHelper registers it with HttpTask.
 */
package com.brivoto.tcky.net;

import android.os.Build;

import com.lib.config.Constant;
import com.lib.net.HttpTask;
import com.lib.net.request.Params;
import com.lib.other.UserUtil;
import com.lib.utils.ApplicationHolder;
import com.lib.utils.CommonUtil;

import java.util.Map;

public class BeforeRequestListener implements HttpTask.BeforeRequestListener {
    @Override
    public void beforeRequest(Params params) {
        Map<String, String> headers = params.headers();
        // put overwrites, so any header a caller already set under one of these names is replaced.
        headers.put("token", UserUtil.getInstance().getToken());
        headers.put("AppVersion", CommonUtil.getVersionName(ApplicationHolder.getContext()));
        headers.put("DevInfo", Build.MANUFACTURER + " " +Build.MODEL);
        headers.put("HospitalId", Constant.HOSPITAL_ID);
        headers.put("DevType","android");
        headers.put("DevOsVersion",Build.VERSION.RELEASE);
    }
}
