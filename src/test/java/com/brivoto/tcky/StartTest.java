/*
 * Drives the launch screen and the home container under Robolectric, with the backend server
 * started once for the class. The consent dialog's positive button stores the agreement flag. The
 * launcher then requests permissions and, whatever the answer, starts MainActivity and finishes
 * itself. Tests that skip the dialog preset the flag in preferences first. shownPage finds which
 * ViewPager child is in view, so the tab tests check the page itself and not only the checked
 * button.
 */
package com.brivoto.tcky;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.RadioButton;

import androidx.viewpager.widget.ViewPager;

import com.brivoto.tcky.ui.activity.LauncherActivity;
import com.brivoto.tcky.ui.fragment.home.ExpressController;
import com.brivoto.tcky.ui.fragment.home.MeController;
import com.brivoto.tcky.ui.fragment.home.MemberController;
import com.brivoto.tcky.ui.fragment.home.OrderController;
import com.brivoto.tcky.ui.fragment.home.SameCityController;
import com.lib.config.Constant;
import com.lib.utils.SPManager;

import java.util.Arrays;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * S1 launch with consent and permissions, S3 the main container, H1 the home tabs.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /**
     * Runs before any test in the class touches BaseUrlConfig, whose roots are fixed when it
     * loads.
     */
    @BeforeClass
    public static void backend() {
        TestBackend.start();
    }

    @Test
    public void firstLaunchAsksConsentThenPermissionsAndOpensTheSameCityHome() {
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        Dialog consent = ShadowDialog.getLatestDialog();
        consent.findViewById(R.id.dialog_btn_positive).performClick();
        assertTrue(SPManager.sGetBoolean(Constant.SP_APP_AGREE, false));

        // the permissions are asked for; denied, the app still moves on
        ShadowActivity.PermissionsRequest request = shadowOf(launcher).getLastRequestedPermission();
        // One DENIED per requested name, so the test proves the flow continues without any grant.
        int[] denied = new int[request.requestedPermissions.length];
        Arrays.fill(denied, PackageManager.PERMISSION_DENIED);
        launcher.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, denied);
        Intent next = shadowOf(launcher).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(launcher.isFinishing());

        // The captured intent is fed back as MainActivity's launch intent, as the system would
        // deliver it.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        assertTrue(shownPage(main) instanceof SameCityController);
        assertTrue(((RadioButton) main.findViewById(R.id.home_btn_nav_same_city)).isChecked());
    }

    @Test
    public void backgroundLocationIsNotAskedForTogetherWithTheForegroundOne() {
        // Agreement is stored beforehand, so the consent dialog is skipped and the permission
        // request comes straight out of setup.
        SPManager.sPutBoolean(Constant.SP_APP_AGREE, true);
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        List<String> asked = Arrays.asList(shadowOf(launcher).getLastRequestedPermission().requestedPermissions);
        assertTrue(asked.contains(Manifest.permission.ACCESS_FINE_LOCATION));
        assertFalse(asked.contains(Manifest.permission.ACCESS_BACKGROUND_LOCATION)); // Android 11+ would ignore the whole request
    }

    @Test
    public void laterLaunchSkipsTheConsent() {
        SPManager.sPutBoolean(Constant.SP_APP_AGREE, true);
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        assertNull(ShadowDialog.getLatestDialog());
        // With consent already given, setup itself makes the permission request, with request code
        // 10.
        assertEquals(10, shadowOf(launcher).getLastRequestedPermission().requestCode);
    }

    @Test
    public void eachTabShowsItsPage() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // tabs and pages are parallel arrays: button i must show page i. Same city comes last,
        // after other tabs have moved the pager away from it, so its click is really exercised.
        int[] tabs = {R.id.home_btn_nav_express, R.id.home_btn_nav_member, R.id.home_btn_nav_orders, R.id.home_btn_nav_me, R.id.home_btn_nav_same_city};
        Class<?>[] pages = {ExpressController.class, MemberController.class, OrderController.class, MeController.class, SameCityController.class};
        for (int i = 0; i < tabs.length; i++) {
            main.findViewById(tabs[i]).performClick();
            assertTrue(pages[i].getSimpleName(), pages[i].isInstance(shownPage(main)));
        }
    }

    /** The pager page lying in the pager's visible area. */
    private static View shownPage(MainActivity main) {
        // Idles the main looper first, so queued page switches have run before positions are read.
        ShadowLooper.idleMainLooper();
        ViewPager pager = main.findViewById(R.id.pager);
        for (int i = 0; i < pager.getChildCount(); i++) {
            // A child counts as shown when its left edge equals the pager's scroll offset. With
            // 1080 px pages, scrollX 2160 picks the child laid out at left 2160. If none lines up,
            // for example mid-scroll, the result is null.
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
                return pager.getChildAt(i);
            }
        }
        return null;
    }
}
