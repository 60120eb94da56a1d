/*
 * Drives the address and city pickers under Robolectric against a backend started once for the
 * class, then checks what reaches the home screen, the SPManager location keys and the toasts.
 * Tests set a fake position with TestApp.locate and then advance the main looper so that queued
 * callbacks and timed fixes run before any assertion. They advance it either until idle or by a
 * fixed span of looper time. The helpers write the stored location before opening the address
 * page. They also register a freshly created AMapLocationService binder with the application
 * before building the city page, so that the page's bindService connects to that instance.
 */
package com.brivoto.tcky.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brivoto.tcky.MainActivity;
import com.brivoto.tcky.R;
import com.brivoto.tcky.TestApp;
import com.brivoto.tcky.TestBackend;
import com.brivoto.tcky.service.AMapLocationService;
import com.brivoto.tcky.ui.adaptor.AddressListAdapter;
import com.brivoto.tcky.ui.fragment.WebExplorerFragment;
import com.lib.config.Constant;
import com.lib.config.WebUrlConfig;
import com.lib.utils.SPManager;

import java.time.Duration;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * A1 choose a delivery address, A2 choose a city, A3 the background location service.
 */
@RunWith(RobolectricTestRunner.class)
public class AddressCityTest {

    @BeforeClass
    public static void backend() {
        // Runs once before any test in the class, so every test below talks to the same backend.
        TestBackend.start();
    }

    @Test
    public void deliveryAddressPickShowsOnTheHome() {
        // The fix is set before the home screen is built so its first lookup resolves to 三里屯, and
        // the seed token makes the address page below load user 1's saved addresses.
        TestApp.locate(39.9334, 116.4551);
        TestBackend.logIn("seed-token-1");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Drains the work posted during setup, such as the location label update, before the label
        // is read.
        ShadowLooper.idleMainLooper();
        TextView location = main.findViewById(R.id.same_city_btn_location);
        assertEquals("三里屯", location.getText().toString());

        location.performClick();
        // The address page is built from the intent the home screen actually started, so it gets
        // the extras the home screen chose.
        SelectReceiveAddressActivity page = Robolectric.buildActivity(SelectReceiveAddressActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        RecyclerView history = page.findViewById(R.id.select_address_type_show_history);
        // The adapter is set only after the backend answers; idling afterwards lays out the rows
        // so that getChildAt further down finds them.
        TestBackend.await(() -> history.getAdapter() != null);
        ShadowLooper.idleMainLooper();
        // user 1 has 5 addresses: 4 shown, the fifth behind "显示更多"; the located place nearby
        assertEquals(4, history.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, page.findViewById(R.id.btn_address_history_show_more).getVisibility());
        assertEquals("三里屯", name(page.findViewById(R.id.select_address_type_search), 0));

        // relocating moves the home to the new place
        TestApp.locate(34.2610, 108.9470);
        // The same TextView from MainActivity is read again after the reset, so the new fix must
        // reach the home screen as well as the nearby list.
        page.findViewById(R.id.select_address_btn_reset).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("已定位到当前位置", ShadowToast.getTextOfLatestToast());
        assertEquals("钟楼", location.getText().toString());
        assertEquals("钟楼", name(page.findViewById(R.id.select_address_type_search), 0)); // nearby the new place

        // Picking a saved address closes the page, puts the address's full text on the home label
        // and stores its latitude as text under AMAP_LAT.
        history.getChildAt(1).performClick();
        assertTrue(page.isFinishing());
        assertEquals("北京市北京市东城区王府井大街138号", location.getText().toString());
        assertEquals("39.9149", SPManager.sGetString(Constant.AMAP_LAT));
    }

    @Test
    public void addressTipPickedForTheWebPageOpensTheDrugSearch() {
        // With page type "1", a picked tip leads to the web page; the "0" pages in the other tests
        // stay on this screen.
        SelectReceiveAddressActivity page = addressPage("1");
        ((EditText) page.findViewById(R.id.select_address_input)).setText("天");
        // Idling lets the tip query started by the text change finish and fill the tip list before
        // its first item is read.
        ShadowLooper.idleMainLooper();
        RecyclerView tips = page.findViewById(R.id.select_address_type_input);
        assertEquals("天安门", name(tips, 0));

        tips.getChildAt(0).performClick();
        ShadowLooper.idleMainLooper();
        Intent web = shadowOf(page).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(WebUrlConfig.SEARCH_DRUGS, web.getStringExtra(WebExplorerFragment.EXTRA_URL));
        assertEquals("天安门", SPManager.sGetString(Constant.AMAP_ADDRESS));
        assertTrue(page.isFinishing());
    }

    @Test
    public void relocatingWithoutAFixAndLeavingLeavesTheLocationAsItWas() {
        // The controller is kept so the test can pause, stop and destroy the page itself; the page
        // from addressPage only lends its intent, which carries pageType "0".
        ActivityController<SelectReceiveAddressActivity> page = Robolectric.buildActivity(SelectReceiveAddressActivity.class,
                addressPage("0").getIntent()).setup();
        page.get().findViewById(R.id.select_address_btn_reset).performClick();
        page.get().findViewById(R.id.select_address_btn_reset).performClick();
        // Two reset taps while no fix exists, followed by idling, leave those location requests
        // pending when the page is torn down.
        ShadowLooper.idleMainLooper(); // no fix yet: the phone has no location
        page.pause().stop().destroy();

        TestApp.locate(34.2610, 108.9470);
        // Ten seconds of looper time after the new fix give any pending request time to fire; it
        // must neither overwrite the 北京市 stored by addressPage nor raise a toast.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals("北京市", SPManager.sGetString(Constant.AMAP_CITY));
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aTipWhosePlaceCannotBeFoundKeepsThePageOpen() {
        SelectReceiveAddressActivity page = addressPage("0");
        // The place id is one the backend cannot resolve; unlike a successful pick, the page must
        // not finish.
        page.getAddressInfo("B0NOTFOUND");
        ShadowLooper.idleMainLooper();
        assertFalse(page.isFinishing());
    }

    @Test
    public void typingInTheCityFilterBeforeTheListHasComeFindsNothingYet() {
        // openCityPage skips the two seconds the lists need to load, so the filter runs over an
        // empty list and reports no result.
        SelectCityActivity city = openCityPage(new Intent(RuntimeEnvironment.getApplication(), SelectCityActivity.class));
        ((EditText) city.findViewById(R.id.search_city_edit)).setText("苏");
        assertEquals("搜索结果为空", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void cityPickShowsOnTheHomeAndTheFilterNarrowsTheList() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The express tab has its own location label, and the city page opened from it writes the
        // chosen city back there.
        main.findViewById(R.id.home_btn_nav_express).performClick();
        ShadowLooper.idleMainLooper();
        TextView location = main.findViewById(R.id.express_btn_location);
        location.performClick();
        SelectCityActivity city = cityPage(shadowOf(main).getNextStartedActivity());
        EditText filter = city.findViewById(R.id.search_city_edit);
        RecyclerView found = city.findViewById(R.id.rv_search_data);

        filter.setText("州");
        // Each assertion follows setText with no idling, so the filter recomputes the result list
        // synchronously on every text change.
        assertEquals(6, found.getAdapter().getItemCount());
        filter.setText("xyz");
        assertEquals(0, found.getAdapter().getItemCount());
        assertEquals("搜索结果为空", ShadowToast.getTextOfLatestToast());

        filter.setText("苏州");
        // Idling lays out the filtered rows, which getChildAt needs before the first match can be
        // clicked.
        ShadowLooper.idleMainLooper();
        found.getChildAt(0).performClick();
        assertTrue(city.isFinishing());
        assertEquals("苏州市", location.getText().toString());
    }

    @Test
    public void hotCityPickedForTheAddressPageComesBackToIt() {
        SelectReceiveAddressActivity page = addressPage("0");
        page.findViewById(R.id.tv_city).performClick();
        // The picker is started for a result with pageType "2"; since each activity is built on
        // its own, the result is handed back by hand with receiveResult.
        ShadowActivity.IntentForResult request = shadowOf(page).getNextStartedActivityForResult();
        assertEquals("2", request.intent.getStringExtra("pageType"));
        SelectCityActivity city = cityPage(request.intent);

        // The outer list's third row holds the nested hot-city list, and its second entry is the
        // city asserted below.
        RecyclerView hot = ((RecyclerView) city.findViewById(R.id.rv)).getChildAt(2).findViewById(R.id.rvCity);
        hot.getChildAt(1).performClick();
        assertTrue(city.isFinishing());
        shadowOf(page).receiveResult(request.intent, shadowOf(city).getResultCode(), shadowOf(city).getResultIntent());
        assertEquals("上海", ((TextView) page.findViewById(R.id.tv_city)).getText().toString());
    }

    @Test
    public void backFromTheCityPickerLeavesTheAddressPageAsItWas() {
        SelectReceiveAddressActivity page = addressPage("0");
        TextView city = page.findViewById(R.id.tv_city);
        String before = city.getText().toString();
        city.performClick();
        // A canceled result with no data is what pressing back in the picker sends, so the address
        // page's result handling must accept a null intent and keep the old label.
        shadowOf(page).receiveResult(shadowOf(page).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        assertEquals(before, city.getText().toString());
    }

    @Test
    public void locationServiceKeepsTheLatestFix() {
        TestApp.locate(31.2317, 121.4726);
        // cityPage binds the location service and idles two seconds, which is enough for the first
        // fix to be stored under the city and address keys.
        cityPage(new Intent(RuntimeEnvironment.getApplication(), SelectCityActivity.class));
        assertEquals("上海市", SPManager.sGetString(Constant.AMAP_CITY));
        assertEquals("人民广场", SPManager.sGetString(Constant.AMAP_ADDRESS));

        // a fix every minute
        TestApp.locate(30.6570, 104.0810);
        // Sixty seconds of looper time bring the service's next fix, which replaces the stored
        // city and city code.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertEquals("成都市", SPManager.sGetString(Constant.AMAP_CITY));
        assertEquals("028", SPManager.sGetString(Constant.AMAP_CITY_CODE));
    }

    /** The address page as a page of the given type opens it, after a fix in 北京. */
    private static SelectReceiveAddressActivity addressPage(String pageType) {
        // Writing the location keys first gives the page a city and coordinates as soon as it
        // opens, so it has no need to wait for a fix.
        SPManager.sPutString(Constant.AMAP_CITY, "北京市");
        SPManager.sPutString(Constant.AMAP_LAT, "39.9334");
        SPManager.sPutString(Constant.AMAP_LNG, "116.4551");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SelectReceiveAddressActivity.class).putExtra("pageType", pageType);
        return Robolectric.buildActivity(SelectReceiveAddressActivity.class, intent).setup().get();
    }

    /** The city page with its location service bound, once its lists are filled (after 2 s). */
    private static SelectCityActivity cityPage(Intent intent) {
        SelectCityActivity city = openCityPage(intent);
        // Two seconds of looper time let the page's delayed list load run before the caller reads
        // the lists.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        return city;
    }

    /** The city page with its location service bound, as it opens. */
    private static SelectCityActivity openCityPage(Intent intent) {
        Application app = RuntimeEnvironment.getApplication();
        // A real service instance is created so its onBind binder can be registered before the
        // activity is built; registering it afterwards would leave the page's bindService without
        // this binder.
        AMapLocationService service = Robolectric.buildService(AMapLocationService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, AMapLocationService.class), service.onBind(intent));
        return Robolectric.buildActivity(SelectCityActivity.class, intent).setup().get();
    }

    private static String name(RecyclerView list, int row) {
        // Reads the name from the adapter rather than the row view, so rows that are not laid out
        // still work; it throws ClassCastException if the list's adapter is not an
        // AddressListAdapter.
        return ((AddressListAdapter) list.getAdapter()).getItem(row).getName();
    }
}
