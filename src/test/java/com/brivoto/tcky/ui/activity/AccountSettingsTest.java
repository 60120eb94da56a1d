/*
 * Robolectric tests that drive the settings, personal info and phone-change screens against the
 * in-process TestBackend, which is started once for the whole class. Most tests first call logIn
 * with their own phone number, so users created, changed or removed by one test don't meet
 * another's. Taps go through TestViews, and next() pops the intents the application started, so
 * each tap's target is checked in order. Results that arrive asynchronously are polled with
 * TestBackend.await before asserting, and backend state is read back through user and AccountApi.
 */
package com.brivoto.tcky.ui.activity;

import static com.brivoto.tcky.TestViews.find;
import static com.brivoto.tcky.TestViews.page;
import static com.brivoto.tcky.TestViews.started;
import static com.brivoto.tcky.TestViews.tap;
import static com.brivoto.tcky.TestViews.text;
import static com.brivoto.tcky.TestViews.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivoto.tcky.MainActivity;
import com.brivoto.tcky.R;
import com.brivoto.tcky.TestBackend;
import com.brivoto.tcky.TestViews;
import com.brivoto.tcky.model.LoginBean;
import com.brivoto.tcky.server.AccountApi;
import com.brivoto.tcky.server.BackendServer;
import com.brivoto.tcky.ui.fragment.WebExplorerFragment;
import com.brivoto.tcky.ui.fragment.home.MeController;
import com.google.gson.JsonObject;
import com.lib.config.UrlConfig;
import com.lib.config.WebUrlConfig;
import com.lib.net.HttpParam;
import com.lib.net.HttpTask;
import com.lib.net.callback.SimpleCallback;
import com.lib.other.UserUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * E1 settings, E2 log out, E3 personal info, E4 cancel the account, E5/E6 change the phone,
 * E7 call customer service: each for a new user logged in with an SMS code.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountSettingsTest {

    /**
     * Shadowed in the tests to read started activities and to grant permissions.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void backend() {
        // Runs once before any test; logIn, user and every await depend on this backend.
        TestBackend.start();
    }

    @Test
    public void settingsOpenFromTheMePageAndLeadToTheAccountAndTheAgreements() {
        logIn("13912340101");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The tap on the me page starts SettingActivity, which is then built from the intent that
        // started(SettingActivity.class) returns.
        tap(me(main).findViewById(R.id.me_btn_set));
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class, started(SettingActivity.class)).setup().get();

        tap(settings.findViewById(R.id.set_btn_account));
        // Each next() takes one intent off the queue, so every assertion matches the tap just
        // before it.
        assertEquals(PersonalInfoSetActivity.class.getName(), next().getComponent().getClassName());
        tap(settings.findViewById(R.id.set_btn_user_role));
        assertEquals(WebUrlConfig.AGREEMENT_USER_REGISTER, next().getStringExtra(WebExplorerFragment.EXTRA_URL));
        tap(settings.findViewById(R.id.set_btn_privacy_role));
        assertEquals(WebUrlConfig.AGREEMENT_PRIVACY, next().getStringExtra(WebExplorerFragment.EXTRA_URL));
    }

    @Test
    public void logOutReturnsTheHomeToTheGuestState() {
        logIn("13912340102");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Built separately from main, so the last assertion checks that logging out also updates
        // the home that already exists.
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        tap(settings.findViewById(R.id.set_btn_logout));
        assertFalse(UserUtil.getInstance().isLogin());
        assertTrue(settings.isFinishing());
        assertEquals("点击登录", nickname(main));
    }

    @Test
    public void nicknameAndAvatarChangesShowOnTheMePage() throws IOException {
        String phone = "13912340103";
        logIn(phone);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        PersonalInfoSetActivity info = Robolectric.buildActivity(PersonalInfoSetActivity.class).setup().get();
        // The profile loads from the backend after setup, so the test waits for the phone row
        // before tapping anything.
        TestBackend.await(() -> phone.equals(text(info, R.id.tv_personal_phone)));

        tap(info.findViewById(R.id.ll_btn_personal_nickname));
        // Confirming with the field still empty must only toast and change nothing.
        tap(withText(dialogView(), "确定"));
        assertEquals("请填入昵称", String.valueOf(ShadowToast.getTextOfLatestToast()));
        ((EditText) find(dialogView(), v -> v instanceof EditText)).setText("小王");
        tap(withText(dialogView(), "确定"));
        TestBackend.await(() -> "小王".equals(text(info, R.id.tv_personal_nickname)));
        assertEquals("昵称：小王", nickname(main));

        // avatar from the gallery: picked, uploaded, saved to the profile
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        tap(info.findViewById(R.id.iv_personal_head));
        tap(withText(dialogView(), "图库"));
        Intent pick = shadowOf(info).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        File photo = new File(app.getCacheDir(), "me.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // A 4x4 PNG is written to the cache dir and returned as the picker's result uri.
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(info).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        // Passes once the upload has stored an icon path ending in the file's name on the backend
        // user.
        TestBackend.await(() -> user(phone).get("icon").getAsString().endsWith("me.png"));
        ImageView avatar = me(main).findViewById(R.id.user_img);
        // The me page loads the new avatar asynchronously, so the test waits for a bitmap to be
        // set.
        TestBackend.await(() -> avatar.getDrawable() instanceof BitmapDrawable);
    }

    @Test
    public void cancellingTheAccountRemovesTheUserAndReturnsTheHomeToTheGuestState() {
        String phone = "13912340104";
        logIn(phone);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        PersonalInfoSetActivity info = Robolectric.buildActivity(PersonalInfoSetActivity.class).setup().get();
        TestBackend.await(() -> phone.equals(text(info, R.id.tv_personal_phone)));

        tap(info.findViewById(R.id.ll_btn_account_cancellation));
        // In this dialog the negative button is the one that confirms the cancellation.
        tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE));
        TestBackend.await(info::isFinishing);
        // The backend no longer has a user with this phone.
        assertNull(user(phone));
        assertFalse(UserUtil.getInstance().isLogin());
        assertEquals("点击登录", nickname(main));
    }

    @Test
    public void phoneAndCancellationRowsWaitForTheProfile() {
        // Uses a token the backend never issued, so the profile request fails and the page shows
        // only the toast awaited next.
        TestBackend.logIn("expired-token");
        PersonalInfoSetActivity info = Robolectric.buildActivity(PersonalInfoSetActivity.class).setup().get();
        TestBackend.await(() -> "登录已失效，请重新登录".equals(String.valueOf(ShadowToast.getTextOfLatestToast()))); // no profile
        tap(info.findViewById(R.id.ll_btn_personal_phone));
        tap(info.findViewById(R.id.ll_btn_account_cancellation));
        // Without a profile neither row starts an activity or opens an AlertDialog.
        assertNull(next());
        assertTrue(ShadowDialog.getShownDialogs().stream().noneMatch(dialog -> dialog instanceof AlertDialog));
    }

    @Test
    public void changingThePhoneFirstChecksACodeSentToTheCurrentNumber() {
        String phone = "13912340105";
        logIn(phone);
        PersonalInfoSetActivity info = Robolectric.buildActivity(PersonalInfoSetActivity.class).setup().get();
        TestBackend.await(() -> phone.equals(text(info, R.id.tv_personal_phone)));
        tap(info.findViewById(R.id.ll_btn_personal_phone));
        // Built from the intent the row tap started, so the current phone reaches the check
        // screen.
        ChangePhoneActivity check = Robolectric.buildActivity(ChangePhoneActivity.class, next()).setup().get();
        assertEquals(phone, text(check, R.id.ed_phone_now));
        // The current number is shown but cannot be edited.
        assertFalse(check.findViewById(R.id.ed_phone_now).isEnabled());

        tap(check.findViewById(R.id.btn_send_code));
        TestBackend.await(() -> AccountApi.codeSentTo(phone) != null);
        String code = AccountApi.codeSentTo(phone);
        ((EditText) check.findViewById(R.id.ed_code)).setText(code.equals("000000") ? "111111" : "000000");
        tap(check.findViewById(R.id.bind));
        TestBackend.await(() -> "输入信息有误!".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));

        ((EditText) check.findViewById(R.id.ed_code)).setText(code);
        tap(check.findViewById(R.id.bind));
        TestBackend.await(check::isFinishing);
        // Only after the right code does the check screen finish and hand over to
        // SetPhoneActivity.
        assertEquals(SetPhoneActivity.class.getName(), next().getComponent().getClassName());
    }

    @Test
    public void theNewPhoneNumberLogsTheSameUserIn() {
        String phone = "13912340106";
        String newPhone = "13912340107";
        logIn(phone);
        // Read before the change, so the test can show that the same user keeps its id under the
        // new number.
        int userId = user(phone).get("userId").getAsInt();
        SetPhoneActivity set = Robolectric.buildActivity(SetPhoneActivity.class).setup().get();
        ((EditText) set.findViewById(R.id.ed_phone_now)).setText(newPhone);
        tap(set.findViewById(R.id.btn_send_code));
        TestBackend.await(() -> AccountApi.codeSentTo(newPhone) != null);
        ((EditText) set.findViewById(R.id.ed_code)).setText(AccountApi.codeSentTo(newPhone));
        tap(set.findViewById(R.id.bind));
        TestBackend.await(set::isFinishing);

        // The old number no longer finds a user, and logging in with the new one resolves to the
        // recorded userId, so the number was moved rather than a second user made.
        assertNull(user(phone));
        logIn(newPhone);
        assertEquals(userId, AccountApi.userOf(UserUtil.getInstance().getToken()).get("userId").getAsInt());
    }

    @Test
    public void customerServiceIsCalledOnceThePhonePermissionIsGranted() {
        // No login here; calling customer service is reached without a user.
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        tap(settings.findViewById(R.id.set_btn_tel));
        // The negative button is the one that goes on to dial.
        tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE));
        // without the permission it is asked for, and nothing is dialled
        assertEquals(101, shadowOf(settings).getLastRequestedPermission().requestCode);
        assertEquals(Manifest.permission.CALL_PHONE, shadowOf(settings).getLastRequestedPermission().requestedPermissions[0]);
        assertFalse(Intent.ACTION_CALL.equals(next().getAction()));
        assertNull(next());

        // After the grant, the same two taps must now start the call.
        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE);
        tap(settings.findViewById(R.id.set_btn_tel));
        tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE));
        Intent call = next();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        // The number dialled comes from the service_phone string resource.
        assertEquals("tel:" + settings.getString(R.string.service_phone), call.getDataString());
    }

    /** Logs a new user of phone in with the SMS-code login's requests. */
    private static void logIn(String phone) {
        // Sends the code request exactly as the login screen does; the empty callback ignores the
        // reply, and the await below waits until the backend has recorded a code for this phone.
        HttpTask.with(phone).param(new HttpParam(UrlConfig.SEND_CODE + "?userPhone=" + phone).json(true).get())
                .request(new SimpleCallback<String>() {
                });
        TestBackend.await(() -> AccountApi.codeSentTo(phone) != null);
        // A one-element array lets the anonymous callback hand the result back to this method.
        LoginBean[] login = new LoginBean[1];
        HttpTask.with(phone).param(new HttpParam(UrlConfig.LOGIN).param("userPhone", phone)
                .param("code", AccountApi.codeSentTo(phone)).json(true).post()).request(new SimpleCallback<LoginBean>() {
            @Override
            public void onSuccess(LoginBean data, Map<String, String> headers) {
                login[0] = data;
            }
        });
        TestBackend.await(() -> login[0] != null);
        // The token from the login reply is passed to TestBackend.logIn, the same call the
        // expired-token test makes with a token the backend never issued.
        TestBackend.logIn(login[0].getToken());
    }

    /** The server's user of phone, or null. */
    private static JsonObject user(String phone) {
        // Looks the phone up in the userPhone field of the users array of the backend's account
        // seed.
        return BackendServer.find(BackendServer.seed("account").getAsJsonArray("users"), "userPhone", phone);
    }

    private Intent next() {
        // Robolectric removes the intent it returns, and gives null once none are left.
        return shadowOf(app).getNextStartedActivity();
    }

    /** The home's "me" page, shown. */
    private static View me(MainActivity main) {
        return page(main, R.id.home_btn_nav_me, MeController.class);
    }

    /** The nickname the home's "me" page shows. */
    public static String nickname(MainActivity main) {
        return ((TextView) me(main).findViewById(R.id.user_nickanme)).getText().toString();
    }

    /** The latest dialog's views, once the main looper has run. */
    private static View dialogView() {
        // Runs pending main-thread work first, so a dialog opened by the last tap is shown before
        // its views are read.
        ShadowLooper.idleMainLooper();
        return TestViews.dialogView();
    }
}
