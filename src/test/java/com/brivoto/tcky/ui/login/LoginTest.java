/*
 * Drives the login screens under Robolectric against TestBackend and checks the shared UserUtil
 * login state, the toasts and the nickname MainActivity shows. Every test begins logged out,
 * because guest() calls outLogin before it runs. Asynchronous steps are not asserted at once:
 * TestBackend.await polls a condition instead. started() turns the intent the app fires into a
 * built activity. oneTapLogin() hands SecVerify a carrier token through a system property and
 * always clears that property afterwards.
 */
package com.brivoto.tcky.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static com.brivoto.tcky.ui.activity.AccountSettingsTest.nickname;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;

import org.robolectric.RuntimeEnvironment;
import com.brivoto.tcky.MainActivity;
import com.brivoto.tcky.R;
import com.brivoto.tcky.TestBackend;
import com.brivoto.tcky.WeChatApp;
import com.brivoto.tcky.server.AccountApi;
import com.brivoto.tcky.ui.activity.BindPhoneNumActivity;
import com.brivoto.tcky.wxapi.WXEntryActivity;
import com.lib.other.UserUtil;
import com.mob.secverify.SecVerify;

import io.rong.imkit.RongIM;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * L1 one-tap login, L2 SMS-code login and its checks, L3/L4 WeChat login with phone binding,
 * L5 session expiry: each from the guest home to the logged-in one (or back).
 */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    /**
     * The Robolectric application whose queue of started activities started() reads; it is also
     * passed to outLogin and WeChatApp.login.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void backend() {
        // Static, so the backend is started once before any test in the class runs.
        TestBackend.start();
    }

    @Before
    public void guest() {
        // Logs out before every test so a session left by one test cannot carry into the next;
        // anExpiredTokenLogsTheUserOut logs in again itself.
        UserUtil.getInstance().outLogin(app);
    }

    @Test
    public void oneTapLoginWithACarrierTokenShowsTheLoggedInHome() {
        // MainActivity is built first so the nickname it shows can be checked after the login
        // completes in another activity.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        oneTapLogin("cmcc-sim-13900000009");
        assertTrue(UserUtil.getInstance().isLogin());
        // The nickname is updated asynchronously, so the test polls for it; the expected name ends
        // in the last four digits of the number in the token.
        TestBackend.await(() -> "用户0009".equals(nickname(main)));
    }

    @Test
    public void oneTapLoginTheServerRefusesHandsOverToSmsLogin() {
        // A token the server refuses: the app toasts, starts PhoneLoginActivity instead and leaves
        // the user logged out.
        oneTapLogin("cmcc-sim-13900000099");
        assertEquals("一键登录失败，请使用验证码登录", toast());
        started(PhoneLoginActivity.class);
        assertFalse(UserUtil.getInstance().isLogin());
    }

    @Test
    public void smsLoginWithTheCodeSentShowsTheLoggedInHome() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // no carrier: one-tap login hands over to SMS login
        Robolectric.buildActivity(LoginActivity.class).setup();
        // Waits until LoginActivity has fired the intent for PhoneLoginActivity, then builds it
        // from that intent so it gets the app's own extras.
        PhoneLoginActivity sms = started(PhoneLoginActivity.class);
        String phone = "13912340001";
        ((CheckBox) sms.findViewById(R.id.cbx)).setChecked(true);
        ((EditText) sms.findViewById(R.id.ed_phone)).setText(phone);
        // Sending the code only works once the agreement box is ticked, which is why the CheckBox
        // is set above.
        sms.findViewById(R.id.btn_send_code).performClick();
        TestBackend.await(() -> "验证码已发送！".equals(toast()));
        // After a successful send the button stays disabled, which is checked right after the sent
        // toast.
        assertFalse(sms.findViewById(R.id.btn_send_code).isEnabled());

        ((EditText) sms.findViewById(R.id.ed_code)).setText(AccountApi.codeSentTo(phone));
        // The code entered is the one AccountApi recorded for this phone, so the login uses the
        // real code.
        sms.findViewById(R.id.login).performClick();
        TestBackend.await(sms::isFinishing);
        assertTrue(UserUtil.getInstance().isLogin());
        // Login also connects RongIM, and the current IM user id must equal the stored RToken.
        assertEquals(UserUtil.getInstance().getRToken(), RongIM.getInstance().getCurrentUserId());
        TestBackend.await(() -> "用户0001".equals(nickname(main)));
    }

    @Test
    public void smsLoginChecksTheAgreementThePhoneAndTheCode() {
        // Built directly, not through LoginActivity, so no home screen or carrier step is
        // involved.
        PhoneLoginActivity sms = Robolectric.buildActivity(PhoneLoginActivity.class).setup().get();
        EditText phone = sms.findViewById(R.id.ed_phone);
        phone.setText("13912340002");
        sms.findViewById(R.id.btn_send_code).performClick();
        // With the box unticked, sending is refused with the agreement toast even though the
        // number is valid.
        assertEquals("请先勾选同意用户协议和隐私协议", toast());

        ((CheckBox) sms.findViewById(R.id.cbx)).setChecked(true);
        // A 7-digit number and an 11-digit one starting with 10 are both refused with
        // invalid_phone.
        for (String wrong : new String[]{"1391234", "10000000000"}) {
            phone.setText(wrong);
            sms.findViewById(R.id.btn_send_code).performClick();
            assertEquals(sms.getString(R.string.invalid_phone), toast());
        }
        // With an invalid phone and no code, the login button stays disabled.
        assertFalse(sms.findViewById(R.id.login).isEnabled());

        phone.setText("13912340002");
        ((EditText) sms.findViewById(R.id.ed_code)).setText("000000");
        // A valid phone plus a six-digit code is enough to enable login; whether the code is right
        // is left to the server, which answers with the wrong-or-expired toast.
        assertTrue(sms.findViewById(R.id.login).isEnabled());
        sms.findViewById(R.id.login).performClick();
        TestBackend.await(() -> "验证码错误或已失效".equals(toast()));
        assertFalse(UserUtil.getInstance().isLogin());
    }

    @Test
    public void weChatLoginBindsAPhoneOnceThenLogsInDirectly() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // WeChatApp.login builds the intent WeChat would deliver for the named account; an account
        // that is not yet bound is sent to BindPhoneNumActivity.
        Robolectric.buildActivity(WXEntryActivity.class, WeChatApp.login(app, "微信小明")).setup();
        BindPhoneNumActivity bind = started(BindPhoneNumActivity.class);
        String phone = "13912340003";
        ((EditText) bind.findViewById(R.id.ed_phone)).setText(phone);
        bind.findViewById(R.id.btn_send_code).performClick();
        // Waits until the backend has recorded a code for this phone, rather than waiting on a
        // toast.
        TestBackend.await(() -> AccountApi.codeSentTo(phone) != null);
        ((EditText) bind.findViewById(R.id.ed_code)).setText(AccountApi.codeSentTo(phone));
        bind.findViewById(R.id.bind).performClick();
        TestBackend.await(bind::isFinishing);
        // showedToast looks at every toast, not only the latest, since more toasts may follow the
        // bind.
        assertTrue(ShadowToast.showedToast("绑定成功"));
        // After binding, the home screen shows the WeChat name rather than a phone-derived one.
        TestBackend.await(() -> "微信小明".equals(nickname(main)));

        // the bound WeChat account logs in without the phone
        UserUtil.getInstance().outLogin(app);
        // Same account again, now bound: WXEntryActivity logs in and finishes by itself.
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class, WeChatApp.login(app, "微信小明")).setup().get();
        TestBackend.await(entry::isFinishing);
        assertTrue(UserUtil.getInstance().isLogin());
    }

    @Test
    public void anExpiredTokenLogsTheUserOut() {
        // The expired token is stored before MainActivity exists, so the logout must come from
        // what MainActivity does on start.
        TestBackend.logIn("expired-token");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestBackend.await(() -> !UserUtil.getInstance().isLogin());
        assertEquals("登录已失效，请重新登录", toast());
        // Once logged out, the nickname falls back to the tap-to-log-in label.
        assertEquals("点击登录", nickname(main));
    }

    private static String toast() {
        // String.valueOf turns a missing toast into the text "null", so the equals checks never
        // meet a null.
        return String.valueOf(ShadowToast.getTextOfLatestToast());
    }

    /** Waits for the app to start an activity of type, then starts it. */
    private <T extends Activity> T started(Class<T> type) {
        // A one-element array lets the lambda hand the polled intent out, because locals captured
        // by a lambda must be effectively final.
        Intent[] next = new Intent[1];
        // getNextStartedActivity removes each intent it returns, so intents for other activities
        // are dropped while polling; polling stops at the first one for type.
        TestBackend.await(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null
                && next[0].getComponent().getClassName().equals(type.getName()));
        // Built from the app's intent so the activity sees the extras its caller put.
        return Robolectric.buildActivity(type, next[0]).setup().get();
    }

    /** One-tap login with the carrier's token, until LoginActivity is done. */
    private static void oneTapLogin(String carrierToken) {
        // The carrier token reaches the one-tap flow through this system property.
        System.setProperty(SecVerify.PROP_TOKEN, carrierToken);
        try {
            LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
            // Returns once LoginActivity finishes, whether the login succeeded or handed over to
            // SMS login.
            TestBackend.await(login::isFinishing);
        } finally {
            // Cleared in finally so a failed wait cannot leave a token behind for later tests,
            // such as the SMS test that relies on there being no carrier.
            System.clearProperty(SecVerify.PROP_TOKEN);
        }
    }
}
