/*
 * Tests WebActivity and its page bridge by opening pages through AppManager.goWeb and sending
 * bridge messages as the page would. go builds each message and returns the handler's reply, and
 * next takes the intents the app started, one by one in start order. Tests check the loaded
 * address and back handling, the native screens and extras each action opens, and the values
 * returned to the page. They also cover the voice sheet, the map chooser, the mini-program share
 * and login gating.
 */
package com.brivoto.tcky.ui.activity;

import static com.brivoto.tcky.TestViews.clickable;
import static com.brivoto.tcky.TestViews.dialogView;
import static com.brivoto.tcky.TestViews.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.brivoto.tcky.R;
import com.brivoto.tcky.TestBackend;
import com.brivoto.tcky.WeChatApp;
import com.brivoto.tcky.manager.AppManager;
import com.brivoto.tcky.ui.fragment.WebExplorerFragment;
import com.effective.android.webview.X5JsWebView;
import com.iflytek.cloud.SpeechRecognizer;
import com.lib.config.AppConfig;
import com.lib.config.BaseUrlConfig;
import com.lib.config.Constant;
import com.lib.event.RefreshDataEvent;
import com.lib.other.UserUtil;
import com.lib.utils.SPManager;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;

/**
 * W1-W8: the H5 container and the bridge actions. The page's part is played by calling the "go"
 * handler the fragment registers, with the {"TYPE", "desJson"} message a page sends.
 */
@RunWith(RobolectricTestRunner.class)
public class WebActivityTest {

    /**
     * The application, whose shadow records every started intent.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /** The screen a page is opened from. */
    private final Activity host = Robolectric.buildActivity(Activity.class).setup().get();
    /**
     * RefreshDataEvent posts seen while this instance is registered with EventBus, stored as
     * msg:data strings.
     */
    private final List<String> events = new ArrayList<>();
    private WebActivity web;
    private X5JsWebView page;

    @BeforeClass
    public static void backend() {
        TestBackend.start();
    }

    @Subscribe
    public void onEvent(RefreshDataEvent event) {
        events.add(event.getMsg() + ":" + event.getData());
    }

    /** Opens the page the way the app does: goWeb starts WebActivity. */
    private void open(String url) {
        // goWeb starts WebActivity from host, and started then builds it from that intent.
        AppManager.getInstance().goWeb(host, url, "订单详情");
        started();
    }

    private ShadowWebView started() {
        // Built from the intent goWeb queued, so the activity gets exactly the extras the app
        // passes.
        web = Robolectric.buildActivity(WebActivity.class, next()).setup().get();
        page = web.findViewById(R.id.webview_container);
        // X5JsWebView wraps a platform WebView, whose shadow records loads and history.
        return shadowOf((android.webkit.WebView) page.getView());
    }

    private String go(String type, String desJson) {
        // desJson is inserted raw, so callers pass valid JSON text; the return is the handler's
        // reply as a string.
        return page.dispatchFromPage("go", "{\"TYPE\":\"" + type + "\",\"desJson\":" + desJson + "}");
    }

    private Intent next() {
        // Takes and removes the next started intent, so successive calls walk the starts in order,
        // with null once none are left.
        return shadowOf(app).getNextStartedActivity();
    }

    private static String screen(Intent intent) {
        // The short class name is relative to the package, such as .MainActivity.
        return intent.getComponent().getShortClassName();
    }

    private static void login(boolean in) {
        if (in) {
            TestBackend.logIn("seed-token-1");
        } else {
            // Logging out through UserUtil makes the actions below take their logged-out path.
            UserUtil.getInstance().outLogin(RuntimeEnvironment.getApplication());
        }
    }

    private void install(String packageName) {
        // Registers the package with the shadow package manager so the app finds it installed.
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    @Test
    public void goWebLoadsTheUrlAndBackStepsThroughThePageHistory() {
        AppManager.getInstance().goWeb(host, "pages/order/detail?id=1", "订单详情");
        ShadowWebView shadow = started();
        // A relative address is joined to BaseUrlConfig.WEB_URL.
        assertEquals(BaseUrlConfig.WEB_URL + "pages/order/detail?id=1", shadow.getLastLoadedUrl());
        QMUITopBarLayout bar = web.findViewById(R.id.topbar);
        assertEquals("订单详情", bar.getTopBar().getTitle().toString());

        // With two history entries the first back press goes back within the page; with nothing
        // behind it, the second finishes the activity.
        shadow.pushEntryToHistory(shadow.getLastLoadedUrl());
        shadow.pushEntryToHistory(BaseUrlConfig.WEB_URL + "pages/order/logistics");
        web.onBackPressed();
        assertEquals(1, shadow.getGoBackInvocations());
        assertFalse(web.isFinishing());
        web.onBackPressed();
        assertTrue(web.isFinishing());

        // the url-only form hides the bar; a full address is kept, none opens the home page
        AppManager.getInstance().goWeb(host, "http://127.0.0.1/other.html");
        // A full address loads as given, and the overload without a title hides the top bar.
        assertEquals("http://127.0.0.1/other.html", started().getLastLoadedUrl());
        assertEquals(View.GONE, web.findViewById(R.id.topbar).getVisibility());
        // An empty address loads the app's default home page.
        AppManager.getInstance().goWeb(host, "");
        assertEquals("https://www.app-home.example", started().getLastLoadedUrl());
    }

    @Test
    public void pageOpensNativeScreensWithTheirExtras() {
        login(true);
        // Registered only around the two actions that post GO_PAGE events, so events holds just
        // those.
        EventBus.getDefault().register(this);
        open("pages/doctor/index");
        // goIM starts a chat screen whose data URI carries the target id, with the name passed as
        // the title parameter.
        go("goIM", "{\"targetId\":\"doctor1001\",\"targetName\":\"李明\"}");
        Intent chat = next();
        assertEquals("doctor1001", chat.getData().getQueryParameter("targetId"));
        assertEquals("李明", chat.getData().getQueryParameter("title"));

        // loginHome and goOrderListVC both return to MainActivity and post GO_PAGE with data 2 and
        // 3, checked after unregistering.
        go("loginHome", "{}");
        assertEquals(".MainActivity", screen(next()));
        go("goOrderListVC", "{}");
        assertEquals(".MainActivity", screen(next()));
        EventBus.getDefault().unregister(this);
        assertTrue(events.contains(Constant.GO_PAGE + ":2") && events.contains(Constant.GO_PAGE + ":3"));
        go("goHomeController", "{}");
        assertEquals(".MainActivity", screen(next()));

        // The consult action maps the JSON fields to ConsultDoctorActivity extras and adds
        // doctorType 1.
        go("goConsultController", "{\"name\":\"李明\",\"doctorId\":\"1001\",\"avatar\":\"a.png\",\"serviceId\":\"2\"}");
        Intent consult = next();
        assertEquals(".ui.activity.ConsultDoctorActivity", screen(consult));
        assertEquals(1, consult.getIntExtra("doctorType", 0));
        assertEquals("1001", consult.getStringExtra("doctorId"));

        go("goToConsultInfoVC", "{}");
        assertEquals(".ui.activity.CounselingRightNowActivity", screen(next()));
        // isSelectAddress is passed on as the pageType extra.
        go("goAddressList", "{\"isSelectAddress\":\"1\"}");
        Intent address = next();
        assertEquals(".ui.activity.SelectReceiveAddressActivity", screen(address));
        assertEquals("1", address.getStringExtra("pageType"));

        // payAmount and createTime are sent, but only payNo, orderNo and type are checked, the
        // last renamed to orderType.
        go("goPayController", "{\"payNo\":\"PAY261100\",\"orderNo\":\"TK261100\",\"payAmount\":\"29.9\",\"createTime\":\"2024-01-01 10:00\",\"type\":\"1\"}");
        Intent pay = next();
        assertEquals(".ui.pay.PayActivity", screen(pay));
        assertEquals("PAY261100", pay.getStringExtra("payNo"));
        assertEquals("TK261100", pay.getStringExtra("orderNo"));
        assertEquals("1", pay.getStringExtra("orderType"));

        // newWeb opens a second WebActivity on the relative address as given.
        go("newWeb", "{\"url\":\"pages/shop/index\"}");
        Intent newWeb = next();
        assertEquals(".ui.activity.WebActivity", screen(newWeb));
        assertEquals("pages/shop/index", newWeb.getStringExtra(WebExplorerFragment.EXTRA_URL));

        // goMessage toasts the isaddCollection text.
        go("goMessage", "{\"isaddCollection\":\"已收藏\"}");
        assertEquals("已收藏", ShadowToast.getTextOfLatestToast());
        go("login", "{}");
        go("goLogin", "{}");
        // While logged in, login and goLogin start nothing.
        assertNull(next());

        go("goAddPatient", "{}");
        Intent patient = next();
        assertEquals(".ui.activity.AddPatientActivity", screen(patient));
        assertEquals("1", patient.getStringExtra("skipOrder"));
        // goAddPatient opens the form with skipOrder 1 and closes this page.
        assertTrue(web.isFinishing());
    }

    @Test
    public void loggedOutPageActionsOpenLogin() {
        // Logged out, each of these actions opens LoginActivity instead of doing its own work.
        login(false);
        open("pages/doctor/index");
        for (String type : new String[]{"login", "goLogin", "goToConsultInfoVC", "goMessage", "goWechatShare"}) {
            go(type, "{\"current\":1}");
            // The action type is the failure message, so a failing case names itself.
            assertEquals(type, ".ui.login.LoginActivity", screen(next()));
        }
    }

    @Test
    public void pageReadsLocationAndDeviceInfo() {
        // Location is read from SPManager, so these keys are stored before the page opens.
        SPManager.sPutString(Constant.AMAP_LAT, "39.9334");
        SPManager.sPutString(Constant.AMAP_LNG, "116.4551");
        SPManager.sPutString(Constant.AMAP_CITY, "北京市");
        SPManager.sPutString(Constant.AMAP_CITY_CODE, "010");
        SPManager.sPutString(Constant.AMAP_ADDRESS, "三里屯");
        open("pages/shop/index");
        // The reply renames stored values to the page's field names, such as AMAP_LNG to
        // currentLng and AMAP_ADDRESS to POIName.
        JSONObject location = JSON.parseObject(go("getLocation", "{}"));
        assertEquals("39.9334", location.getString("lat"));
        assertEquals("116.4551", location.getString("currentLng"));
        assertEquals("010", location.getString("cityCode"));
        assertEquals("北京市", location.getString("cityName"));
        assertEquals("三里屯", location.getString("POIName"));
        // amap_data replies with the bare city code rather than JSON.
        assertEquals("010", go("amap_data", "{}"));
        // aboutUs replies with type 2 and the version, isAndroid with type 0.
        assertEquals("{\"type\":\"2\",\"version\":\"1.0.0\"}", go("aboutUs", "{}"));
        assertEquals("{\"type\":\"0\"}", go("isAndroid", "{}"));
    }

    @Test
    public void pageCallsTheShopAndCopiesTheOrderNumber() {
        open("pages/order/detail");
        // goCallPhone opens the dialer with a tel: URI rather than placing the call.
        go("goCallPhone", "{\"shopPhone\":\"01064000000\"}");
        Intent dial = next();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:01064000000", dial.getDataString());

        // The order number goes to the primary clip, and a toast confirms it.
        go("goCopyOrderNo", "{\"orderNo\":\"TK261103\"}");
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("TK261103", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("订单号已复制", ShadowToast.getTextOfLatestToast());
    }

    /** Opens a page whose H5 then asks for voice input; returns the voice sheet shown over it. */
    private DialogFragment voiceSheet() {
        // Record-audio permission is granted before the page asks for voice input.
        shadowOf(app).grantPermissions("android.permission.RECORD_AUDIO");
        open("pages/search/index");
        go("goGetSpeechCntent", "{}");
        // The sheet is shown through a fragment transaction, so the looper is idled before looking
        // it up.
        ShadowLooper.idleMainLooper();
        // The WebExplorerFragment sits in android.R.id.content, and the sheet is in its child
        // fragment manager under the voice_dialog tag.
        WebExplorerFragment fragment = (WebExplorerFragment) web.getSupportFragmentManager().findFragmentById(android.R.id.content);
        return (DialogFragment) fragment.getChildFragmentManager().findFragmentByTag("voice_dialog");
    }

    @Test
    public void voiceInputTextIsHandedToThePage() {
        DialogFragment dialog = voiceSheet();
        // Kept now because once dismissed the dialog has no parent manager, and
        // getParentFragmentManager would throw.
        FragmentManager sheets = dialog.getParentFragmentManager();
        ((EditText) dialog.getView().findViewById(R.id.ed)).setText("布洛芬");
        // OK hands the typed text to the page and closes the sheet.
        dialog.getView().findViewById(R.id.btn_ok).performClick();
        ShadowLooper.idleMainLooper();

        // The page's getText handler receives the text as its data.
        X5JsWebView.PageCall call = page.getPageCalls().get(0);
        assertEquals("getText", call.handlerName);
        assertEquals("布洛芬", call.data);
        assertNull(sheets.findFragmentByTag("voice_dialog"));
    }

    @Test
    public void voiceInputStopsListeningWhenTheSheetIsClosedOtherwise() {
        DialogFragment dialog = voiceSheet();
        FragmentManager sheets = dialog.getParentFragmentManager();
        // A bare ACTION_DOWN on the microphone icon starts the recognizer.
        dialog.getView().findViewById(R.id.iv).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        // The recognizer is the sheet's private mIat field, read by reflection.
        SpeechRecognizer recognizer = ReflectionHelpers.getField(dialog, "mIat");
        assertTrue(recognizer.isListening());

        dialog.dismiss(); // back or a tap outside, not its buttons
        // Runs the dismissal now, so the sheet's teardown has stopped the recognizer before the
        // check.
        sheets.executePendingTransactions();
        assertFalse(recognizer.isListening());
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void routeOpensTheChosenInstalledMapApp() {
        // Stored coordinates and address that the route starts from.
        SPManager.sPutString(Constant.AMAP_LAT, "39.9334");
        SPManager.sPutString(Constant.AMAP_LNG, "116.4551");
        SPManager.sPutString(Constant.AMAP_ADDRESS, "三里屯");
        // Only two map apps are installed, so the chooser lists those and omits the first one.
        install("com.baidu.BaiduMap");
        install("com.tencent.map");
        open("pages/shop/index");
        // The destination comes from the page; idling lets the chooser dialog show.
        go("goGaoDeMapView", "{\"latitude\":\"39.9087\",\"longitude\":\"116.3975\",\"name\":\"王府井店\"}");
        ShadowLooper.idleMainLooper();
        View root = dialogView();
        assertNull(withText(root, "高德地图"));
        assertNotNull(withText(root, "百度地图"));
        // clickable finds the tappable view holding the label, and picking an app starts its route
        // intent.
        clickable(withText(root, "腾讯地图")).performClick();

        Intent route = next();
        // The intent targets the chosen app's package, uses its own URI scheme and carries the
        // destination as lat,lng in tocoord.
        assertEquals("com.tencent.map", route.getPackage());
        assertEquals("qqmap", route.getData().getScheme());
        assertEquals("39.9087,116.3975", route.getData().getQueryParameter("tocoord"));
        assertEquals("王府井店", route.getData().getQueryParameter("to"));
    }

    @Test
    public void routeWithNoStoredLocationStartsWhereThePhoneIs() {
        // Empty stored coordinates count as no stored location.
        SPManager.sPutString(Constant.AMAP_LAT, "");
        SPManager.sPutString(Constant.AMAP_LNG, "");
        install("com.baidu.BaiduMap");
        open("pages/shop/index");
        go("goGaoDeMapView", "{\"latitude\":\"39.9087\",\"longitude\":\"116.3975\",\"name\":\"王府井店\"}");
        ShadowLooper.idleMainLooper();
        clickable(withText(dialogView(), "百度地图")).performClick();

        Uri route = next().getData();
        // With no origin parameter the map app starts from the phone's position.
        assertNull(route.getQueryParameter("origin"));
        // The destination ends with |name: and the store name; the coordinates before it are not
        // checked.
        assertTrue(route.getQueryParameter("destination"), route.getQueryParameter("destination").endsWith("|name:王府井店"));
    }

    @Test
    public void shareSendsTheMiniProgramWithTheDownloadedThumbnail() {
        login(true);
        // WeChatApp.install returns the package info; meta-data holding the SDK's build number is
        // added, and the package is installed again with it.
        PackageInfo weChat = WeChatApp.install(app);
        weChat.applicationInfo.metaData = new Bundle();
        weChat.applicationInfo.metaData.putInt("com.tencent.mm.BuildInfo.OPEN_SDK_VERSION", Build.SDK_INT);
        shadowOf(app.getPackageManager()).installPackage(weChat);
        open("pages/shop/index");
        // The url points to a thumbnail on the test backend, which the share downloads first.
        go("goWechatShare", "{\"current\":1,\"shopId\":\"7\",\"sellerId\":\"9\",\"name\":\"三里屯店\","
                + "\"url\":\"" + BaseUrlConfig.URL_ROOT + "files/shop7.png\"}");
        // The download is asynchronous, so the test waits for the start.
        TestBackend.await(() -> shadowOf(app).peekNextStartedActivity() != null);

        Intent toWeChat = next();
        assertEquals("com.tencent.mm", toWeChat.getComponent().getPackageName());
        // The request is rebuilt from the intent's extras to read what was sent.
        SendMessageToWX.Req req = new SendMessageToWX.Req(toWeChat.getExtras());
        WXMiniProgramObject mini = (WXMiniProgramObject) req.message.mediaObject;
        // WEB_URL plus the index page, with shopId, sellerId and current taken from the message.
        assertEquals(BaseUrlConfig.WEB_URL + "pages/index/index?shopId=7&sellerId=9&current=1", mini.webpageUrl);
        assertEquals(AppConfig.WxMINI + "@app", mini.userName); // the SDK marks the original id as a mini program
        assertEquals(2, mini.miniprogramType);
        assertEquals("三里屯店", req.message.title);
        // Non-empty thumbData shows the downloaded image was attached.
        assertTrue(req.message.thumbData.length > 0);
    }

    @Test
    public void webCloseClosesThePageAndAnUnknownActionIsIgnored() {
        open("pages/order/detail");
        // An unknown action does nothing, and the page stays open.
        go("goNowhere", "{}");
        assertFalse(web.isFinishing());
        // webClose finishes the activity.
        go("webClose", "{}");
        assertTrue(web.isFinishing());
    }
}
