/*
 * Process-wide singleton that holds one WeChat API object, created and registered with the app id
 * on first use. Login, payment and sharing each build a request and hand it to sendReq; the
 * replies come back through the entry activities, not through these methods. Webpage sharing runs
 * on a new thread because it downloads the thumbnail. Mini-program sharing uses a bitmap the
 * caller already has and runs on the calling thread.
 */
package com.brivoto.tcky.manager;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.lib.config.AppConfig;
import com.lib.utils.ApplicationHolder;
import com.lib.utils.Logger;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.brivoto.tcky.model.PayBean;
import com.brivoto.tcky.model.WxMiniInfo;
import com.brivoto.tcky.util.WXUtils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;

/**
 * 微信开放平台（AppConfig.APP_ID）：登录授权、支付、分享网页和小程序。微信的回复到 wxapi 包的
 * WXEntryActivity / WXPayEntryActivity。
 */
public class WXManager {
    /**
     * Thumbnails are scaled to this many pixels on each side, regardless of the source's aspect
     * ratio.
     */
    private static final int THUMB_SIZE = 150;
    private static volatile WXManager instance;

    private final IWXAPI mWXAPI;

    private WXManager() {
        // Passing true turns on the SDK's signature check; registerApp must run before any
        // sendReq.
        mWXAPI = WXAPIFactory.createWXAPI(ApplicationHolder.getContext(), AppConfig.APP_ID, true);
        mWXAPI.registerApp(AppConfig.APP_ID);
    }

    public static WXManager getInstance() {
        if (instance == null) {
            synchronized (WXManager.class) {
                if (instance == null) {
                    instance = new WXManager();
                }
            }
        }
        return instance;
    }

    public IWXAPI getWXAPI() {
        return mWXAPI;
    }

    /**
     * 微信登录：请求授权，WXEntryActivity 拿到 code
     */
    public void setWXLogin() {
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        // The state value comes from WXUtils and is returned with the login reply.
        req.state = WXUtils.buildTransaction("login");
        mWXAPI.sendReq(req);
    }

    /**
     * 微信支付：服务器下的单，结果到 WXPayEntryActivity
     */
    public void setWXPay(PayBean payBean) {
        PayReq req = new PayReq();
        // Every field is copied unchanged from PayBean, because changing any of them would make
        // the request disagree with its sign.
        req.appId = payBean.getAppid();
        req.partnerId = payBean.getPartnerid();
        req.prepayId = payBean.getPrepayid();
        req.packageValue = payBean.getPackageValue();
        req.nonceStr = payBean.getNoncestr();
        req.timeStamp = payBean.getTimestamp();
        req.sign = payBean.getSign();
        mWXAPI.sendReq(req);
    }

    /**
     * 分享网页到微信；scene 为 SendMessageToWX.Req.WXSceneSession（好友）或 WXSceneTimeline（朋友圈）。
     * 缩略图从 imageUrl 下载（下载不到就不带），所以在后台线程发出。
     */
    public void ShareToWx(String title, String description, String imageUrl, String webpageUrl, int scene) {
        new Thread(() -> {
            WXMediaMessage msg = new WXMediaMessage(new WXWebpageObject(webpageUrl));
            msg.title = title;
            msg.description = description;
            Bitmap thumb = loadBitmap(imageUrl);
            if (thumb != null) {
                // 微信不收超过 64KB 的缩略图，JPEG 才稳稳在这之下
                ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
                Bitmap.createScaledBitmap(thumb, THUMB_SIZE, THUMB_SIZE, true).compress(Bitmap.CompressFormat.JPEG, 85, jpeg);
                msg.thumbData = jpeg.toByteArray();
            }
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.transaction = WXUtils.buildTransaction("webpage");
            req.message = msg;
            req.scene = scene;
            // Sent from the background thread. Without a thumbnail, the share still goes out with
            // only the title and description.
            mWXAPI.sendReq(req);
        }).start();
    }

    /**
     * 分享小程序（缩略图在 info.getThumb()）。type 是调用方的分享类型；微信只允许把小程序分享到会话。
     */
    public void shareMiniProgramObject(WxMiniInfo info, int type) {
        WXMiniProgramObject miniProgramObj = new WXMiniProgramObject();
        miniProgramObj.webpageUrl = info.getWebpageUrl();
        miniProgramObj.miniprogramType = info.getMiniprogramType();
        miniProgramObj.userName = info.getUserName();
        miniProgramObj.path = info.getPath();
        WXMediaMessage msg = new WXMediaMessage(miniProgramObj);
        msg.title = info.getTitle();
        msg.description = info.getDescription();
        if (info.getThumb() != null) {
            msg.thumbData = WXUtils.bmpToByteArray(Bitmap.createScaledBitmap(info.getThumb(), THUMB_SIZE, THUMB_SIZE, true), false);
        }
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = WXUtils.buildTransaction("miniProgram");
        req.message = msg;
        // Always the chat scene, whatever type is passed in.
        req.scene = SendMessageToWX.Req.WXSceneSession;
        mWXAPI.sendReq(req);
    }

    private static Bitmap loadBitmap(String imageUrl) {
        // Any failure, such as a null or malformed URL or a network error, is caught below and
        // yields null; decodeStream can also return null when the data is not an image. This
        // performs network I/O, so it must be called off the main thread.
        try (InputStream in = new URL(imageUrl).openStream()) {
            return BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            Logger.e("aaa WXManager 缩略图下载失败：" + e.getMessage());
            return null;
        }
    }
}
