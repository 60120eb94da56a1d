/*
 * Runs the home screen's orders tab under Robolectric against the local backend, whose "orders"
 * seed holds user 1's orders, and checks the status lists, paging, pull to refresh, the order
 * card's labels and buttons, and the card actions. Each test logs user 1 in again, builds a new
 * MainActivity with ordersTab, then calls list to pick a sub-tab and wait for its first page. card
 * scrolls an order into view, and tap and confirm press its buttons. Tests change the shared seed
 * array that orders() returns, and later tests see those changes, so the status-tab checks only
 * use orders no action test touches. idle must follow each step because it both turns the main
 * looper and draws the last shown activity.
 */
package com.brivoto.tcky.ui.fragment.order;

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
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.Choreographer;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.brivoto.tcky.MainActivity;
import com.brivoto.tcky.R;
import com.brivoto.tcky.TestBackend;
import com.brivoto.tcky.model.OrdersBean;
import com.brivoto.tcky.ui.activity.WebActivity;
import com.brivoto.tcky.ui.adaptor.OrderStatesCardAdapter;
import com.brivoto.tcky.ui.fragment.WebExplorerFragment;
import com.brivoto.tcky.ui.login.LoginActivity;
import com.brivoto.tcky.server.BackendServer;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.lib.config.WebUrlConfig;
import com.lib.other.UserUtil;
import com.qmuiteam.qmui.widget.dialog.QMUIBottomSheet;
import com.qmuiteam.qmui.widget.tab.QMUITabSegment;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.SubscriberExceptionEvent;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * O1 the orders tab, O2 orders of one status, O3 refund orders, the order card's rules, and the
 * card's actions O4-O9, against the server stand-in's orders of user 1 (seed TK2611xx).
 */
@RunWith(RobolectricTestRunner.class)
public class OrdersTest {

    /** The activity idle() draws. */
    private static Activity sShown;

    /** A session of user 2, whose only order is the unpaid TK261130. */
    private static final String USER_2 = "orders-test-user-2";

    /**
     * Starts the backend once for the whole class and registers the USER_2 token for user 2, so
     * any test can switch to that user with setToken.
     */
    @BeforeClass
    public static void backend() {
        TestBackend.start();
        TestBackend.session(USER_2, 2);
    }

    @Before
    public void logIn() {
        // Runs before every test, so a test that switched to USER_2 or logged out leaves user 1's
        // token for the next test.
        TestBackend.logIn("seed-token-1");
    }

    @Test
    public void ordersTabShowsLoginForGuestAndStatusTabsWithServiceOrdersForUser() {
        // Logs out before building the activity, so this first MainActivity shows the guest
        // layout.
        UserUtil.getInstance().outLogin(RuntimeEnvironment.getApplication());
        MainActivity guest = ordersTab();
        assertEquals(View.VISIBLE, guest.findViewById(R.id.ll_no_login).getVisibility());
        assertEquals(View.GONE, guest.findViewById(R.id.ll_logined).getVisibility());
        guest.findViewById(R.id.order_btn_login).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(guest).getNextStartedActivity().getComponent().getClassName());

        // Restores user 1's token; a second MainActivity is built because the first one already
        // chose its layout while logged out.
        logIn();
        MainActivity main = ordersTab();
        assertEquals(View.GONE, main.findViewById(R.id.ll_no_login).getVisibility());
        // The other tests use index 0 as all orders, 1 to 3 as status tabs and 4 as refunds.
        assertEquals(5, ((QMUITabSegment) main.findViewById(R.id.order_main_tabs)).getTabCount());
        main.findViewById(R.id.btn_service_orders).performClick();
        idle(); // ButterKnife's click debounce ends on the next main-looper turn
        Intent web = shadowOf(main).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        // The service-orders button opens a WebActivity on the service-order page with type=1
        // appended as a query.
        assertEquals(WebUrlConfig.SERVICE_ORDER + "?type=1", web.getStringExtra(WebExplorerFragment.EXTRA_URL));
    }

    @Test
    public void eachStatusTabListsTheServersOrdersAndPullToRefreshReloads() {
        // user 1 (whose orders other tests change): each status tab holds its seed orders, not the others'
        MainActivity main = ordersTab();
        // The all-orders tab shows exactly one page of 10 here, because user 1 has more orders
        // than fit on the first page (loadingMoreAppendsTheNextPage pages past it).
        assertEquals(10, orderNos(list(main, 0)).size());
        // Row i holds two seed orders that belong to status tab i+1; the loop checks each tab
        // lists its own pair and none of the others, e.g. tab 2 must hold TK261104 and TK261116
        // but not TK261101.
        String[][] tabs = {{"TK261101", "TK261120"}, {"TK261104", "TK261116"}, {"TK261107", "TK261108"}};
        for (int tab = 1; tab <= 3; tab++) {
            List<String> shown = orderNos(list(main, tab));
            for (int other = 1; other <= 3; other++) {
                for (String orderNo : tabs[other - 1]) {
                    // The message joins tab and order number, so a failure names the pair that
                    // broke.
                    assertEquals(tab + " " + orderNo, tab == other, shown.contains(orderNo));
                }
            }
        }

        // user 2: one unpaid order; a new one shows after pulling to refresh; nothing completed
        UserUtil.getInstance().setToken(USER_2);
        // A fresh MainActivity is needed so the lists load with user 2's token.
        main = ordersTab();
        RecyclerView unpaid = list(main, 1);
        assertEquals(orderNos("TK261130"), orderNos(unpaid));
        // deepCopy keeps TK261130 itself unchanged; the copy with its new orderNo and payNo stays
        // in the shared seed after this test.
        JsonObject order = BackendServer.find(orders(), "orderNo", "TK261130").deepCopy();
        order.addProperty("orderNo", "TK261131");
        order.addProperty("payNo", "PAY261131");
        orders().add(order);
        ((SmartRefreshLayout) unpaid.getParent()).autoRefresh();
        // Each poll idles first, so the refresh response can reach the list before the count is
        // checked.
        TestBackend.await(() -> { idle(); return orderNos(unpaid).size() == 2; });
        // The added copy is expected ahead of TK261130 in the refreshed list.
        assertEquals(orderNos("TK261131", "TK261130"), orderNos(unpaid));
        // User 2's tab 3 has no orders, so it shows the empty-list text.
        assertNotNull(withText(list(main, 3), "暂无订单"));
    }

    @Test
    public void loadingMoreAppendsTheNextPage() {
        // The first page must still be a prefix after loading more, so the next page is appended
        // and not swapped in.
        RecyclerView all = list(ordersTab(), 0);
        List<String> first = orderNos(all);
        loadMore(all);
        assertTrue(orderNos(all).size() > first.size());
        assertEquals(first, orderNos(all).subList(0, first.size()));
    }

    @Test
    public void aFailedLoadMoreIsAskedForAgain() {
        RecyclerView all = list(ordersTab(), 0);
        SmartRefreshLayout layout = (SmartRefreshLayout) all.getParent();
        // The JsonNull entry stays in the array until it is removed below, so only the load more
        // started here should meet it.
        orders().add(JsonNull.INSTANCE); // the server fails the next request
        layout.autoLoadMore();
        // The failed page shows a toast; waiting for it ensures the failure happened before the
        // marker is taken out.
        TestBackend.await(() -> { idle(); return ShadowToast.getTextOfLatestToast() != null; });
        orders().remove(JsonNull.INSTANCE);
        // Waits until the layout is back in its idle state, so the next autoLoadMore starts a new
        // request.
        TestBackend.await(() -> { idle(); return layout.getState() == RefreshState.None; });
        // The retry must bring the page the failed request lost.
        loadMore(all);

        // A fresh list that never failed loads two pages; equal lists show the failure neither
        // skipped nor repeated a page.
        RecyclerView twoPages = list(ordersTab(), 0);
        loadMore(twoPages);
        assertEquals(orderNos(twoPages), orderNos(all));
    }

    @Test
    public void refundTabLoadsMoreAfterTheFirstPage() {
        UserUtil.getInstance().setToken(USER_2);
        JsonArray copies = new JsonArray();
        // Eleven refund copies of TK261130, numbered TK261210 to TK261220, give user 2's refund
        // tab more orders than one page of 10.
        for (int i = 0; i < 11; i++) {
            JsonObject order = BackendServer.find(orders(), "orderNo", "TK261130").deepCopy();
            order.addProperty("orderNo", "TK2612" + (10 + i));
            order.addProperty("refundNo", "RF2612" + (10 + i));
            order.addProperty("refundStatus", 0);
            copies.add(order);
        }
        orders().addAll(copies);
        try {
            RecyclerView refunds = list(ordersTab(), 4);
            List<String> first = orderNos(refunds);
            loadMore(refunds);
            assertEquals(first, orderNos(refunds).subList(0, first.size()));
            assertTrue(orderNos(refunds).contains("TK261210")); // the oldest, on page 2
        } finally {
            // Runs in finally so the copies leave the shared seed even when an assertion fails,
            // keeping other tests' counts intact.
            copies.forEach(orders()::remove);
        }
    }

    @Test
    public void refundTabListsTheOrdersWithARefund() {
        RecyclerView refunds = list(ordersTab(), 4);
        // Orders with a refund are listed whatever their status, while TK261104, an order of
        // status tab 2, has none and is left out.
        assertTrue(orderNos(refunds).containsAll(orderNos("TK261110", "TK261114", "TK261111", "TK261112")));
        assertFalse(orderNos(refunds).contains("TK261104"));
        // TK261112's card shows the refund-state label instead of its order status.
        assertNotNull(withText(card(refunds, "TK261112"), "已拒绝"));
    }

    /** Label / delivery type / buttons of a card: prescription status first, then refund, then order status. */
    @Test
    public void cardLabelAndButtonsFollowPrescriptionThenRefundThenOrderStatus() {
        // Each case holds JSON fields without braces, then the expected state label, delivery type
        // and buttons joined by commas (empty when none). For example, prescStatus 2 with status 0
        // gives no buttons, and a refundStatus overrides what status alone would show.
        String[][] cases = {
                {"prescStatus:0,status:0,freightType:3", "处方审核中|快递发货|取消订单"},
                {"prescStatus:2,status:0,freightType:1", "审核通过|同城配送|"},
                {"prescStatus:3,status:0,freightType:1", "审核失败|同城配送|"},
                {"prescStatus:4,status:0,freightType:1", "处方过期|同城配送|"},
                {"prescStatus:5,status:0,freightType:3", "待付款|快递发货|取消订单,去支付"},
                {"refundStatus:0,status:2,freightType:3", "待处理|快递发货|退款进度"},
                {"refundStatus:1,status:5,freightType:3", "退款处理中|快递发货|再来一单,退款进度"},
                {"refundStatus:2,status:7,freightType:1", "已拒绝|同城配送|再来一单,退款进度"},
                {"refundStatus:3,status:2,freightType:3", "退款成功|快递发货|删除订单,再来一单,退款进度"},
                {"refundStatus:4,status:4,freightType:1", "已取消|同城配送|再来一单,退款进度"},
                {"status:1,freightType:3", "付款中|快递发货|取消订单,去支付"},
                {"status:2,freightType:3", "已付款|快递发货|申请退款"},
                {"status:3,freightType:3", "付款失败|快递发货|取消订单,去支付"},
                {"status:4,freightType:1", "下单成功|同城配送|申请退款"},
                {"status:5,freightType:2", "待发货|用户自提|提货,申请退款"},
                {"status:5,freightType:3", "待发货|快递发货|申请退款"},
                {"status:6,freightType:1", "已发货|同城配送|配送进度,确认收货"},
                {"status:6,freightType:2", "已发货|用户自提|提货"},
                {"status:6,freightType:3", "已发货|快递发货|物流信息,确认收货"},
                {"status:6,freightType:4", "已发货|商家自送|配送进度,确认收货"},
                {"status:7,freightType:4", "已收货|商家自送|申请退款"},
                {"status:8,freightType:3", "交易完成|快递发货|删除订单,再来一单"},
        };
        List<OrdersBean.ListBeanX> orders = new ArrayList<>();
        for (String[] c : cases) {
            // Adding braces makes each case a JSON object; Gson's fromJson reads leniently, so the
            // unquoted keys parse, and fields not given keep their defaults.
            orders.add(new Gson().fromJson("{" + c[0] + "}", OrdersBean.ListBeanX.class));
        }
        // A plain Activity is enough because the adapter is created and bound directly, without
        // the backend or MainActivity.
        Activity activity = Robolectric.setupActivity(Activity.class);
        OrderStatesCardAdapter adapter = new OrderStatesCardAdapter(activity, orders, 0);
        RecyclerView parent = new RecyclerView(activity);
        parent.setLayoutManager(new LinearLayoutManager(activity));
        for (int i = 0; i < cases.length; i++) {
            // A new holder per case keeps an earlier binding's buttons out of the next case's row.
            BaseViewHolder holder = adapter.createViewHolder(parent, 0);
            adapter.bindViewHolder(holder, i);
            List<String> buttons = new ArrayList<>();
            ViewGroup row = holder.getView(R.id.order_btn_list);
            for (int b = 0; b < row.getChildCount(); b++) {
                buttons.add(((TextView) row.getChildAt(b)).getText().toString());
            }
            // The case's input is the failure message, and the three parts are joined the same way
            // as the expected string.
            assertEquals(cases[i][0], cases[i][1], holder.<TextView>getView(R.id.item_order_tv_state).getText() + "|"
                    + holder.<TextView>getView(R.id.item_order_type_distribution).getText() + "|" + String.join(",", buttons));
        }
    }

    @Test
    public void cancelAnUnpaidOrder() {
        // Tab 1 lists unpaid orders; cancelling makes the server set TK261100's status to 9.
        confirmOnCard(1, "TK261100", "取消订单");
        assertEquals("取消成功", ShadowToast.getTextOfLatestToast());
        assertEquals(9, order("TK261100").get("status").getAsInt());
        // the lists' refresh event after it is sticky: a home screen made later gets it without a fault
        Thrown thrown = new Thrown();
        // Registered before the home screen is built, so any fault while the sticky event is
        // delivered to it shows up in errors.
        EventBus.getDefault().register(thrown);
        ordersTab();
        assertEquals(Collections.emptyList(), thrown.errors);
    }

    @Test
    public void deleteARefundedOrder() {
        // Tab 4 is the refund list; deleting removes the order from the server, so order() finds
        // nothing.
        confirmOnCard(4, "TK261113", "删除订单");
        assertNull(order("TK261113"));
    }

    @Test
    public void confirmReceiptOfAShippedOrder() {
        confirmOnCard(2, "TK261106", "确认收货");
        // Confirming receipt sets the status to 7, the code the card table shows as received.
        assertEquals(7, order("TK261106").get("status").getAsInt());
    }

    @Test
    public void applyForARefundWithAReasonFromTheSheet() {
        RecyclerView toReceive = list(ordersTab(), 2);
        // The refund button first asks for confirmation, and only after confirm does the reason
        // bottom sheet appear, so the await polls for it.
        tap(card(toReceive, "TK261102"), "申请退款");
        confirm();
        TestBackend.await(() -> { idle(); return ShadowDialog.getLatestDialog() instanceof QMUIBottomSheet; });
        // Picking a reason sends the refund request; the server stores refundStatus 0 and the
        // chosen reason.
        tap(dialogView(), "买错了");
        awaitGone(toReceive, "TK261102");
        assertEquals("申请成功", ShadowToast.getTextOfLatestToast());
        assertEquals(0, order("TK261102").get("refundStatus").getAsInt());
        assertEquals("买错了", order("TK261102").get("refundReason").getAsString());
    }

    @Test
    public void reorderPutsTheGoodsIntoTheCartAndOpensIt() {
        MainActivity main = ordersTab();
        tap(card(list(main, 3), "TK261108"), "再来一单");
        // The cart page opens only after the server call, so the await uses peek, which leaves the
        // intent in place for the next line to read.
        TestBackend.await(() -> { idle(); return shadowOf(main).peekNextStartedActivity() != null; });
        assertEquals(WebUrlConfig.ME_SHOP_CAR, shadowOf(main).getNextStartedActivity().getStringExtra(WebExplorerFragment.EXTRA_URL));
        // Reordering TK261108 writes its goods, one of each, into user 1's cart in the seed.
        assertEquals("[{\"number\":1,\"productId\":106,\"skuId\":1061},{\"number\":1,\"productId\":101,\"skuId\":1011}]",
                BackendServer.seed("orders").getAsJsonObject("carts").get("1").toString());
    }

    @Test
    public void goodsAndDeliveryProgressOpenTheOrderPages() {
        MainActivity main = ordersTab();
        View card = card(list(main, 2), "TK261116");
        ((RecyclerView) card.findViewById(R.id.item_order_list)).getChildAt(0).performClick();
        assertEquals(WebUrlConfig.ORDER_INFO + "?orderNo=TK261116", shadowOf(main).getNextStartedActivity().getStringExtra(WebExplorerFragment.EXTRA_URL));
        // The same card's delivery-progress button opens the logistics page with the same orderNo
        // query.
        tap(card, "配送进度");
        assertEquals(WebUrlConfig.ORDER_LOGISTICS + "?orderNo=TK261116", shadowOf(main).getNextStartedActivity().getStringExtra(WebExplorerFragment.EXTRA_URL));
    }

    // ---------------------------------------------------------------- helpers

    /** What subscribers threw: EventBus catches it and posts a SubscriberExceptionEvent. */
    public static class Thrown {
        /**
         * Filled by EventBus on the main thread, in the order the faults were posted.
         */
        final List<Throwable> errors = new ArrayList<>();

        @Subscribe
        public void onEvent(SubscriberExceptionEvent event) {
            errors.add(event.throwable);
        }
    }

    /** MainActivity of the current user, on the orders tab. */
    public static MainActivity ordersTab() {
        // setup runs the activity through create, start and resume; sShown is set before the click
        // so idle draws this activity.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        sShown = main;
        main.findViewById(R.id.home_btn_nav_orders).performClick();
        // Lets the orders fragment attach and start its first loads before the caller picks a
        // sub-tab.
        idle();
        return main;
    }

    /** Selects the orders sub-tab and waits for its first page: its list. */
    public static RecyclerView list(MainActivity main, int tab) {
        ((QMUITabSegment) main.findViewById(R.id.order_main_tabs)).selectTab(tab);
        ViewPager pager = main.findViewById(R.id.order_main_viewpagers);
        TestBackend.await(() -> {
            idle();
            // The page's view is null until its fragment has been created, and the list only
            // counts once its adapter holds at least one item.
            View page = ((FragmentPagerAdapter) pager.getAdapter()).getItem(tab).getView();
            RecyclerView list = page == null ? null : page.findViewById(R.id.orders_list);
            return list != null && (list.getAdapter().getItemCount() > 0);
        });
        // One more turn lays out the rows, so card can find a view holder right after.
        idle();
        return ((FragmentPagerAdapter) pager.getAdapter()).getItem(tab).getView().findViewById(R.id.orders_list);
    }

    /** Pulls up to load the next page and waits until the list has changed. */
    private static void loadMore(RecyclerView list) {
        // The snapshot is compared as a whole, so the wait ends on any change; it needs a next
        // page with at least one order to return.
        List<String> before = orderNos(list);
        ((SmartRefreshLayout) list.getParent()).autoLoadMore();
        TestBackend.await(() -> { idle(); return !orderNos(list).equals(before); });
    }

    /** The card of order orderNo in list, laid out. */
    public static View card(RecyclerView list, String orderNo) {
        List<String> nos = orderNos(list);
        // The position comes from the adapter data, so the order is found even when its row is off
        // screen.
        int position = nos.indexOf(orderNo);
        list.scrollToPosition(position);
        // Scrolling only takes effect on layout, which this idle triggers, so the holder at that
        // position exists afterwards.
        idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static List<String> orderNos(RecyclerView list) {
        List<String> nos = new ArrayList<>();
        // Reads the adapter's data, not the views, so rows that are not laid out still count.
        for (OrdersBean.ListBeanX order : ((OrderStatesCardAdapter) list.getAdapter()).getData()) {
            nos.add(order.getOrderNo());
        }
        return nos;
    }

    private static List<String> orderNos(String... nos) {
        return Arrays.asList(nos);
    }

    /** Taps the view showing text (or its clickable parent) in root's tree. */
    public static void tap(View root, String text) {
        clickable(withText(root, text)).performClick();
        // Idles so the click's handler, dialog or request gets its turn on the main looper.
        idle();
    }

    /** 确认 in the confirm dialog. */
    private static void confirm() {
        // The confirm dialog puts its confirm action on the negative button, so the positive
        // button is not used here.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
    }

    /** Taps button on the card of orderNo in sub-tab tab, confirms, and waits until the reloaded list has left it. */
    private static void confirmOnCard(int tab, String orderNo, String button) {
        RecyclerView list = list(ordersTab(), tab);
        tap(card(list, orderNo), button);
        confirm();
        // Without waiting, the next assertion could read the server before the action's request
        // finished.
        awaitGone(list, orderNo);
    }

    /** Waits until the list, reloaded after an action, no longer shows orderNo. */
    private static void awaitGone(RecyclerView list, String orderNo) {
        // Requires a non-empty list, so the moment a reload clears the list does not count as the
        // order having left.
        TestBackend.await(() -> { idle(); return !orderNos(list).isEmpty() && !orderNos(list).contains(orderNo); });
    }

    /** The server's order orderNo, or null. */
    private static JsonObject order(String orderNo) {
        return BackendServer.find(orders(), "orderNo", orderNo);
    }

    /**
     * Lets 100 ms pass and draws the shown window, as a phone does each frame (Robolectric draws
     * nothing): a ViewPager moves to the selected tab only while it is drawn.
     */
    public static void idle() {
        // sShown is null until the first ordersTab call; before that idle only turns the looper.
        if (sShown != null) {
            View decor = sShown.getWindow().getDecorView();
            // A 1x1 bitmap is enough as the draw target; the frame callback runs during the
            // idleFor below.
            Choreographer.getInstance().postFrameCallback(frame -> decor.draw(new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888))));
        }
        // Runs everything posted on the main looper with a delay of up to 100 ms, including the
        // frame callback above.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private static JsonArray orders() {
        // Returns the live seed array, so changes made through it reach the server's later answers
        // and later tests.
        return BackendServer.seed("orders").getAsJsonArray("orders");
    }
}
