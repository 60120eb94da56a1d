/*
 * Drives the message centre, order messages, system notices and the fragment host against the test
 * backend, mostly as seed user 1. Screens are built with Robolectric and lists are awaited until
 * server data binds. Taps are checked by the intent started next and by the notice's read flag in
 * the backend seed data. Pausing and resuming a controller makes the centre reload, which shows
 * read and deleted state coming back from the server. The package-level texts helper is shared
 * with the other activity tests.
 */
package com.brivoto.tcky.ui.activity;

import static com.brivoto.tcky.TestBackend.logIn;
import static com.brivoto.tcky.TestViews.started;
import static com.brivoto.tcky.TestViews.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brivoto.tcky.R;
import com.brivoto.tcky.TestBackend;
import com.brivoto.tcky.model.MessageBean;
import com.brivoto.tcky.server.AccountApi;
import com.brivoto.tcky.server.BackendServer;
import com.brivoto.tcky.ui.adaptor.MessageAdapter;
import com.brivoto.tcky.ui.fragment.WebExplorerFragment;
import com.brivoto.tcky.ui.fragment.im.SystemMsgFragment;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.lib.config.WebUrlConfig;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/**
 * N1 message centre, N2 order messages, N3 system notices (opened through S4 HolderActivity), S4
 * the fragment host. User 1's seed notices; each test touches only its own kind.
 */
@RunWith(RobolectricTestRunner.class)
public class NoticesTest {

    @BeforeClass
    public static void backend() {
        TestBackend.start();
    }

    @Test
    public void messageCentreShowsCountsAndNoticesReadsAndDeletes() {
        logIn("seed-token-1");
        // The controller is kept, not just the activity, so the test can pause and resume it later
        // to trigger a reload.
        ActivityController<MessageActivity> centre = Robolectric.buildActivity(MessageActivity.class).setup();
        RecyclerView list = centre.get().findViewById(R.id.message_list);
        // User 1 has three notices, shown once the centre's request returns.
        TestBackend.await(() -> list.getChildCount() == 3);
        // User 1's consultation badge shows two items.
        assertEquals("2条", text(centre.get(), R.id.message_my_counseling_num));
        assertEquals(Arrays.asList("处方药购买须知", "健康节活动开启", "平台升级公告"), texts(list, R.id.item_message_title));
        // The third notice is already read in the seed data, so its tip shows the read label.
        assertEquals("已阅读", text(list.getChildAt(2), R.id.item_message_tip));

        // a notice tapped is marked read and its page opens
        ((View) list.getChildAt(1).findViewById(R.id.item_message_title).getParent()).performClick();
        // The page opens on the tap itself; only the server's read flag needs waiting for.
        assertEquals("pages/notice/detail?id=6", webUrl(centre.get()));
        // The tapped notice is id 6; marking it read is a request whose reply arrives
        // asynchronously.
        TestBackend.await(() -> read(6));
        // Pause then resume reloads the centre, after which the second row carries the read label.
        centre.pause().resume();
        TestBackend.await(() -> "已阅读".equals(text(list.getChildAt(1), R.id.item_message_tip)));

        // swipe menu "删除": gone after the reload
        ((ViewGroup) list.getChildAt(2).findViewById(R.id.swipe_right)).getChildAt(0).performClick();
        // The delete goes to the server and the list reloads with the two notices left.
        TestBackend.await(() -> list.getChildCount() == 2);
        assertEquals(Arrays.asList("处方药购买须知", "健康节活动开启"), texts(list, R.id.item_message_title));

        // my consultations: all read, the consult page opens, the badge goes
        centre.get().findViewById(R.id.message_btn_my_counseling).performClick();
        // This page opens only after an asynchronous step, so the test waits with peek, which
        // leaves the intent in place for webUrl to take.
        TestBackend.await(() -> shadowOf(centre.get()).peekNextStartedActivity() != null);
        assertEquals(WebUrlConfig.SERVICE_ORDER + "?type=1", webUrl(centre.get()));
        centre.pause().resume();
        // After the reload on resume no unread consultations remain, and the badge hides.
        TestBackend.await(() -> centre.get().findViewById(R.id.message_my_counseling_num).getVisibility() == View.GONE);
    }

    @Test
    public void aNoticeRowReusedForAnUnreadNoticeShowsNoReadTip() {
        // A bare Activity only supplies a context for the adapter and the RecyclerView parent.
        Activity activity = Robolectric.setupActivity(Activity.class);
        // Gson parses leniently, so the unquoted keys and single quotes are accepted; isRead 1 is
        // read, 0 unread.
        MessageBean.NoticeInfoBean read = new Gson().fromJson("{noticeName:'平台升级公告',isRead:1}", MessageBean.NoticeInfoBean.class);
        MessageBean.NoticeInfoBean unread = new Gson().fromJson("{noticeName:'健康节活动开启',isRead:0}", MessageBean.NoticeInfoBean.class);
        MessageAdapter adapter = new MessageAdapter(activity, new ArrayList<>(Arrays.asList(read, unread)));
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        // One holder for view type 0, bound twice in a row the way a recycled row would be.
        BaseViewHolder row = adapter.createViewHolder(list, 0);
        adapter.bindViewHolder(row, 0);
        adapter.bindViewHolder(row, 1); // the row scrolled off, reused for the unread notice
        // The unread bind must clear the label the first bind set; an empty tip shows the holder
        // keeps no stale text.
        assertEquals("", text(row.itemView, R.id.item_message_tip));
    }

    @Test
    public void deletingTheLastNoticeEmptiesTheList() {
        // A fresh user with one notice, so deleting it leaves nothing.
        logIn(newUserWithANotice());
        MessageActivity centre = Robolectric.buildActivity(MessageActivity.class).setup().get();
        RecyclerView list = centre.findViewById(R.id.message_list);
        TestBackend.await(() -> list.getChildCount() == 1);
        ((ViewGroup) list.getChildAt(0).findViewById(R.id.swipe_right)).getChildAt(0).performClick();
        // Zero items means the reload after the delete bound an empty list rather than keeping the
        // old row.
        TestBackend.await(() -> list.getAdapter().getItemCount() == 0);
    }

    @Test
    public void orderMessagesOpenTheOrderAndReadingOneDropsTheCount() {
        logIn("seed-token-1");
        ActivityController<MessageActivity> centre = Robolectric.buildActivity(MessageActivity.class).setup();
        // The order-message count comes from the server, so the test waits for the label before
        // tapping.
        TestBackend.await(() -> "2条".equals(text(centre.get(), R.id.message_my_order_num)));
        centre.get().findViewById(R.id.message_btn_my_orders).performClick();
        // The started intent is replayed into a new OrderNewsActivity, so any extras the centre
        // adds reach it.
        Intent next = shadowOf(centre.get()).getNextStartedActivity();
        OrderNewsActivity news = Robolectric.buildActivity(OrderNewsActivity.class, next).setup().get();
        RecyclerView list = news.findViewById(R.id.order_news_list);
        TestBackend.await(() -> list.getChildCount() == 3);
        // Rows appear in the screen's order, which is not the numeric order of the order numbers.
        assertEquals(Arrays.asList("TK261113", "TK261106", "TK261108"), texts(list, R.id.item_order_news_No));

        list.getChildAt(0).performClick();
        // Tapping a row opens the order detail page for that row's order number.
        assertEquals(WebUrlConfig.ORDER_DETAIL + "?orderNo=TK261113", webUrl(news));
        // The tapped order message is notice 7 in the seed data.
        TestBackend.await(() -> read(7));
        centre.pause().resume();
        // Back in the centre, the reload on resume shows one unread order message fewer.
        TestBackend.await(() -> "1条".equals(text(centre.get(), R.id.message_my_order_num)));
    }

    @Test
    public void orderMessagesOfAUserWithoutAnyShowTheEmptyView() {
        // Registers a session token for user 2, who has no order messages.
        TestBackend.session("notices-token-2", 2);
        logIn("notices-token-2");
        OrderNewsActivity news = Robolectric.buildActivity(OrderNewsActivity.class).setup().get();
        RecyclerView list = news.findViewById(R.id.order_news_list);
        TestBackend.await(() -> list.getChildCount() == 1);
        // With no orders the only child is the empty view, whose first child holds the no-orders
        // text.
        assertEquals("暂无订单", ((TextView) ((ViewGroup) list.getChildAt(0)).getChildAt(0)).getText().toString());
    }

    @Test
    public void systemNoticesShowThroughTheHolderAndATapMarksOneRead() {
        logIn("seed-token-1");
        // HolderActivity.of builds an intent that names the fragment class the holder is to show.
        Intent intent = HolderActivity.of(RuntimeEnvironment.getApplication(), SystemMsgFragment.class);
        HolderActivity holder = Robolectric.buildActivity(HolderActivity.class, intent).setup().get();
        RecyclerView list = holder.findViewById(R.id.rv);
        TestBackend.await(() -> list.getChildCount() > 0);
        View first = list.getChildAt(0);
        assertEquals("处方药购买须知", text(first, R.id.tv_title));
        assertEquals("购买处方药需上传处方并经药师审核。", text(first, R.id.tv_content));
        View unread = first.findViewById(R.id.rc_unread_message_icon);
        // The first seed notice is unread, so its unread icon shows.
        assertEquals(View.VISIBLE, unread.getVisibility());

        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS); // past CommonUtil.onClick's double-tap window
        first.performClick();
        // The icon hides on the tap itself, before the server confirms; notice 9 is then awaited
        // as read.
        assertEquals(View.GONE, unread.getVisibility());
        TestBackend.await(() -> read(9));
    }

    @Test
    public void holderShowsTheWebPageItsHelperNames() {
        // The helper packs the address and title into the intent; the holder passes them to the
        // WebExplorerFragment as its arguments, together with the title flag.
        Intent intent = HolderActivity.createWebExplorerIntent(RuntimeEnvironment.getApplication(), "pages/notice/detail?id=9", "公告");
        HolderActivity holder = Robolectric.buildActivity(HolderActivity.class, intent).setup().get();
        assertTrue(holder.getCurrentFragment() instanceof WebExplorerFragment);
        Bundle args = holder.getCurrentFragment().getArguments();
        assertEquals("pages/notice/detail?id=9", args.getString(WebExplorerFragment.EXTRA_URL));
        assertEquals("公告", args.getString(WebExplorerFragment.EXTRA_TITLE));
        assertTrue(args.getBoolean(WebExplorerFragment.SHOW_TITLE));
    }

    /** The token of a new user with one system notice. */
    private static String newUserWithANotice() {
        String token = TestBackend.newUser();
        // The numeric id is read from the server's account record so the new notice can be tied to
        // this user.
        int userId = AccountApi.userOf(token).get("userId").getAsInt();
        JsonArray notices = BackendServer.seed("notices").getAsJsonArray("notices");
        JsonObject notice = new JsonObject();
        notice.addProperty("id", BackendServer.nextId(notices, "id"));
        notice.addProperty("userId", userId);
        notice.addProperty("noticeType", 1);
        notice.addProperty("title", "欢迎注册");
        notice.addProperty("createTime", "2026-12-02 10:00:00");
        // Unread, and added straight into the shared seed array, so the server serves it on the
        // next request.
        notice.addProperty("read", false);
        notices.add(notice);
        return token;
    }

    /** Whether the server holds notice id as read. */
    private static boolean read(int id) {
        // The id is matched as a string; the notice must exist, because its flag is read from the
        // match directly.
        JsonObject notice = BackendServer.find(BackendServer.seed("notices").getAsJsonArray("notices"), "id", String.valueOf(id));
        return notice.get("read").getAsBoolean();
    }

    /** The page address of the web page activity started next. */
    private static String webUrl(Activity from) {
        // Reads EXTRA_URL from the WebActivity intent that TestViews.started returns; the address
        // is relative, as the screens pass it.
        return started(WebActivity.class).getStringExtra(WebExplorerFragment.EXTRA_URL);
    }

    /**
     * Collects the text of view id from each laid-out child in order; rows not attached to the
     * list are left out, so callers check totals on the adapter.
     */
    static List<String> texts(RecyclerView list, int id) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            texts.add(text(list.getChildAt(i), id));
        }
        return texts;
    }
}
