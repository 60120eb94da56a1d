/*
 * Lists refund orders from ORDER_REFUND_LIST, ten per page with an empty refundNo, and supports
 * pull-to-refresh and load-more. The adapter holds mOrderBeans: each non-empty response is
 * appended to it before notifyDataSetChanged, and refresh clears it and resets pageNum first. A
 * RefreshDataEvent carrying Constant.REFRESH_ORDER_LIST reloads from page 1 in the same way. The
 * fragment registers with EventBus in onCreateView and unregisters in onDestroyView, so every
 * created view needs a matching destroy before the next create; EventBus rejects a second
 * registration of the same subscriber.
 */
package com.brivoto.tcky.ui.fragment.order;

import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lib.config.Constant;
import com.lib.config.UrlConfig;
import com.lib.event.RefreshDataEvent;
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

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RefundOrderListFragment extends BaseLazyFragment {
    private View view;
    private RecyclerView ordersList;
    public SmartRefreshLayout ordersListFresh;
    private List<OrdersBean.ListBeanX> mOrderBeans;
    /**
     * One-based page sent as pageNum; load-more increments it, and refresh, the event or a failed
     * load-more moves it back.
     */
    private int pageNum = 1;
    private int pageSize = 10;
    public OrderStatesCardAdapter mOrderStatesCardAdapter;
    public boolean isPrepare = false;


    @Override
    protected View onCreateView() {
        view = LayoutInflater.from(getContext()).inflate(R.layout.fragment_order_item,null);
        // Paired with the unregister in onDestroyView, so events are delivered only while the view
        // exists.
        EventBus.getDefault().register(this);
        ordersList = (RecyclerView) view.findViewById(R.id.orders_list);
        ordersListFresh = (SmartRefreshLayout) view.findViewById(R.id.orders_list_fresh);
        initView();
        initData();
        return view;
    }

    /**
     * Delivered on the main thread, so it can change the list and start a request directly. Any
     * other message is ignored; a matching one clears the rows and fetches page 1.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(RefreshDataEvent event) {
        if(event.getMsg().equals(Constant.REFRESH_ORDER_LIST)){
            pageNum = 1;
            mOrderBeans.clear();
            getData();
        }
    }

    @Override
    public void onLazyInit() {
        if (UserUtil.getInstance().isLogin()){
            // The null check guards against onLazyInit running before initView has created the
            // list.
            if(mOrderBeans != null){
                mOrderBeans.clear();
            }

            // Set before the request here, so it is already true while the first response is still
            // pending.
            isPrepare = true;
            getData();
        }
    }

    public void initView() {
        mOrderBeans = new ArrayList<>();
        ordersListFresh.setOnMultiListener(new SimpleMultiListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                mOrderBeans.clear();
                pageNum = 1;
                getData();
            }

            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                pageNum = pageNum + 1;
                getData();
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
        // The adapter always gets the fixed status value 4 here, not one read from the arguments.
        mOrderStatesCardAdapter = new OrderStatesCardAdapter(getContext(), mOrderBeans, 4);
        ordersList.setAdapter(mOrderStatesCardAdapter);
    }

    /**
     * Sends the current pageNum; the callbacks decide whether the rows are appended, paging ends,
     * or the empty view is shown.
     */
    public void getData(){
        HttpParam httpParam = new HttpParam()
                .path(UrlConfig.ORDER_REFUND_LIST)
                .param("refundNo", "")
                .param("pageNum", pageNum)
                .param("pageSize", pageSize)
                .json(true)
                .post();
        HttpTask.with(this)
                .param(httpParam)
                .netHandle(this)
                .request(new SimpleCallback<OrdersBean>() {
                    @Override
                    public void onSuccess(OrdersBean bean, Map<String, String> headers) {
                        super.onSuccess(bean, headers);
                        Logger.e("aaa PhoneLoginActivity 用户订单获取成功：" + bean.toString());
                        isPrepare = true;
                        // A non-empty page finishes the running gesture with a 1500 ms delay, then
                        // its rows are appended to the adapter's list.
                        if (DataUtil.isNotEmpty(bean.getList())) {
                            if (ordersListFresh.isRefreshing()) {
                                ordersListFresh.finishRefresh(1500);
                            }
                            if (ordersListFresh.isLoading()) {
                                ordersListFresh.finishLoadMore(1500);
                            }
                            mOrderBeans.addAll(bean.getList());
                            mOrderStatesCardAdapter.notifyDataSetChanged();
                        } else {
                            // An empty page ends the running gesture in the no-more-data state;
                            // only on the first page is the empty view set.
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
                        super.onError(error, headers);
                        isPrepare = true;
                        // A failed load-more rolls the page back, so the next one asks for it
                        // again.
                        if (ordersListFresh.isLoading()) {
                            pageNum = pageNum - 1;
                        }
                        // Both finish calls take false because the callback does not know which
                        // gesture started the request; the empty view is then set whatever the
                        // page.
                        ordersListFresh.finishRefresh(false);
                        ordersListFresh.finishLoadMore(false);
                        mOrderStatesCardAdapter.setEmptyView(getEmptyView());
                        Logger.e("aaa PhoneLoginActivity 用户订单获取失败：" + error.getMessage());
                    }
                });
    }

    public View getEmptyView(){
        // Inflated with the RecyclerView as parent but not attached, so the adapter can place it
        // as its empty view.
        return LayoutInflater.from(getContext()).inflate(R.layout.layout_no_order, ordersList, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }
}
