/*
 * Lists the user's orders for one status, read from the arguments as orderStates, ten per page
 * from ORDER_MEDICAL_LIST, with pull-to-refresh and load-more. Rows build up in mOrderBeans, the
 * list the OrderStatesCardAdapter was built with, so each non-empty response is appended to it
 * before notifyDataSetChanged. Refresh clears the list and resets pageNum before it fetches.
 * onCreateView must run before onLazyInit, because it creates the views, the list and the adapter.
 * onLazyInit then fetches only when a user is logged in.
 */
package com.brivoto.tcky.ui.fragment.order;

import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lib.config.UrlConfig;
import com.lib.net.HttpParam;
import com.lib.net.HttpTask;
import com.lib.net.callback.SimpleCallback;
import com.lib.other.UserUtil;
import com.lib.utils.DataUtil;
import com.lib.utils.Logger;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshHeader;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.simple.SimpleMultiListener;
import com.brivoto.tcky.R;
import com.brivoto.tcky.base.BaseLazyFragment;
import com.brivoto.tcky.model.OrdersBean;
import com.brivoto.tcky.ui.adaptor.OrderStatesCardAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class OrdersListFragment extends BaseLazyFragment {
    private View view;
    private RecyclerView ordersList;
    public SmartRefreshLayout ordersListFresh;
    private List<OrdersBean.ListBeanX> mOrderBeans;
    /**
     * One-based page sent as pageNum; a value of 1 also decides whether an empty response shows
     * the empty view.
     */
    private int pageNum = 1;
    private int pageSize = 10;
    OrderStatesCardAdapter mOrderStatesCardAdapter;
    /**
     * Status read from the arguments; it is passed to the adapter and sent as status in every
     * request.
     */
    private int orderStates;
    /**
     * Becomes true when either callback runs; it is never reset in this class.
     */
    public boolean isPrepare = false;



    @Override
    protected View onCreateView() {
        view = LayoutInflater.from(getContext()).inflate(R.layout.fragment_order_item,null);
        // The fragment needs a non-null arguments bundle; a missing orderStates key reads as 0.
        orderStates = getArguments().getInt("orderStates");
        ordersList = (RecyclerView) view.findViewById(R.id.orders_list);
        ordersListFresh = (SmartRefreshLayout) view.findViewById(R.id.orders_list_fresh);
        initView();
        initData();
        return view;
    }

    @Override
    public void onLazyInit() {
        if (UserUtil.getInstance().isLogin()){
            // While pageNum is still 1, old rows are cleared so the first page is not appended to
            // them; otherwise the fetch uses the current pageNum and its rows are appended.
            if (pageNum == 1) {
                mOrderBeans.clear();
            }
            getData(orderStates);
        }
    }

    public void initView() {
        mOrderBeans = new ArrayList<>();
        ordersListFresh.setOnMultiListener(new SimpleMultiListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Clearing the list and resetting pageNum before the request makes the response
                // the new first page.
                mOrderBeans.clear();
                pageNum = 1;
                getData(orderStates);
            }

            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The page is advanced before the request. onError rolls it back if the request
                // fails, so the next load-more asks for the same page again.
                pageNum = pageNum + 1;
                getData(orderStates);
            }

            @Override
            public void onHeaderMoving(RefreshHeader header, boolean isDragging, float percent, int offset, int headerHeight, int extendHeight) {

            }
        });
        LinearLayoutManager linearLayout = new LinearLayoutManager(getContext());
        linearLayout.setOrientation(RecyclerView.VERTICAL);
        ordersList.setLayoutManager(linearLayout);
    }

    public void initData() {
        mOrderStatesCardAdapter = new OrderStatesCardAdapter(getContext(), mOrderBeans, orderStates);
        ordersList.setAdapter(mOrderStatesCardAdapter);
    }

    public void getData(int orderStates){
        // the request always uses the fragment's own order status
        HttpParam httpParam = new HttpParam()
                .path(UrlConfig.ORDER_MEDICAL_LIST)
                .param("pageNum", pageNum)
                .param("pageSize", pageSize)
                .param("status", this.orderStates)
                .json(true)
                .post();
        HttpTask.with(this)
                .param(httpParam)
                .netHandle(this)
                .request(new SimpleCallback<OrdersBean>() {
                    @Override
                    public void onSuccess(OrdersBean bean, Map<String, String> headers) {
                        super.onSuccess(bean, headers);
                        Logger.e("aaa OrderListFragment 用户订单获取成功：" + bean.toString());
                        isPrepare = true;
                        // Non-empty pages are appended, and each running gesture is finished with
                        // a 1500 ms delay before the adapter is notified.
                        if (DataUtil.isNotEmpty(bean.getList())) {
                            mOrderBeans.addAll(bean.getList());
                            if (ordersListFresh.isRefreshing()) {
                                ordersListFresh.finishRefresh(1500);
                            }
                            if (ordersListFresh.isLoading()) {
                                ordersListFresh.finishLoadMore(1500);
                            }
                            mOrderStatesCardAdapter.notifyDataSetChanged();
                        } else {
                            // An empty page ends whichever gesture is running in the no-more-data
                            // state; the empty view is set only when it was the first page.
                            if (ordersListFresh.isRefreshing()) {
                                ordersListFresh.finishRefreshWithNoMoreData();
                            }
                            if (ordersListFresh.isLoading()) {
                                ordersListFresh.finishLoadMoreWithNoMoreData();
                            }
                            if (pageNum == 1) {
                                mOrderStatesCardAdapter.setEmptyView(getEmptyView());
                            }
                        }
                    }

                    @Override
                    public void onError(com.lib.net.error.Error error, Map<String, String> headers) {
                        isPrepare = true;
                        super.onError(error, headers);
                        // A failed load-more rolls the page back, so the next one asks for it
                        // again.
                        if (ordersListFresh.isLoading()) {
                            pageNum = pageNum - 1;
                        }
                        // Passing false marks the refresh or load as failed; both are called since
                        // either gesture may have started the request.
                        ordersListFresh.finishRefresh(false);
                        ordersListFresh.finishLoadMore(false);
                        // The empty view is set on any error, whatever the page.
                        mOrderStatesCardAdapter.setEmptyView(getEmptyView());
                    }
                });
    }

    public View getEmptyView(){
        // Inflated with the RecyclerView as parent for layout params but not attached, so the
        // adapter can show it as its empty view.
        return LayoutInflater.from(getContext()).inflate(R.layout.layout_no_order, ordersList, false);
    }



    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

}
