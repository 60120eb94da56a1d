/*
 * Dispatches JSON messages sent from a web page's JavaScript to native actions: opening chats,
 * screens, payment, the dialer, the clipboard, map navigation, a voice-input dialog and a WeChat
 * mini-program share. go() parses the message, reads the action name from TYPE and its arguments
 * from desJson, then runs one switch case. Only a few cases (location, map data, version,
 * platform) answer through the CallBackFunction; the rest start activities or post
 * RefreshDataEvent messages on EventBus for other screens to act on. The WeChat share runs in two
 * steps: go() fills the wxMiniInfo field, then a background thread downloads the thumbnail and
 * sends the share.
 */
package com.brivoto.tcky.manager;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.effective.android.webview.X5JsWebView;
import com.effective.android.webview.interfaces.CallBackFunction;
import com.lib.config.AppConfig;
import com.lib.config.BaseUrlConfig;
import com.lib.config.Constant;
import com.lib.event.RefreshDataEvent;
import com.lib.other.UserUtil;
import com.lib.utils.CommonUtil;
import com.lib.utils.Logger;
import com.lib.utils.MapUtil;
import com.lib.utils.SPManager;
import com.lib.utils.ToastUtils;
import com.qmuiteam.qmui.skin.QMUISkinManager;
import com.qmuiteam.qmui.widget.dialog.QMUIBottomSheet;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.brivoto.tcky.MainActivity;
import com.brivoto.tcky.model.WxMiniInfo;
import com.brivoto.tcky.ui.activity.AddPatientActivity;
import com.brivoto.tcky.ui.activity.ConsultDoctorActivity;
import com.brivoto.tcky.ui.activity.CounselingRightNowActivity;
import com.brivoto.tcky.ui.activity.SelectReceiveAddressActivity;
import com.brivoto.tcky.ui.activity.WebActivity;
import com.brivoto.tcky.ui.dialog.SpeechBottomDialog;
import com.brivoto.tcky.ui.fragment.WebExplorerFragment;
import com.brivoto.tcky.ui.login.LoginActivity;
import com.brivoto.tcky.ui.pay.PayActivity;

import io.rong.imkit.RongIM;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 来自js的数据处理
 */
public class GoHandler {
    private X5JsWebView bridgeWebView;
    /**
     * Supplies the Context for every activity launch, dialog and system service here, and the
     * child FragmentManager for the voice dialog; a detached fragment returns a null Context.
     */
    private WebExplorerFragment mWebFragment;

    public GoHandler(X5JsWebView webView, WebExplorerFragment webFragment) {
        this.bridgeWebView = webView;
        this.mWebFragment = webFragment;
    }

    /**
     * Fields rather than locals, so the map sheet's click listener reads whatever they hold when
     * an item is tapped; they are only overwritten when a stored value is non-empty, so an earlier
     * value survives a later call without one.
     */
    String nowLat = "";
    String nowLng = "";
    String nowAddress = "";
    /**
     * An empty or null message is ignored with no callback, so the page waits for no reply in that
     * case.
     */
    public void go(String data, final CallBackFunction function) {
        if(TextUtils.isEmpty(data)){
            return;
        }
        JSONObject jsonObject =JSON.parseObject (data) ;
        JSONObject dataObject=null;
        // A message without TYPE becomes the empty action, which falls to the default branch and
        // is only logged.
        String action=(jsonObject.containsKey("TYPE"))?jsonObject.getString("TYPE"):"";
        // dataObject is null when desJson is absent; cases that read arguments from it need
        // desJson present, while getLocation, amap_data, aboutUs and isAndroid never touch it.
        dataObject=jsonObject.getJSONObject("desJson");
        Logger.i("-------js交互------"+action);
        switch (action) {
            case "goIM": {
                // 发起单聊
                String targetId = dataObject.getString("targetId");
                String targetName = dataObject.getString("targetName");
                // Opens a one-to-one chat through RongIM, using the page-supplied id and display
                // name as they are.
                RongIM.getInstance().startPrivateChat(mWebFragment.getContext(), targetId, targetName);
                break;
            }
            case "login": {
                //登录接口
                if(!UserUtil.getInstance().isLogin())
                {
                    // Already signed-in users get no screen and no callback.
                    AppManager.getInstance().goLogin(mWebFragment.getContext());
                }
                break;
            }
            // No break here: goHome runs the same steps as loginHome below.
            case "goHome": {
                // 首页
            }
            // The event is posted before MainActivity starts, so a listener on that screen can
            // switch to the page chosen by the value "2".
            case "loginHome": {
                // 登录后首页
                EventBus.getDefault().post(new RefreshDataEvent(Constant.GO_PAGE,"2"));
                CommonUtil.startActivity(mWebFragment.getContext(), MainActivity.class);
                break;
            }
            case "goConsultController": {
                // 跳转咨询医生
                 String name= dataObject.getString("name");
                String doctorId = dataObject.getString("doctorId");
                String avatar = dataObject.getString("avatar");
                String serviceId = dataObject.getString("serviceId");
                // All four values are passed on as strings taken straight from desJson; missing
                // keys become null extras.
                Bundle bundle=new Bundle();
                bundle.putInt("doctorType",1);
                bundle.putString("name",name);
                bundle.putString("doctorId",doctorId);
                bundle.putString("avatar",avatar);
                bundle.putString("serviceId",serviceId);
                CommonUtil.startActivity(mWebFragment.getContext(), ConsultDoctorActivity.class,bundle);
                break;
            }
            case "goHomeController": {
                // 首页
                CommonUtil.startActivity(mWebFragment.getContext(), MainActivity.class);
                break;
            }

            // Replies from the location values cached in preferences, not a fresh fix; each
            // missing key gives an empty string, e.g. a stored AMAP_LAT of "30.1" with no AMAP_LNG
            // yields lat "30.1" and lng "".
            case "getLocation": {
                // 获取定位
                String lat = "",lng="",citycode="",POIName="",cityName="";

                if(!TextUtils.isEmpty(SPManager.sGetString(Constant.AMAP_LAT)))
                {
                  lat  = SPManager.sGetString(Constant.AMAP_LAT);
                }
                if(!TextUtils.isEmpty(SPManager.sGetString(Constant.AMAP_LNG)))
                {
                    lng = SPManager.sGetString(Constant.AMAP_LNG);
                }
                if(!TextUtils.isEmpty(SPManager.sGetString(Constant.AMAP_CITY_CODE)))
                {
                    citycode = SPManager.sGetString(Constant.AMAP_CITY_CODE);
                }
                if(!TextUtils.isEmpty(SPManager.sGetString(Constant.AMAP_CITY)))
                {
                    cityName =  SPManager.sGetString(Constant.AMAP_CITY);
                }
                if(!TextUtils.isEmpty(SPManager.sGetString(Constant.AMAP_ADDRESS)))
                {
                    POIName =  SPManager.sGetString(Constant.AMAP_ADDRESS);
                }
                JSONObject object = new JSONObject();
                object.put("lat",lat);
                object.put("lng",lng);
                object.put("cityCode",citycode);
                object.put("cityName",cityName);
                object.put("POIName",POIName);

                // Repeats lat, lng and POIName under a second set of key names, so pages reading
                // either spelling get the same values.
                object.put("currentLat",lat);
                object.put("currentLng",lng);
                object.put("POIname",POIName);

                // Replies with the JSON text, e.g. {"lat":"30.1","lng":"",...}; the page parses it
                // itself.
                function.onCallBack (JSON.toJSONString(object) );
                break;
            }
            case "amap_data": {
                // 获取高德定位数据
                function.onCallBack (AppPreferenceManager.getInstance().getAmapCode () );
                break;
            }
            // Only the string "1" in isSelectAddress opens the picker; any other value or a
            // missing key does nothing.
            case "goAddressList": {
                // 选择地址

                    if("1".equals(dataObject.getString("isSelectAddress"))){
                        Bundle bundle=new Bundle();
                        bundle.putString("pageType","1");
                        CommonUtil.startActivity(mWebFragment.getContext(), SelectReceiveAddressActivity.class, bundle);

                    }
                break;
            }
            case "aboutUs": {
                //版本信息接口 android
                JSONObject object = new JSONObject();
                // The version name is read from AppPreferenceManager and returned with type "2" in
                // one JSON object.
                object.put("type","2");
                object.put("version", AppPreferenceManager.getInstance().getAppVersionName ());
                function.onCallBack (JSON.toJSONString(object) );
                break;
            }
            case "goMessage": {
                //收藏商品
                if(UserUtil.getInstance().isLogin())
                {
                    String isaddCollection = dataObject.getString("isaddCollection");
                    ToastUtils.showToast(isaddCollection);
                }else {
                    CommonUtil.startActivity(mWebFragment.getContext(), LoginActivity.class);
                }
                break;
            }
            case "isAndroid": {
                //告知当前为安卓端
                JSONObject object = new JSONObject();
                // Replies with type "0" so the page can tell it is running inside this Android
                // app.
                object.put("type","0");
                function.onCallBack (JSON.toJSONString(object) );
                break;
            }

            // Hands the number to the system dialer; see goPhone.
            case "goCallPhone": {
                //跳转打电话 功能
                goPhone (dataObject.getString("shopPhone"));
                break;
            }
            case "goCopyOrderNo": {
                //复制单号接口
                copy(dataObject.getString("orderNo"));
                break;
            }
            // Same pattern as loginHome, but asks MainActivity for the page marked "3".
            case "goOrderListVC": {
                // 跳转到全部订单
                EventBus.getDefault().post(new RefreshDataEvent(Constant.GO_PAGE,"3"));
                CommonUtil.startActivity(mWebFragment.getContext(), MainActivity.class);
                break;
            }
            // The page's "type" field is renamed to the orderType extra; the other keys keep their
            // names.
            case "goPayController": {
                //支付
                Bundle bundle=new Bundle();
                bundle.putString("payNo",dataObject.getString("payNo"));
                bundle.putString("orderNo",dataObject.getString("orderNo"));
                bundle.putString("payAmount",dataObject.getString("payAmount"));
                bundle.putString("createTime",dataObject.getString("createTime"));
                bundle.putString("orderType",dataObject.getString("type"));
                CommonUtil.startActivity(mWebFragment.getContext(), PayActivity.class,bundle);
                break;
            }
            // Signed-out users go to LoginActivity instead, and the consultation screen is not
            // opened afterwards.
            case "goToConsultInfoVC": {
                //发起问诊
                if(UserUtil.getInstance().isLogin())
                {
                    CommonUtil.startActivity(mWebFragment.getContext(), CounselingRightNowActivity.class);
                }else{
                    CommonUtil.startActivity(mWebFragment.getContext(), LoginActivity.class);

                }
                break;
            }
            // Opens the given address in a new web screen with an empty title.
            case "newWeb": {

                //跳转打开其它h5页面
                String url = dataObject.getString("url");
                AppManager.getInstance().goWeb(mWebFragment.getContext(),url,"");
                break;
            }
            case "goGetSpeechCntent": {
                // Shows a voice-input sheet; its result reaches the page only through an EventBus
                // event.
                SpeechBottomDialog dialog=new SpeechBottomDialog.Builder().build();
                dialog.setOnSpeakClickListener(new SpeechBottomDialog.OnSpeakEvaluateListener(){
                                                   @Override
                                                   public void onSubmitted(String content) {
                                                       // Empty results are dropped, so listeners of
                                                       // SET_VOICE_TEXT always get text; the sheet closes
                                                       // in both outcomes.
                                                       if(!TextUtils.isEmpty(content))
                                                       {
                                                           EventBus.getDefault().post(new RefreshDataEvent(Constant.SET_VOICE_TEXT, content));
                                                       }
                                                       dialog.dismiss();
                                                   }

                                                   @Override
                                                   public void onCancel() {
                                                       dialog.dismiss();
                                                   }
                                               }
                );
                dialog.show(mWebFragment.getChildFragmentManager(), "voice_dialog");
                break;
            }
            // Lets the user pick an installed map app and opens a route from the cached position
            // to the page's destination.
            case "goGaoDeMapView": {
                //地图路线规划
                List<String> mapNames=new ArrayList<String>();
                mapNames.add("高德地图");
                mapNames.add("百度地图");
                mapNames.add("腾讯地图");
                String toLat =  dataObject.getString("latitude");
                String toLong = dataObject.getString("longitude");
                String toName = dataObject.getString("name");
                // Refreshes the start point from preferences; the destination coordinates must be
                // numeric strings, since Double.valueOf is applied to them on click.
                if(!TextUtils.isEmpty(SPManager.sGetString(Constant.AMAP_LAT))) {
                    nowLat = SPManager.sGetString(Constant.AMAP_LAT);
                }
                if(!TextUtils.isEmpty(SPManager.sGetString(Constant.AMAP_LNG)))
                {
                    nowLng = SPManager.sGetString(Constant.AMAP_LNG);
                }
                if(!TextUtils.isEmpty(SPManager.sGetString(Constant.AMAP_ADDRESS)))
                {
                    nowAddress = SPManager.sGetString(Constant.AMAP_ADDRESS);
                }
                QMUIBottomSheet.BottomListSheetBuilder builder = new QMUIBottomSheet.BottomListSheetBuilder(mWebFragment.getContext());
                builder.setGravityCenter(true)
                        .setSkinManager(QMUISkinManager.defaultInstance(mWebFragment.getContext()))
                        .setCancelText("暂时取消")
                        .setAddCancelBtn(true)
                        .setAllowDrag(true)
                        .setNeedRightMark(true)
                        .setOnSheetItemClickListener(new QMUIBottomSheet.BottomListSheetBuilder.OnSheetItemClickListener() {
                            @Override
                            public void onClick(QMUIBottomSheet dialog, View itemView, int position, String tag) {
                                // The item tag is compared with the same display strings added to
                                // the sheet below, so renaming one side alone stops navigation.
                                dialog.dismiss();
                                if("高德地图".equals(tag))
                                {
                                    MapUtil.openGaoDeNavi(mWebFragment.getContext(), toDouble(nowLat), toDouble(nowLng), nowAddress, Double.valueOf(toLat), Double.valueOf(toLong), toName);

                                }

                                if("百度地图".equals(tag))
                                {
                                    MapUtil.openBaiDuNavi(mWebFragment.getContext(),toDouble(nowLat), toDouble(nowLng), nowAddress, Double.valueOf(toLat), Double.valueOf(toLong), toName);
                                }

                                if("腾讯地图".equals(tag))
                                {
                                    MapUtil.openTencentMap(mWebFragment.getContext(),toDouble(nowLat), toDouble(nowLng), nowAddress, Double.valueOf(toLat), Double.valueOf(toLong), toName);
                                }
                            }
                        });
                builder.setCheckedIndex(40);
                // Only installed apps are listed, in the fixed order of mapNames; with none
                // installed the sheet shows just the cancel button.
                for (int i = 0; i < mapNames.size(); i++) {
                    if (i == 0 && MapUtil.isGdMapInstalled()) {
                        builder.addItem(mapNames.get(i));
                    }
                    if (i == 1 && MapUtil.isBaiduMapInstalled()) {
                        builder.addItem(mapNames.get(i));
                    }
                    if (i == 2 && MapUtil.isTencentMapInstalled()) {
                        builder.addItem(mapNames.get(i));
                    }
                }
                QMUIBottomSheet sheet = builder.build();
                sheet.show();
                break;
            }
            // Starts the patient form, then finishes the hosting screen, which must be a
            // WebActivity or the cast fails.
            case "goAddPatient": {
                // 跳转添加就诊人页面

                Bundle bundle = new Bundle();
                bundle.putString("skipOrder", "1");
                CommonUtil.startActivity(mWebFragment.getContext(), AddPatientActivity.class,bundle);
                ((WebActivity)mWebFragment.getContext()).finish();
                break;
            }
            case "webClose": {

                webClose();
                break;
            }
            case "goLogin": {

                if(!UserUtil.getInstance().isLogin())
                {
                    AppManager.getInstance().goLogin(mWebFragment.getContext());
                }
                break;
            }
            // current selects the mini-program page: 1 gives
            // WEB_URL+"pages/index/index?shopId=5&sellerId=7&current=1" for shopId 5 and sellerId
            // 7, 2 uses productId instead of sellerId, and any other value leaves the address
            // empty.
            case "goWechatShare": {
                //分享微信小程序
                int current=dataObject.getIntValue("current");
                String shopId=dataObject.getString("shopId");
                String sellerId=dataObject.getString("sellerId");
                String name=dataObject.getString("name");
                String url=dataObject.getString("url");
                String productId=dataObject.getString("productId");
                String webPageUrl="";
                if(current==1){
                    webPageUrl=BaseUrlConfig.WEB_URL+"pages/index/index?shopId="+shopId+"&sellerId="+sellerId+"&current="+"1";
                }else if(current==2){
                    webPageUrl=BaseUrlConfig.WEB_URL+"pages/index/index?shopId="+shopId+"&productId="+productId+"&current="+"2";
                }

                // The same address serves as both the web fallback and the mini-program path, and
                // name as both title and description.
                wxMiniInfo = new WxMiniInfo();
                //小程序链接
                wxMiniInfo.setWebpageUrl(webPageUrl);
                //描述
                wxMiniInfo.setDescription(name);
                //小程序类型
                wxMiniInfo.setMiniprogramType(WXMiniProgramObject.MINIPROGRAM_TYPE_PREVIEW);
                //跳转路径(小程序二级页面)
                wxMiniInfo.setPath(webPageUrl);
                //标题
                wxMiniInfo.setTitle(name);
                //跳转小程序原始id
                wxMiniInfo.setUserName(AppConfig.WxMINI);
                // wxMiniInfo is filled before this check, so a signed-out user leaves it built but
                // unsent; url here is the thumbnail image address, not the page address.
                if(UserUtil.getInstance().isLogin()){
                    shareMiniProgramWithThumb(url);
                }else{
                    CommonUtil.startActivity(mWebFragment.getContext(), LoginActivity.class);
                }
                break;
            }
            // Passes the page address to shareGo.
            case "share": {
                //分享普通h5网址
                shareGo (dataObject.getString("url"));
                break;
            }
            // Unknown actions get no callback, so a page waiting for a reply gets none.
            default:
                Logger.e("Unexpected value: " + action);
                break;
        }
    }

    /**
     * No stored location gives NaN: the map app then starts the route where the phone is.
     */
    private static double toDouble(String value) {
        // Example: "" gives NaN and "30.1" gives 30.1; a non-numeric string throws
        // NumberFormatException.
        return TextUtils.isEmpty(value) ? Double.NaN : Double.valueOf(value);
    }

    /**
     * Built by the goWechatShare case and read later by the download thread, so it must be
     * assigned before shareMiniProgramWithThumb runs.
     */
    private WxMiniInfo wxMiniInfo;
    /**
     * 获取网络图片资源并分享小程序
     *
     * @param filePathUrl
     */

    private static String filePath;
    /**
     * Static fields, shared by every GoHandler instance; the worker thread reads filePath at the
     * moment it runs, not when it was started.
     */
    private static Bitmap mBitmap;
    /**
     * The image download is network I/O, which Android does not allow on the main thread, hence
     * the separate thread.
     */
    public void shareMiniProgramWithThumb(String filePathUrl) {
        GoHandler.filePath = filePathUrl;
        new Thread(shareMiniProgramRunnable).start();
    }

    private Runnable shareMiniProgramRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                // An empty address skips both the thumbnail and the share itself.
                if (!TextUtils.isEmpty(filePath)) {
                    URL url = new URL(filePath);
                    InputStream in = url.openStream();
                    // decodeStream returns null for data that is not an image, and the share then
                    // goes out with a null thumbnail.
                    mBitmap = BitmapFactory.decodeStream(in);
                    wxMiniInfo.setThumb(mBitmap);
                    // Sends the completed object, thumbnail included, through WXManager from this
                    // background thread.
                    WXManager.getInstance().shareMiniProgramObject(wxMiniInfo,1);
                    in.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                Log.i("aaa",e.getMessage());
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    };


    /**
     * Asks whichever screen listens for WEB_CLOSE to close the web page.
     */
    private void webClose() {
        EventBus.getDefault().post(new RefreshDataEvent(Constant.WEB_CLOSE));
    }
    private void webBack() {
        EventBus.getDefault().post(new RefreshDataEvent(Constant.WEB_CLOSE));
    }
    /**
     * Invite links take a separate path from ordinary share addresses.
     */
    private void shareGo(String url) {
        if (url.contains("doctorH5Invite")) {
            String urlWithoutHash = "";
            String inviteCode = "";
            String merchantId = "";
            if (url.contains("#")) {
                urlWithoutHash = url.replace("#","");
            } else {
                urlWithoutHash = url;
            }
            // A parameter absent from the address comes back as null.
            Uri uri = Uri.parse(urlWithoutHash);
            inviteCode = uri.getQueryParameter("inviteCode");
            merchantId = uri.getQueryParameter("merchantId");
            JSONObject jsonObject = new JSONObject(true);
            jsonObject.put("inviteCode", inviteCode);
            jsonObject.put("merchantId" , merchantId);
        }else{
            dialogShare(url,"","");
        }
    }
    private void dialogShare(String url,String imgUrl,String desc) {
    }
    /**
     * Puts the order number on the system clipboard as plain text with no label, then confirms
     * with a toast.
     */
    private void copy(String orderNo) {
        ClipboardManager cm = (ClipboardManager) mWebFragment.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData mClipData = ClipData.newPlainText(null, orderNo);
        cm.setPrimaryClip(mClipData);
        ToastUtils.showToast("订单号已复制");
    }



    /**
     * 跳转到拨号页面
     *
     * @param result
     */
    private void goPhone(String result) {
        // ACTION_DIAL opens the dialer with the number filled in but does not place the call, so
        // no call permission is needed.
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_DIAL);
        // A "tel:" URI, e.g. "tel:123456"; the number is appended without escaping.
        intent.setData(Uri.parse("tel:" + result));
        mWebFragment.getContext().startActivity(intent);
    }

}
