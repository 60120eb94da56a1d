/*
 * Shows the order screen: a title bar, a tab strip and a ViewPager of order-list pages, or a login
 * prompt when no user is logged in. The constructor inflates the layout into this view, binds the
 * views, and shows or hides the panels according to the login state read at that moment. It then
 * builds one fragment per title in the tab_orders_status array: every title but the last gets an
 * OrdersListFragment with its position as "orderStates", and the last gets a
 * RefundOrderListFragment. A page's list is refreshed through autoRefresh when the user switches
 * tabs, when a sticky RefreshDataEvent arrives, or when specifyUnPayPage or specifyPayPage is
 * called. Each of these paths refreshes only fragments that are already prepared.
 */
package com.brivoto.tcky.ui.fragment.home;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lib.config.Constant;
import com.lib.config.WebUrlConfig;
import com.lib.event.RefreshDataEvent;
import com.lib.other.UserUtil;
import com.lib.utils.CommonUtil;
import com.qmuiteam.qmui.arch.QMUIFragmentActivity;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundLinearLayout;
import com.qmuiteam.qmui.widget.tab.QMUITabBuilder;
import com.qmuiteam.qmui.widget.tab.QMUITabIndicator;
import com.qmuiteam.qmui.widget.tab.QMUITabSegment;
import com.brivoto.tcky.R;
import com.brivoto.tcky.manager.AppManager;
import com.brivoto.tcky.ui.adaptor.OrderStatusAdapter;
import com.brivoto.tcky.ui.fragment.order.OrdersListFragment;
import com.brivoto.tcky.ui.fragment.order.RefundOrderListFragment;
import com.brivoto.tcky.ui.login.LoginActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 订单主页面
 */

public class OrderController extends BaseController {
    @BindView(R.id.topbar)
    QMUITopBarLayout topbar;
    @BindView(R.id.order_main_tabs)
    QMUITabSegment orderMainTabs;
    @BindView(R.id.order_main_viewpagers)
    ViewPager orderMainViewpagers;
    @BindView(R.id.btn_service_orders)
    QMUIRoundLinearLayout btnServiceOrders;
    @BindView(R.id.order_btn_login)
    QMUIRoundButton orderBtnLogin;
    @BindView(R.id.ll_no_login)
    LinearLayout llNoLogin;
    @BindView(R.id.ll_logined)
    LinearLayout llLogined;
    /**
     * Tab titles. Their count decides how many fragments and tabs are created.
     */
    private String[] tabDatas;
    /**
     * Position i holds the page of tab i. All the refresh paths index straight into this list.
     */
    private List<Fragment> mBaseOrderFragments;
    private OrderStatusAdapter mOrderStatusAdapter;
    private FragmentManager childFragmentManager;
    /**
     * Last index handled by the tab listener, used to skip a refresh when the same index comes in
     * again.
     */
    private int mSelectedTabIndex;

    /**
     * The layout must be inflated before ButterKnife.bind, and binding must happen before
     * initView, because initView uses topbar and orderMainTabs.
     */
    public OrderController(Context context, FragmentManager childFragmentManager, QMUIFragmentActivity activity) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.fragment_order, this);
        ButterKnife.bind(this);
        this.childFragmentManager = childFragmentManager;
        initView();
        // Both branches build the tabs, and only the visibility of the panels differs. The login
        // state is read just once, when the controller is built.
        if (UserUtil.getInstance().isLogin()) {
            btnServiceOrders.setVisibility(VISIBLE);
            llLogined.setVisibility(VISIBLE);
            llNoLogin.setVisibility(GONE);
            initTabData();
        } else {
            btnServiceOrders.setVisibility(GONE);
            llLogined.setVisibility(GONE);
            llNoLogin.setVisibility(VISIBLE);
            initTabData();
        }
        // Registered once the tab fragments exist, because a sticky event reaches onEvent during
        // register() and it reads mBaseOrderFragments.
        EventBus.getDefault().register(this);//订阅
    }

    public void initView() {
        topbar.setTitle("订单");
        // This 2dp indicator is replaced by the drawable indicator in initTabData.
        orderMainTabs.setIndicator(new QMUITabIndicator(QMUIDisplayHelper.dp2px(getContext(), 2), false, true));
    }

    /**
     * Because the subscription is sticky, the last posted RefreshDataEvent is delivered as soon as
     * register() is called. MAIN delivery lets the handler call into the fragments' views.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(RefreshDataEvent event) {
        // Only REFRESH_ORDER_LIST is handled. The event index picks the page: 0 to 3 are cast as
        // order lists, and anything higher as the refund list. For example, index 4 refreshes the
        // RefundOrderListFragment.
        if (event.getMsg().equals(Constant.REFRESH_ORDER_LIST)) {
            int index = event.getIndex();
            if (index <= 3) {
                OrdersListFragment fragment = (OrdersListFragment) mBaseOrderFragments.get(index);
                // If the fragment is not prepared or has no refresh layout yet, nothing happens
                // and the event is not retried.
                if (fragment != null && fragment.ordersListFresh != null && fragment.isPrepare) {
                    fragment.ordersListFresh.autoRefresh();
                }
            } else {
                RefundOrderListFragment fragment = (RefundOrderListFragment) mBaseOrderFragments.get(index);
                if (fragment != null && fragment.ordersListFresh != null && fragment.isPrepare) {
                    fragment.ordersListFresh.autoRefresh();
                }
            }
        }
    }

    /**
     * Example with five titles: positions 0 to 3 become OrdersListFragment with orderStates 0, 1,
     * 2 and 3, and position 4 becomes the refund list. The adapter, the tabs and the event index
     * all rely on this same order.
     */
    public void initTabData() {
        tabDatas = getResources().getStringArray(R.array.tab_orders_status);
        mBaseOrderFragments = new ArrayList<>();
        if (mBaseOrderFragments.size() > 0) {
            mBaseOrderFragments.clear();
        }
        for (int i = 0; i < tabDatas.length; i++) {
            if (i == tabDatas.length - 1) {
                // The refund page gets no arguments Bundle.
                RefundOrderListFragment ordersListFragment = new RefundOrderListFragment();
                mBaseOrderFragments.add(ordersListFragment);
            } else {
                OrdersListFragment ordersListFragment = new OrdersListFragment();
                Bundle bundle = new Bundle();
                bundle.putInt("orderStates", i);
                ordersListFragment.setArguments(bundle);
                mBaseOrderFragments.add(ordersListFragment);
            }
        }

        // 翻页适配器实现
        mOrderStatusAdapter = new OrderStatusAdapter(childFragmentManager, tabDatas, mBaseOrderFragments);
        // The adapter gets the same list, so pager page i and mBaseOrderFragments.get(i) are
        // always the same fragment.
        orderMainViewpagers.setAdapter(mOrderStatusAdapter);

        QMUITabBuilder builder = orderMainTabs.tabBuilder().skinChangeWithTintColor(false);
        // requireNonNull throws at construction if the bg_indicator drawable cannot be loaded.
        orderMainTabs.setIndicator(new QMUITabIndicator(Objects.requireNonNull(ContextCompat.getDrawable(getContext(), R.drawable.bg_indicator)), false, true));
        // With an empty title array, no tabs are added and the pager has no pages.
        if (tabDatas.length != 0) {
            for (String tabData : tabDatas) {
                orderMainTabs.addTab(builder.setText(tabData).build(getContext()));//tab添加
            }
        }
        // 绑定至viewPager
        orderMainTabs.setupWithViewPager(orderMainViewpagers, false);
        // 添加tab的点击监听
        orderMainTabs.addOnTabSelectedListener(new QMUITabSegment.OnTabSelectedListener() {
            @Override
            public void onTabSelected(int index) {
                // The page changes before the duplicate check, so the pager follows the tab even
                // when the refresh is skipped.
                orderMainViewpagers.setCurrentItem(index);
                // mSelectedTabIndex starts at 0, so the first tab is not refreshed on its first
                // selection, and choosing the current index again never refreshes.
                if (mSelectedTabIndex == index) {
                    return;
                }
                mSelectedTabIndex = index;
                // This uses the same split by index as onEvent: positions above 3 are treated as
                // the refund list.
                if (index <= 3) {
                    OrdersListFragment fragment = (OrdersListFragment) mBaseOrderFragments.get(index);
                    if (fragment != null && fragment.ordersListFresh != null && fragment.isPrepare) {
                        fragment.ordersListFresh.autoRefresh();
                    }
                } else {
                    RefundOrderListFragment fragment = (RefundOrderListFragment) mBaseOrderFragments.get(index);
                    if (fragment != null && fragment.ordersListFresh != null && fragment.isPrepare) {
                        fragment.ordersListFresh.autoRefresh();
                    }
                }
            }

            @Override
            public void onTabUnselected(int index) {
            }

            @Override
            public void onTabReselected(int index) {
            }

            @Override
            public void onDoubleTap(int index) {
                // A double tap only clears that tab's badge count. It does not refresh the list.
                orderMainTabs.clearSignCountView(index);
            }
        });
    }

    @OnClick({R.id.btn_service_orders, R.id.order_btn_login})
    public void onViewClicked(View view) {
        // The login button opens LoginActivity only while no user is logged in, so a click after
        // logging in does nothing.
        switch (view.getId()) {
            case R.id.order_btn_login:
                if (!UserUtil.getInstance().isLogin()) {
                    CommonUtil.startActivity(getContext(), LoginActivity.class);
                }
                break;
            case R.id.btn_service_orders:
                // The service-orders web page is opened with the query parameter type=1 appended.
                AppManager.getInstance().goWeb(getContext(), WebUrlConfig.SERVICE_ORDER + "?type=1");
                break;
            default:
                break;
        }
    }

    //去未付款订单
    public void specifyUnPayPage() {
        // Index 1 must be an order list. The pager switches without animation and the list reloads
        // only once the fragment is prepared. mSelectedTabIndex is not updated here.
        orderMainViewpagers.setCurrentItem(1, false);
        OrdersListFragment fragment = (OrdersListFragment) mBaseOrderFragments.get(1);
        if (fragment != null && fragment.ordersListFresh != null && fragment.isPrepare) {
            fragment.ordersListFresh.autoRefresh();
        }
    }
    //去待收货订单
    public void specifyPayPage() {
        // Index 2 must be an order list. Like the method above, it leaves mSelectedTabIndex
        // unchanged.
        orderMainViewpagers.setCurrentItem(2, false);
        OrdersListFragment fragment = (OrdersListFragment) mBaseOrderFragments.get(2);
        if (fragment != null && fragment.ordersListFresh != null && fragment.isPrepare) {
            fragment.ordersListFresh.autoRefresh();
        }
    }

}
