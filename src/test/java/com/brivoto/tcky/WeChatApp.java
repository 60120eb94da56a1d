/*
 * Simulates the WeChat app on the Robolectric phone. install registers a package whose signature
 * is read from the SDK's own constant, so the SDK's signature comparison matches. reply wraps a
 * response in the extras the SDK's handleIntent reads, addressed to one of the app's entry
 * activities. login first asks the local sign-in service for an auth code and returns a successful
 * SendAuth reply carrying it. Callers start the returned Intent themselves.
 */
package com.brivoto.tcky;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Bundle;

import com.brivoto.tcky.wxapi.WXEntryActivity;
import com.lib.config.AppConfig;
import com.tencent.mm.opensdk.channel.a.a;
import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.util.ReflectionHelpers;

/**
 * Plays the WeChat app (not here) for tests and the start command: its reply to the app is an
 * Intent to the app's wxapi entry activity, with the extras the WeChat SDK's handleIntent reads
 * (the resp's own bundle, WeChat's token and the message checksum).
 */
public final class WeChatApp {

    /**
     * Package name used both for the installed package and as the sending app in reply's extras.
     */
    private static final String WECHAT = "com.tencent.mm";

    /**
     * WeChat on the phone: its package, signed with the certificate the WeChat SDK checks for, and
     * naming its pay entry (the SDK sends a pay request there).
     */
    public static PackageInfo install(Context context) {
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = WECHAT;
        weChat.applicationInfo = new ApplicationInfo();
        weChat.applicationInfo.packageName = WECHAT;
        weChat.applicationInfo.metaData = new Bundle();
        weChat.applicationInfo.metaData.putString("com.tencent.mm.BuildInfo.OPEN_SDK_PAY_ENTRY_CLASSNAME", WECHAT + ".PayEntry");
        // The signature constant is read by reflection from the SDK class, so the installed
        // signature always equals the value the SDK compares against.
        Class<?> sdk = ReflectionHelpers.loadClass(WeChatApp.class.getClassLoader(), "com.tencent.mm.opensdk.openapi.WXApiImplComm");
        weChat.signatures = new Signature[]{new Signature(ReflectionHelpers.<String>getStaticField(sdk, "WX_APP_SIGNATURE"))};
        shadowOf(context.getPackageManager()).installPackage(weChat);
        return weChat;
    }

    /** WeChat's reply resp, addressed to the app's activity entry. */
    public static Intent reply(Context context, BaseResp resp, Class<?> entry) {
        Bundle extras = new Bundle();
        // The response first writes its own fields into the bundle; the message extras are added
        // after them.
        resp.toBundle(extras);
        // A sendresp URI carrying the app id; the same string is passed into the checksum below.
        String content = "weixin://sendresp?appid=" + AppConfig.APP_ID;
        extras.putString("wx_token_key", "com.tencent.mm.openapi.token");
        extras.putString("_mmessage_content", content);
        extras.putInt("_mmessage_sdkVersion", Build.SDK_INT);
        extras.putString("_mmessage_appPackage", WECHAT);
        // The checksum is computed from the exact content, SDK version and package put above.
        // Changing any of those extras means passing the same new value here.
        extras.putByteArray("_mmessage_checksum", a.a(content, Build.SDK_INT, WECHAT));
        return new Intent(context, entry).putExtras(extras);
    }

    /**
     * The WeChat user nickname agrees to log in: the SendAuth reply with the code WeChat's sign-in
     * stand-in (WxOAuthApi, at tcky.wx.api) issued for it.
     */
    public static Intent login(Context context, String nickname) {
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        // Asks the sign-in service at the tcky.wx.api root, which TestBackend.start sets, for a
        // code. The nickname is URL-encoded so spaces and non-ASCII names survive.
        String url = System.getProperty("tcky.wx.api") + "/wechat-app/authorize?appid=" + AppConfig.APP_ID
                + "&nickname=" + URLEncoder.encode(nickname, StandardCharsets.UTF_8);
        try (InputStream in = new URL(url).openStream()) {
            // Expects a JSON body with a code field. A non-JSON or code-less answer becomes
            // IllegalStateException, and a network failure becomes UncheckedIOException.
            resp.code = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getString("code");
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return reply(context, resp, WXEntryActivity.class);
    }
}
