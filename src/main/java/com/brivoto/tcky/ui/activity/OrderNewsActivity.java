/*
 * Shows the user's order notices as a paged list that supports pull-to-refresh and load-more. The
 * content view and fields are bound first, then the list layout and adapter are set up. Every
 * resume reloads the page held in pageNum. getData posts pageNum and pageSize, then either appends
 * the result (during a load-more) or replaces the list, and an empty page ends the gesture with
 * no-more-data. Tapping a notice reports it as read and opens the order detail web page keyed by
 * the notice's businessId.
 */
package com.brivoto.tcky.ui.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.lib.config.UrlConfig;
import com.lib.config.WebUrlConfig;
import com.lib.net.HttpParam;
import com.lib.net.HttpTask;
import com.lib.net.callback.SimpleCallback;
import com.lib.net.error.Error;
import com.lib.utils.DataUtil;
import com.lib.utils.Logger;
import com.lib.utils.ToastUtils;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;
import com.qmuiteam.qmui.widget.QMUITopBar;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshHeader;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.simple.SimpleMultiListener;
import com.brivoto.tcky.R;
import com.brivoto.tcky.base.BaseActivity;
import com.brivoto.tcky.manager.AppManager;
import com.brivoto.tcky.model.OrderNewsBean;
import com.brivoto.tcky.ui.adaptor.OrderNewsAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class OrderNewsActivity extends BaseActivity {

    @BindView(R.id.topbar)
    QMUITopBar topbar;
    @BindView(R.id.fresh)
    SmartRefreshLayout fresh;
    @BindView(R.id.order_news_list)
    RecyclerView orderNewsList;
    /**
     * Backing list passed to the adapter in initData; onRefresh clears it before asking for page 1
     * again.
     */
    private List<OrderNewsBean.ListBean> mOrderNewsBeanList = new ArrayList<>();
    private OrderNewsAdapter mOrderNewsAdapter;

    /**
     * 1-based page sent with each request: refresh resets it to 1, and each load-more raises it
     * before the request, so two load-mores after the first page ask for page 3.
     */
    private int pageNum = 1;
    /**
     * Rows per page, sent unchanged with every request.
     */
    private int pageSize = 10;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_news);
        ButterKnife.bind(this);
        initView();
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on the first resume after onCreate and on every later return to the screen,
        // fetching whatever page pageNum currently names.
        getData();

    }

    public void initView() {
        QMUIStatusBarHelper.setStatusBarLightMode(this);
        topbar.setTitle("订单消息");
        topbar.addLeftBackImageButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Only refresh and load-more react; header movement is ignored.
        fresh.setOnMultiListener(new SimpleMultiListener() {
            @Override
            public void onHeaderMoving(RefreshHeader header, boolean isDragging, float percent, int offset, int headerHeight, int maxDragHeight) {

            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Clearing here, with pageNum back to 1, makes the refresh start from an empty
                // list.
                mOrderNewsBeanList.clear();
                pageNum = 1;
                getData();
            }

            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The page number is raised before getData so the request asks for the next page.
                pageNum++;
                getData();
            }
        });

        // Plain vertical list; the adapter is attached later in initData.
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        orderNewsList.setLayoutManager(layoutManager);
    }

    public void initData() {
        // The adapter is created over mOrderNewsBeanList and its click listener is set once here,
        // so initData must run only after initView has bound the views.
        mOrderNewsAdapter = new OrderNewsAdapter(context, mOrderNewsBeanList);
        orderNewsList.setAdapter(mOrderNewsAdapter);
        mOrderNewsAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                // Items in this adapter are ListBean, so the cast holds for any row position.
                OrderNewsBean.ListBean listBean = (OrderNewsBean.ListBean) adapter.getItem(position);
                // Marks the notice read with type "1". The request is not awaited, so the web page
                // opens whatever the result.
                updateReadStatus(listBean.getBusinessId()+"","1");
                // The detail URL carries the notice's businessId as orderNo, e.g. businessId 42
                // gives ORDER_DETAIL + "?orderNo=42".
                AppManager.getInstance().goWeb(context, WebUrlConfig.ORDER_DETAIL +"?orderNo="+listBean.getBusinessId());
            }
        });
    }

    public void getData() {
        // JSON POST of the current pageNum and pageSize to the order notice endpoint.
        HttpParam param = new HttpParam()
                .path(UrlConfig.ORDER_NOTICE)
                .param("pageNum", pageNum)
                .param("pageSize", pageSize)
                .json(true)
                .post();
        HttpTask.with(this)
                .param(param)
                .netHandle(OrderNewsActivity.this)
                .request(new SimpleCallback<OrderNewsBean>() {
                    @Override
                    public void onSuccess(OrderNewsBean data, Map<String, String> headers) {
                        super.onSuccess(data, headers);
                        // A page with rows ends the running gesture after a 1500 ms delay and then
                        // updates the list.
                        if (!DataUtil.isEmpty(data.getList())) {
                            if (fresh.isRefreshing()) fresh.finishRefresh(1500);
                            if (fresh.isLoading()) fresh.finishLoadMore(1500);
                            // A load-more adds its page below the notices already shown; any
                            // other load replaces them.
                            if (fresh.isLoading()) {
                                mOrderNewsAdapter.addData(data.getList());
                            } else if (DataUtil.isNotEmpty(data.getList())) {
                                mOrderNewsAdapter.replaceAllData(data.getList());
                            }
                        }else {
                            // An empty page marks the list as having no more data so the refresh
                            // or load-more footer stops offering more.
                            if (fresh.isRefreshing()) fresh.finishRefreshWithNoMoreData();
                            if (fresh.isLoading()) fresh.finishLoadMoreWithNoMoreData();
                            // The empty placeholder is shown only when the first page is empty; an
                            // empty later page leaves the rows already loaded.
                            if (pageNum == 1) {
                                mOrderNewsAdapter.setEmptyView(getEmptyView());
                            }
                        }
                    }

                    @Override
                    public void onError(Error error, Map<String, String> headers) {
                        super.onError(error, headers);
                        // Both gestures are ended as failed because the failing request may have
                        // come from either one.
                        fresh.finishRefresh(false);
                        fresh.finishLoadMore(false);
                        // Any failure, on any page, sets the empty placeholder view on the
                        // adapter.
                        mOrderNewsAdapter.setEmptyView(getEmptyView());
                        Logger.e("aaa OrderNewsActivity 用户订单信息获取失败："+error.getMessage());
                    }
                });
    }

    /**
     * Sends a JSON POST with the businessId and read type. A success needs no action, and a
     * failure is shown as a toast with the server's message.
     */
    public void updateReadStatus(String businessId,String type) {
        HttpParam param = new HttpParam(UrlConfig.UPDATE_READ_STATUS)
                .param("businessId", businessId)
                .param("type", type)
                .json(true)
                .post();
        HttpTask.with(this)
                .param(param)
                .netHandle(OrderNewsActivity.this)
                .request(new SimpleCallback<String>() {
                    @Override
                    public void onSuccess(String data, Map<String, String> headers) {
                        super.onSuccess(data, headers);
                    }

                    @Override
                    public void onError(Error error, Map<String, String> headers) {
                        ToastUtils.showToast(error.getMessage());
                    }
                });
    }

    public View getEmptyView() {
        // A fresh placeholder is inflated on each call. It takes the RecyclerView as parent for
        // its layout params but is not attached, leaving placement to the adapter.
        return LayoutInflater.from(context).inflate(R.layout.layout_no_order, orderNewsList, false);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
