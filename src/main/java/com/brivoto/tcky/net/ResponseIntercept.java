/*
 * Checks failed responses whose error carries non-empty body text, parsed as a JSON object, and
 * claims three server codes. For 10009 and 10006 it shows the error message and posts a
 * RefreshDataEvent with TOKEN_OUT. For 40002 it only shows the message. Returning true marks the
 * error as handled; every other case returns false.
 */
package com.brivoto.tcky.net;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lib.config.Constant;
import com.lib.event.RefreshDataEvent;
import com.lib.net.error.Error;
import com.lib.net.response.IResponseInterceptor;
import com.lib.utils.Logger;
import com.lib.utils.ToastUtils;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class ResponseIntercept implements IResponseInterceptor {
    @Override
    public boolean shouldIntercept(Map<String, String> headers, Error error) {
        // HTTP status errors, null errors and errors with no body text skip parsing and return
        // false.
        if (error != null && !error.isHttpCodeError() && error.getData() != null && !TextUtils.isEmpty(error.getData().toString())) {
            JSONObject jsonObject = JSON.parseObject(error.getData().toString());
            int errorCode;

            // A body without a code key counts as code 0, which matches none of the branches below
            // and so returns false.
            if (jsonObject.containsKey("code")) {
                errorCode = jsonObject.getIntValue("code");
            } else {
                errorCode = 0;
            }
            if (errorCode == 10009) {
                Logger.e("aaa ResponseIntercept shouldIntercept line:45  ");
                ToastUtils.showToast(error.getMessage());
                EventBus.getDefault().post(new RefreshDataEvent(Constant.TOKEN_OUT));
                return true;
            } else if (errorCode == 10006) {
                ToastUtils.showToast(error.getMessage());
                EventBus.getDefault().post(new RefreshDataEvent(Constant.TOKEN_OUT));
                return true;
            }else if(errorCode==40002){
                ToastUtils.showToast(error.getMessage());
                return true;
            }
        }
        return false;
    }
}
