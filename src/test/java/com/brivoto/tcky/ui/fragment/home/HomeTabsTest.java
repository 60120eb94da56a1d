/*
 * Robolectric tests that drive the home screen's tabs (express, same city, member, me) through
 * MainActivity against data served by TestBackend. Each test starts logged out; tests that need a
 * user call logIn and then build a fresh MainActivity. Most taps are checked by consuming the next
 * started activity through started, or its web URL through webUrlAfter, so taps and checks must
 * alternate in order. Some tests change BackendServer seed JSON in place and restore it in a
 * finally block, because the seed is shared by every test in the class.
 */
package com.brivoto.tcky.ui.fragment.home;

import static com.brivoto.tcky.TestViews.dialogView;
import static com.brivoto.tcky.TestViews.page;
import static com.brivoto.tcky.TestViews.tap;
import static com.brivoto.tcky.TestViews.text;
import static com.brivoto.tcky.TestViews.withText;
import static com.brivoto.tcky.TestBackend.await;
import static com.brivoto.tcky.TestBackend.logIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.brivoto.tcky.MainActivity;
import com.brivoto.tcky.R;
import com.brivoto.tcky.TestApp;
import com.brivoto.tcky.TestBackend;
import com.brivoto.tcky.WeChatApp;
import com.brivoto.tcky.base.RecyclerViewHolder;
import com.brivoto.tcky.common.scan.ActivityScanerCode;
import com.brivoto.tcky.model.AddressBean;
import com.brivoto.tcky.model.PharmacyBean;
import com.brivoto.tcky.server.BackendServer;
import com.brivoto.tcky.ui.activity.HolderActivity;
import com.brivoto.tcky.ui.activity.MessageActivity;
import com.brivoto.tcky.ui.adaptor.SameCityPharmacyAdapter;
import com.brivoto.tcky.ui.fragment.HomePagerFragment;
import com.brivoto.tcky.ui.fragment.WebExplorerFragment;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.lib.config.BaseUrlConfig;
import com.lib.config.Constant;
import com.lib.config.WebUrlConfig;
import com.lib.event.RefreshDataEvent;
import com.lib.other.UserUtil;
import com.lib.utils.SPManager;
import com.qmuiteam.qmui.widget.dialog.QMUIBottomSheet;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/**
 * Issue 7, the home tabs against the backend stand-in: H2 location, H3 profile after login, H4
 * express page, H5 scan, H6 same-city page, H7 me page, M1-M4 member page.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeTabsTest {

    /**
     * Set before each test in guest; started, webUrlAfter and sentToWeChat read launched intents
     * from this application's shadow.
     */
    private Application app;

    @BeforeClass
    public static void backend() {
        TestBackend.start();
    }

    @Before
    public void guest() {
        app = RuntimeEnvironment.getApplication();
        // Every test begins as a guest, which is why the login-gated entries below open
        // LoginActivity until logIn is called.
        UserUtil.getInstance().outLogin(app);
    }

    @Test
    public void homeTracksTheCurrentLocation() {
        // The first fix is expected to resolve to 三里屯 with city code 010, while the express page
        // shows only the city name.
        TestApp.locate(39.9334, 116.4551);
        MainActivity main = main();
        assertEquals("三里屯", SPManager.sGetString(Constant.AMAP_ADDRESS));
        assertEquals("010", SPManager.sGetString(Constant.AMAP_CITY_CODE));
        ExpressController express = page(main, R.id.home_btn_nav_express, ExpressController.class);
        assertEquals("北京市", text(express, R.id.express_btn_location));

        // an address picked by hand stops the fixes from replacing it
        SPManager.sPutBoolean(Constant.AMAP_IS_STOP_LOCATION, true);
        // This second fix arrives while the stop flag is set. Twenty seconds of looper time lets
        // any periodic location work run, and the stored address must stay unchanged.
        TestApp.locate(39.9087, 116.3975);
        ShadowLooper.idleMainLooper(20, TimeUnit.SECONDS);
        assertEquals("三里屯", SPManager.sGetString(Constant.AMAP_ADDRESS));
        SPManager.sPutBoolean(Constant.AMAP_IS_STOP_LOCATION, false);
        // No new fix is sent here: once the flag is cleared, the fix already delivered is applied
        // on a later cycle, so the address becomes 天安门.
        ShadowLooper.idleMainLooper(20, TimeUnit.SECONDS);
        assertEquals("天安门", SPManager.sGetString(Constant.AMAP_ADDRESS));
    }

    @Test
    public void aClosedHomeStopsLocatingAndTakesNoEvents() {
        TestApp.locate(39.9334, 116.4551);
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        ShadowLooper.idleMainLooper();
        ExpressController express = page(home.get(), R.id.home_btn_nav_express, ExpressController.class);
        // Closing the activity must unregister the express page from EventBus and stop location
        // updates. The fix sent afterwards, even with twenty seconds of idling, leaves the first
        // address stored.
        home.pause().stop().destroy();
        assertFalse(EventBus.getDefault().isRegistered(express));
        TestApp.locate(39.9087, 116.3975);
        ShadowLooper.idleMainLooper(20, TimeUnit.SECONDS);
        assertEquals("三里屯", SPManager.sGetString(Constant.AMAP_ADDRESS));
    }

    @Test
    public void loginLoadsTheProfileIntoTheTabs() {
        MainActivity main = main();
        logIn("seed-token-1");
        // logIn alone does not refresh the tabs; this event makes them reload, and await polls
        // until user id 1 is stored.
        EventBus.getDefault().post(new RefreshDataEvent(Constant.SP_FINISH_LOGIN));
        await(() -> "1".equals(SPManager.sGetString(Constant.USER_ID)));
        MemberController member = page(main, R.id.home_btn_nav_member, MemberController.class);
        // The invite count loads after the user id, so it is awaited separately before the name
        // and the login panel are checked.
        await(() -> "3".equals(text(member, R.id.member_invite_record_num_people)));
        assertEquals("张三", text(member, R.id.user_name));
        assertEquals(View.GONE, member.llNoLogin.getVisibility());
        assertEquals("LV2", text(page(main, R.id.home_btn_nav_me, MeController.class), R.id.me_tv_lv));
    }

    @Test
    public void expressPageShowsServerDataAndOpensEachTap() {
        MainActivity main = main();
        ExpressController express = page(main, R.id.home_btn_nav_express, ExpressController.class);
        RecyclerView shops = express.findViewById(R.id.express_module1_list);
        RecyclerView activities = express.findViewById(R.id.express_act_list);
        RecyclerView brands = express.findViewById(R.id.express_module6_list);
        // Waits until all three lists have adapters, the tv view exists and the first banner page
        // has children, since these arrive from separate requests.
        await(() -> shops.getAdapter() != null && activities.getAdapter() != null && brands.getAdapter() != null
                && express.findViewById(R.id.tv) != null && ((ViewGroup) express.expressBanner.getChildAt(0)).getChildCount() > 0);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS); // past the brand grid's double-tap guard
        // Three shops, three activities and six brands come from the home seed.
        assertEquals(3, shops.getAdapter().getItemCount());
        assertEquals(3, activities.getAdapter().getItemCount());
        assertEquals(6, brands.getAdapter().getItemCount());

        // webUrlAfter taps the view and returns the relative URL handed to WebActivity. Here the
        // banner's first child holds the pages, and its first child is the first page.
        assertEquals("pages/activity/detail?id=1", webUrlAfter(((ViewGroup) express.expressBanner.getChildAt(0)).getChildAt(0)));
        assertEquals("pages/shop/quality", webUrlAfter(express.expressBanner2));
        assertEquals("pages/search/drugs?categoryName=感冒发烧", webUrlAfter(express.expressModule2Ll1));
        assertEquals("pages/search/express?categoryId=1&brandName=感冒发烧&num=1", webUrlAfter(withText(express, "感冒发烧")));
        assertEquals("pages/shop/info?shopId=1&sellerId=101", webUrlAfter(shops.getChildAt(0)));
        assertEquals(WebUrlConfig.QUALITY_SHOP, webUrlAfter(express.expressModule1BtnMore));
        assertEquals("pages/search/drugs?categoryName=999", webUrlAfter(brands.getChildAt(0)));
        assertEquals(WebUrlConfig.SEARCH_EXPRESS, webUrlAfter(express.expressBtnSearch));
        // Choosing a city from the express page passes pageType 1; the same-city page passes 0 to
        // SelectReceiveAddressActivity instead.
        tap(express.expressBtnLocation);
        assertEquals("1", started("SelectCityActivity").getStringExtra("pageType"));

        // A refresh installs new adapters rather than updating the old ones, so the await compares
        // adapter identity.
        RecyclerView.Adapter<?> before = shops.getAdapter();
        RecyclerView.Adapter<?> brandsBefore = brands.getAdapter();
        pullToRefresh(express);
        await(() -> shops.getAdapter() != before && brands.getAdapter() != brandsBefore);
        // Each reload must not add another divider to the brand grid, so the count stays at one.
        assertEquals(1, brands.getItemDecorationCount()); // one divider however often it reloads
    }

    @Test
    public void expressPageShowsFewerThanFourActivities() {
        // Cuts the activity slot from four entries to two, keeping the first two. The finally
        // block puts the four back so later tests see the full seed.
        JsonObject slots = BackendServer.seed("home").getAsJsonObject("banners").getAsJsonObject("1");
        JsonArray four = slots.getAsJsonArray("activitiesList");
        JsonArray two = new JsonArray();
        two.add(four.get(0));
        two.add(four.get(1));
        slots.add("activitiesList", two);
        try {
            ExpressController express = page(main(), R.id.home_btn_nav_express, ExpressController.class);
            // A click listener on the second slot shows binding has finished. Only the third and
            // fourth slots must then be hidden.
            await(express.expressModule2Ll2::hasOnClickListeners);
            assertEquals(View.GONE, express.expressModule2Ll3.getVisibility());
            assertEquals(View.GONE, express.expressModule2Ll4.getVisibility());
        } finally {
            slots.add("activitiesList", four);
        }
    }

    @Test
    public void categoryPageIsMadeAgainByItsClass() {
        Bundle args = new Bundle();
        args.putString("json", "[{\"name\":\"感冒发烧\"},{\"name\":\"维生素\"}]");
        ActivityController<HolderActivity> holder = Robolectric.buildActivity(HolderActivity.class,
                HolderActivity.of(app, HomePagerFragment.class, args)).setup();
        // Recreating rebuilds the fragment from its class and saved arguments, so the two names in
        // the json argument must still give two rows.
        holder.recreate(); // the system makes the fragment again from its class
        View page = holder.get().getSupportFragmentManager().findFragmentByTag("HomePagerFragment").getView();
        // The fragment's root view is the RecyclerView itself.
        assertEquals(2, ((RecyclerView) page).getAdapter().getItemCount());
    }

    @Test
    public void scanningACodeReportsItOnTheExpressPage() throws Exception {
        ExpressController express = page(main(), R.id.home_btn_nav_express, ExpressController.class);
        tap(express.expressBtnScan);
        ActivityScanerCode scaner = Robolectric.buildActivity(ActivityScanerCode.class, started("ActivityScanerCode")).setup().get();
        SurfaceView preview = scaner.findViewById(R.id.capture_preview);
        // Reporting a 480x640 surface lets the scanner open its camera, whose mCamera field is
        // then read by reflection.
        shadowOf(preview).getFakeSurfaceHolder().emitSurfaceChanged(PixelFormat.OPAQUE, 480, 640);
        Camera camera = ReflectionHelpers.getField(scaner, "mCamera");

        // a preview frame (NV21, 640x480) showing a QR code
        byte[] frame = TestApp.cameraFrame("6901234567892", 640, 480);
        shadowOf(camera).invokePreviewCallback(frame);
        // Decoding the frame makes the scanner finish itself and toast 扫描成功 followed by the code,
        // 6901234567892.
        await(scaner::isFinishing);
        assertEquals("扫描成功6901234567892", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void sameCityPageListsTheNearbyPharmacies() {
        // A fix next to the first seeded pharmacy, so the first row shows 0.1km.
        TestApp.locate(39.9334, 116.4551);
        SameCityController city = page(main(), R.id.home_btn_nav_same_city, SameCityController.class);
        RecyclerView list = city.findViewById(R.id.same_city_list);
        await(() -> list.getChildCount() > 0);
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals("老百姓大药房（三里屯店）", text(list.getChildAt(0), R.id.tv_name));
        assertEquals("0.1km", text(list.getChildAt(0), R.id.tv_dis));

        RecyclerView.Adapter<?> before = list.getAdapter();
        pullToRefresh(city);
        await(() -> list.getAdapter() != before);

        // an address with no pharmacy near it
        AddressBean far = new AddressBean();
        far.setName("西湖");
        far.setLat("30.25");
        far.setLng("120.15");
        far.setCityCode("0571");
        // Posting AMAP_RECEIVE_ADDRESS with a far address reloads the list. The test expects an
        // empty adapter, the empty view shown and the address name on the location button.
        EventBus.getDefault().post(new RefreshDataEvent(Constant.AMAP_RECEIVE_ADDRESS, far));
        await(() -> city.findViewById(R.id.same_city_empty).getVisibility() == View.VISIBLE);
        assertEquals(0, list.getAdapter().getItemCount());
        assertEquals("西湖", text(city, R.id.same_city_btn_location));

        tap(city.findViewById(R.id.same_city_btn_location));
        assertEquals("0", started("SelectReceiveAddressActivity").getStringExtra("pageType"));
    }

    @Test
    public void aPharmacyRowBoundToAnotherShopShowsOnlyThatShop() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        List<PharmacyBean.EsSellerShopAndProductResponseListBean> shops = new ArrayList<>();
        // The near shop has four activities, enough to show the expand button. The far shop has
        // one, at 5.2km.
        shops.add(new Gson().fromJson("{distance:'0.1',minute:'16',shopActivities:[{name:'满59减10'},{name:'新客立减5元'},{name:'会员9.5折'},{name:'满199减30'}]}",
                PharmacyBean.EsSellerShopAndProductResponseListBean.class));
        shops.add(new Gson().fromJson("{distance:'5.2',minute:'41',shopActivities:[{name:'满100减15'}]}",
                PharmacyBean.EsSellerShopAndProductResponseListBean.class));
        SameCityPharmacyAdapter adapter = new SameCityPharmacyAdapter(activity, shops);
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        RecyclerViewHolder row = adapter.createViewHolder(list, 0);
        adapter.bindViewHolder(row, 0);
        tap(row.getView(R.id.btn_open_other_tag)); // the rest of its activities, expanded

        // Rebinding the same holder must reset what position 0 left behind: the second and third
        // activity slots and the expanded list are all hidden again.
        adapter.bindViewHolder(row, 1); // the row scrolled off, reused for a far shop with one activity
        assertEquals(View.GONE, row.getView(R.id.activity_2).getVisibility());
        assertEquals(View.GONE, row.getView(R.id.activity_3).getVisibility());
        assertEquals(View.GONE, row.getView(R.id.activity_list).getVisibility());
        // Binding back to the near shop must undo whatever the far shop set: over_range hidden,
        // time and distance shown, with km appended to the raw distance 0.1.
        adapter.bindViewHolder(row, 0); // and again for the near one
        assertEquals(View.GONE, row.getView(R.id.over_range).getVisibility());
        assertEquals(View.VISIBLE, row.getView(R.id.tv_time).getVisibility());
        assertEquals("0.1km", ((TextView) row.getView(R.id.tv_dis)).getText().toString());
        assertEquals(View.VISIBLE, row.getView(R.id.tv_dis).getVisibility());
    }

    @Test
    public void sameCityMessageEntryShowsTheUnreadCountAndOpensTheMessageCentre() {
        // As a guest the message entry opens LoginActivity instead of the message centre.
        tap(page(main(), R.id.home_btn_nav_same_city, SameCityController.class).findViewById(R.id.same_city_btn_message));
        started("LoginActivity");

        // User 2's seed has one unread notice, so the badge reads 1 once that session is logged
        // in.
        TestBackend.session("messages-token-2", 2); // user 2: one unread notice
        logIn("messages-token-2");
        SameCityController city = page(main(), R.id.home_btn_nav_same_city, SameCityController.class);
        await(() -> "1".equals(text(city, R.id.same_city_message_nums)));
        tap(city.findViewById(R.id.same_city_btn_message));
        ActivityController<MessageActivity> centre = Robolectric.buildActivity(MessageActivity.class, started("MessageActivity")).setup();
        // Notice 10 is marked read in the seed while the centre is open. After the centre closes,
        // the page is expected to fetch the count again and hide the badge.
        BackendServer.find(BackendServer.seed("notices").getAsJsonArray("notices"), "id", "10").addProperty("read", true);
        centre.pause().stop().destroy();
        await(() -> city.findViewById(R.id.same_city_message_nums).getVisibility() == View.GONE);
    }

    @Test
    public void mePageShowsTheUserAndOpensEachEntry() {
        MeController guest = page(main(), R.id.home_btn_nav_me, MeController.class);
        assertEquals("点击登录", text(guest, R.id.user_nickanme));
        tap(guest.meBtnSet);
        started("LoginActivity");

        logIn("seed-token-1");
        // Two text messages from doctor1001 arrive before MainActivity is built, so the me page's
        // chat badge reads 2.
        RongIM.getInstance().logout();
        for (int i = 0; i < 2; i++) {
            RongIM.getInstance().receiveMessage(Conversation.ConversationType.PRIVATE, "doctor1001", "RC:TxtMsg",
                    "{\"content\":\"按时吃药\"}".getBytes(StandardCharsets.UTF_8));
        }
        MainActivity main = main();
        MeController me = page(main, R.id.home_btn_nav_me, MeController.class);
        await(() -> "张三".equals(text(me, R.id.user_nickanme)));
        assertEquals("2", text(me, R.id.me_chat_nums));

        // entries and screens are parallel: tapping entries[i] must start screens[i]. Because
        // started consumes each intent, the loop checks them one at a time in order.
        View[] entries = {me.meBtnSet, me.userImg, me.meBtnChat, me.meBtnChufang, me.meLlHealthCollection, me.meLlPatient, me.meLlMyAddress};
        String[] screens = {"SettingActivity", "PersonalInfoSetActivity", "ConversationListActivity", "DoctorPrescribingActivity",
                "HealthEncyclopediaActivity", "MyPatientListActivity", "SelectReceiveAddressActivity"};
        for (int i = 0; i < entries.length; i++) {
            tap(entries[i]);
            started(screens[i]);
        }
        assertEquals(WebUrlConfig.ME_SHOP_CAR, webUrlAfter(me.meBtnShopCar));
        assertEquals(WebUrlConfig.ME_COUPONS, webUrlAfter(me.meLlCoupons));
        assertEquals(WebUrlConfig.ME_COLLECTION, webUrlAfter(me.meLlCollection));

        tap(me.meLlCustomer);
        // The permission is granted after the dialog opens but before its negative button is
        // tapped, so that tap starts ACTION_CALL to the service number.
        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE);
        tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE));
        Intent call = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:" + app.getString(R.string.service_phone), call.getDataString());

        ViewPager pager = main.findViewById(R.id.pager);
        // My orders moves the pager to page 3 and invite friends to page 1, without starting an
        // activity.
        tap(me.meBtnMyOrder);
        assertEquals(3, pager.getCurrentItem());
        tap(me.meLlInviteFriend);
        assertEquals(1, pager.getCurrentItem());
    }

    @Test
    public void goPageShowsThePageWithItsTabChecked() {
        MainActivity main = main();
        MemberController member = page(main, R.id.home_btn_nav_member, MemberController.class);
        page(main, R.id.home_btn_nav_me, MeController.class);
        // GO_PAGE with 1 must check the member radio button and scroll the pager so its scrollX
        // equals the member page's left edge. The me page is opened just before, so the event has
        // to move away from it.
        EventBus.getDefault().post(new RefreshDataEvent(Constant.GO_PAGE, "1"));
        ShadowLooper.idleMainLooper();
        assertTrue(((RadioButton) main.findViewById(R.id.home_btn_nav_member)).isChecked());
        assertEquals(member.getLeft(), ((ViewPager) main.findViewById(R.id.pager)).getScrollX());
    }

    @Test
    public void memberPageShowsTheInviteRecord() {
        MemberController guest = page(main(), R.id.home_btn_nav_member, MemberController.class);
        RecyclerView guestRewards = guest.findViewById(R.id.member_ll_reward_list);
        // Even as a guest the reward list holds two rows.
        assertEquals(2, guestRewards.getAdapter().getItemCount());
        // Each of these three member entries requires login, so each tap must start LoginActivity.
        for (View entry : new View[]{guest.memberModule1, guest.memberBtnWechatShare, guestRewards.getChildAt(0).findViewById(R.id.reward_deal_btn)}) {
            tap(entry);
            started("LoginActivity");
        }

        logIn("seed-token-1");
        MemberController member = page(main(), R.id.home_btn_nav_member, MemberController.class);
        RecyclerView invitees = member.findViewById(R.id.member_ll_invite_record_list);
        RecyclerView rewards = member.findViewById(R.id.member_ll_reward_list);
        // Waits for the invite list, the reward adapter and the level text, which load separately;
        // the extra idle lets the remaining bindings finish.
        await(() -> invitees.getChildCount() > 0 && rewards.getAdapter() != null && "LV2".equals(text(member, R.id.user_lev)));
        ShadowLooper.idleMainLooper();
        assertEquals("当前积分:320", text(member, R.id.user_integral));
        assertEquals("150", text(member, R.id.member_invite_record_num_integral));
        assertEquals("2", text(member, R.id.member_invite_record_num_vouchers));
        assertEquals(3, invitees.getAdapter().getItemCount());
        // The invitee's phone number is shown with its middle four digits masked.
        assertEquals("135****7720", text(invitees.getChildAt(0), R.id.item_invite_phone));
        // The button text depends on the reward row: 立即使用 for the second row, 邀请好友 for the third.
        assertEquals("立即使用", text(rewards.getChildAt(1), R.id.reward_deal_btn));
        assertEquals("邀请好友", text(rewards.getChildAt(2), R.id.reward_deal_btn));

        RecyclerView.Adapter<?> before = rewards.getAdapter();
        pullToRefresh(member);
        await(() -> rewards.getAdapter() != before);
    }

    @Test
    public void memberRewardsShowAgainWhenARefreshBringsCoupons() {
        JsonObject seed = BackendServer.seed("member");
        JsonArray rewards = seed.getAsJsonArray("rewards");
        // With an empty reward list the reward block is hidden. The seed is restored right after
        // that is seen, so the refresh below brings rewards back and the block must show again.
        seed.add("rewards", new JsonArray());
        logIn("seed-token-1");
        MemberController member = page(main(), R.id.home_btn_nav_member, MemberController.class);
        try {
            await(() -> member.memberLlReward.getVisibility() == View.GONE);
        } finally {
            seed.add("rewards", rewards);
        }
        RecyclerView list = member.findViewById(R.id.member_ll_reward_list);
        pullToRefresh(member);
        await(() -> list.getAdapter() != null);
        assertEquals(View.VISIBLE, member.memberLlReward.getVisibility());
    }

    @Test
    public void inviteFriendsSharesTheInviteLinkToWeChat() {
        logIn("seed-token-1");
        WeChatApp.install(app);
        MemberController member = page(main(), R.id.home_btn_nav_member, MemberController.class);
        tap(member.memberBtnWechatShare);
        await(() -> ShadowDialog.getLatestDialog() instanceof QMUIBottomSheet);
        // 微信邀请 sends to a chat with the link's inviteCode parameter; 朋友圈邀请 in the next test sends
        // to moments with shareCode instead.
        tap(withText(dialogView(), "微信邀请"));
        SendMessageToWX.Req req = sentToWeChat();
        assertEquals(SendMessageToWX.Req.WXSceneSession, req.scene);
        assertEquals("邀请好友注册，领取优惠券", req.message.title);
        assertEquals(BaseUrlConfig.WEB_URL + "pages/vip/invite?inviteCode=TK8H2Q", ((WXWebpageObject) req.message.mediaObject).webpageUrl);
    }

    @Test
    public void rewardRowSharesTheInviteLinkToMoments() {
        logIn("seed-token-1");
        WeChatApp.install(app);
        MemberController member = page(main(), R.id.home_btn_nav_member, MemberController.class);
        RecyclerView rewards = member.findViewById(R.id.member_ll_reward_list);
        // Three reward rows means the logged-in list has loaded, not the two rows shown to a
        // guest.
        await(() -> rewards.getChildCount() == 3);
        tap(rewards.getChildAt(0).findViewById(R.id.reward_deal_btn));
        tap(withText(dialogView(), "朋友圈邀请"));
        SendMessageToWX.Req req = sentToWeChat();
        assertEquals(SendMessageToWX.Req.WXSceneTimeline, req.scene);
        assertEquals(BaseUrlConfig.WEB_URL + "pages/vip/invite?shareCode=TK8H2Q", ((WXWebpageObject) req.message.mediaObject).webpageUrl);
    }

    @Test
    public void memberGridOpensThePharmacistHub() {
        tap(withText(page(main(), R.id.home_btn_nav_member, MemberController.class), "药师咨询"));
        started("PharmacistCounselingActivity");
    }

    @Test
    public void memberLevelOpensTheRankPage() {
        MemberController member = page(main(), R.id.home_btn_nav_member, MemberController.class);
        assertEquals(WebUrlConfig.VIP_RANK, webUrlAfter(member.userLev));
    }

    // ------------------------------------------------------------------------------------------

    private static MainActivity main() {
        // Idling after setup runs the work posted during startup before a test touches the tabs.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        return main;
    }

    private static void pullToRefresh(View page) {
        ((SmartRefreshLayout) page.findViewById(R.id.refresh)).autoRefresh();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    private Intent started(String screen) {
        Intent next = shadowOf(app).getNextStartedActivity();
        // Consumes the next started intent and matches its class on a dot plus the name. For
        // example, LoginActivity matches a.b.LoginActivity but not a.b.OtherLoginActivity; a null
        // intent fails the assertion with the screen name in the message.
        assertTrue(screen + " not started: " + next, next != null && next.getComponent().getClassName().endsWith("." + screen));
        return next;
    }

    private String webUrlAfter(View view) {
        tap(view);
        // The URL comes from the EXTRA_URL extra of the WebActivity intent, so a tap that opens
        // any other screen fails in started.
        return started("WebActivity").getStringExtra(WebExplorerFragment.EXTRA_URL);
    }

    /** The request the app hands to WeChat. */
    private SendMessageToWX.Req sentToWeChat() {
        // The share may start after a delay, so peek waits without consuming. The intent is then
        // taken, checked to target the WeChat package, and its extras rebuilt into the request.
        await(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals("com.tencent.mm", intent.getComponent().getPackageName());
        return new SendMessageToWX.Req(intent.getExtras());
    }
}
