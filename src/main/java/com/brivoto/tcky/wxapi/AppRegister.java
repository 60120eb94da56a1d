/*
 * Broadcast receiver that, on any intent it receives, creates a WeChat API handle without an app
 * id and then registers the app under AppConfig.APP_ID.
 */
package com.brivoto.tcky.wxapi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.lib.config.AppConfig;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class AppRegister extends BroadcastReceiver {
	
	@Override
	public void onReceive(Context context, Intent intent) {
		final IWXAPI msgApi = WXAPIFactory.createWXAPI(context, null);
		msgApi.registerApp(AppConfig.APP_ID);
	}
}
