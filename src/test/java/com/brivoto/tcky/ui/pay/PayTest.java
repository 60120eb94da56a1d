/*
 * Pays orders through PayActivity under Robolectric and follows where the app goes next: back to
 * MainActivity's orders tab, or to a pay-success web page. Before each test the user is logged in
 * with a seeded token and PayTask's test switch is reset so Alipay attempts count as unpaid.
 * OrdersTest's helpers open the orders tab and tap an order card. payScreen builds PayActivity
 * with the extras its callers put, and weChatReply builds the intent WeChat sends back.
 */
package com.brivoto.tcky.ui.pay;

import static com.brivoto.tcky.ui.fragment.order.OrdersTest.card;
import static com.brivoto.tcky.ui.fragment.order.OrdersTest.list;
import static com.brivoto.tcky.ui.fragment.order.OrdersTest.ordersTab;
import static com.brivoto.tcky.ui.fragment.order.OrdersTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.alipay.sdk.app.PayTask;
import com.brivoto.tcky.MainActivity;
import com.brivoto.tcky.R;
import com.brivoto.tcky.TestBackend;
import com.brivoto.tcky.WeChatApp;
import com.brivoto.tcky.server.BackendServer;
import com.brivoto.tcky.ui.activity.WebActivity;
import com.brivoto.tcky.ui.fragment.WebExplorerFragment;
import com.brivoto.tcky.wxapi.WXPayEntryActivity;
import com.effective.android.webview.X5JsWebView;
import com.lib.config.BaseUrlConfig;
import com.lib.config.WebUrlConfig;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * O10 paying an order, O11 WeChat's pay reply, O12 an H5 page opened from native code.
 */
@RunWith(RobolectricTestRunner.class)
public class PayTest {

    @BeforeClass
    public static void backend() {
        TestBackend.start();
    }

    @Before
    public void logIn() {
        // Each test starts logged in and with Alipay reporting unpaid; the consultation test turns
        // paid on itself.
        TestBackend.logIn("seed-token-1");
        PayTask.setPaidForTest(false);
    }

    @Test
    public void unpaidAlipayAttemptReturnsToTheUnpaidOrdersTab() {
        // ordersTab opens MainActivity on its orders tab, and list(main, 0) is the first sub-tab's
        // list, where order TK261101 has a pay button.
        MainActivity main = ordersTab();
        tap(card(list(main, 0), "TK261101"), "去支付");
        // Tapping the card starts PayActivity from main; that intent is replayed here to build the
        // screen.
        PayActivity pay = Robolectric.buildActivity(PayActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        // The amount is shown with a yuan sign and two decimals.
        assertEquals("¥22.50", ((TextView) pay.findViewById(R.id.pay_money)).getText().toString());
        pay.findViewById(R.id.pay_btn).performClick();
        TestBackend.await(pay::isFinishing);
        // An unpaid Alipay attempt ends in the failure toast and PayActivity finishing.
        assertEquals("支付失败1", ShadowToast.getTextOfLatestToast());
        // Sub-tab 1 of the orders tab is where an unpaid attempt returns.
        assertOrdersTab(main, shadowOf(pay).getNextStartedActivity(), 1);
    }

    @Test
    public void weChatPaySuccessOpensThePaySuccessPageAndTheWeChatPaidTab() {
        // MainActivity must exist so the intent WXPayEntryActivity fires can be checked against
        // its tabs.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        PayActivity pay = payScreen("TK261103", "1");
        pay.findViewById(R.id.pay_fun_wechat).performClick();
        // WeChat is chosen as the pay method before paying.
        pay.findViewById(R.id.pay_btn).performClick();
        // the server made a WeChat prepay of the order: 付款中
        TestBackend.await(() -> BackendServer.find(BackendServer.seed("orders").getAsJsonArray("orders"), "orderNo", "TK261103")
                .get("status").getAsInt() == 1);

        // Replays WeChat's reply with errCode 0, which the entry activity treats as success,
        // toasting and finishing.
        WXPayEntryActivity entry = Robolectric.buildActivity(WXPayEntryActivity.class, weChatReply(0)).setup().get();
        assertEquals("微信支付成功", ShadowToast.getTextOfLatestToast());
        assertTrue(entry.isFinishing());
        // A WeChat success lands on sub-tab 2.
        assertOrdersTab(main, shadowOf(entry).getNextStartedActivity(), 2);
        // PayActivity, still open below, had PayResultEvent: the success page (started before MainActivity)
        assertEquals(WebUrlConfig.PAY_SUCCESS, shadowOf(pay).getNextStartedActivity().getStringExtra(WebExplorerFragment.EXTRA_URL));
    }

    @Test
    public void paidConsultationOpensTheH5PaySuccessPageOfItsType() {
        // Alipay reports paid here, so PayActivity goes on to the success page.
        PayTask.setPaidForTest(true);
        PayActivity pay = payScreen("TK261101", "2");
        pay.findViewById(R.id.pay_btn).performClick();
        // peek rather than get, so the intent stays queued for the getNextStartedActivity call
        // below.
        TestBackend.await(() -> shadowOf(pay).peekNextStartedActivity() != null);
        WebActivity web = Robolectric.buildActivity(WebActivity.class, shadowOf(pay).getNextStartedActivity()).setup().get();
        // The page URL is the web base, the pay-success path, then the order type and number as
        // query parameters: type 2 and TK261101 give ?type=2&orderNo=TK261101.
        assertEquals(BaseUrlConfig.WEB_URL + WebUrlConfig.PAY_SUCCESS + "?type=2&orderNo=TK261101",
                ((X5JsWebView) web.findViewById(R.id.webview_container)).getUrl());
    }

    /** intent brings back the (singleTask) MainActivity main: it shows the orders tab, on sub-tab tab. */
    private static void assertOrdersTab(MainActivity main, Intent intent, int tab) {
        // Only the intent's target is checked; the tab state is read from the existing main, where
        // page 3 of the main pager is the orders tab.
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(3, ((ViewPager) main.findViewById(R.id.pager)).getCurrentItem());
        assertEquals(tab, ((ViewPager) main.findViewById(R.id.order_main_viewpagers)).getCurrentItem());
    }

    /** PayActivity for the seed order orderNo, with the extras its callers put. */
    private static PayActivity payScreen(String orderNo, String orderType) {
        // payNo is PAY followed by the order number minus its first two letters, so TK261103 gives
        // PAY261103.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PayActivity.class)
                .putExtra("payNo", "PAY" + orderNo.substring(2))
                .putExtra("orderNo", orderNo)
                .putExtra("payAmount", "8.50")
                .putExtra("createTime", "2026-11-18 16:59:00")
                .putExtra("orderType", orderType);
        return Robolectric.buildActivity(PayActivity.class, intent).setup().get();
    }

    /** The intent WeChat sends back after a payment. */
    private static Intent weChatReply(int errCode) {
        // Only errCode is set; WeChatApp.reply wraps the response in an intent aimed at the given
        // entry activity.
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        return WeChatApp.reply(RuntimeEnvironment.getApplication(), resp, WXPayEntryActivity.class);
    }
}
