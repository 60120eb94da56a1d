/*
 * Shows a paged list of notices from the NOTICE_LIST endpoint, with noticeType 1 and ten per page,
 * and supports pull-to-refresh and load-more. The page counter is shared by both gestures and by
 * initData. Refresh sets it back to 1 and load-more increments it. The success callback reads it
 * to decide whether to replace the list (page 1) or append to it. Tapping a row hides its marker
 * icon, posts the item's id to NOTICE_READ through msgRead, and clears an unread count through
 * CommonUtil. initData first runs from onCreateView, after the views are bound, so the first page
 * loads when the view is created.
 */
package com.brivoto.tcky.ui.fragment.im;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.lib.config.Constant;
import com.lib.config.UrlConfig;
import com.lib.net.HttpParam;
import com.lib.net.HttpTask;
import com.lib.net.callback.SimpleCallback;
import com.lib.other.DateTimeUtil;
import com.lib.utils.CommonUtil;
import com.lib.utils.DataUtil;
import com.lib.utils.ToastUtils;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.brivoto.tcky.R;
import com.brivoto.tcky.base.BaseFragment;
import com.brivoto.tcky.model.SystemMsgBean;
import com.brivoto.tcky.net.SimpleNetHandler;
import com.brivoto.tcky.util.ImTimeUtils;

import java.util.List;
import java.util.Map;

public class SystemMsgFragment extends BaseFragment {

    @BindView(R.id.rv)
    RecyclerView mRecyclerView;
    @BindView(R.id.refresh)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.topbar)
    QMUITopBarLayout topbar;
    /**
     * One-based page sent as pageNum; while it is 1, a non-empty result replaces the adapter's
     * data instead of being appended.
     */
    private int page = 1;
    private MsgAdapter mAdapter;

    @Override
    protected View onCreateView() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.fragment_sys_info, null);
        // Binding must come before initView, because the @BindView fields stay null until this
        // call.
        ButterKnife.bind(this, view);
        initView();
        initData();
        return view;
    }

    private void initView() {
        topbar.setTitle("消息中心");
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // Starts with no data; the first non-empty page-1 response fills it through
        // setNewInstance.
        mAdapter = new MsgAdapter(null);
        mRecyclerView.setAdapter(mAdapter);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // For example, after page 1 has loaded, this requests page 2, and its rows are
                // appended by addData.
                page++;
                initData();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Load-more is switched back on here because an empty page or an error turns it
                // off; refresh then starts over from page 1.
                refreshLayout.setEnableLoadMore(true);
                page = 1;
                initData();
            }
        });
        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> baseQuickAdapter, @NonNull View view, int i) {
                
            }
        });
    }

    private void initData() {
        HttpParam httpParam = new HttpParam(UrlConfig.NOTICE_LIST)
                .param("noticeType",1)
                .param("pageNum",page)
                .param("pageSize",10)
                .json(true).post();

        HttpTask.with(this).param(httpParam)
                .netHandle(new SimpleNetHandler())
                .request(new SimpleCallback<SystemMsgBean>() {
                    @Override
                    public void onSuccess(SystemMsgBean systemMsgBean, Map<String, String> headers) {
                        super.onSuccess(systemMsgBean, headers);
                        // Both finish calls run because the callback does not track which gesture
                        // started the request.
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadMore();
                        // A non-empty list replaces the rows when page is 1 and is appended on any
                        // later page.
                        if (DataUtil.isNotEmpty(systemMsgBean.getList())){
                            if (page == 1){
                                mAdapter.setNewInstance(systemMsgBean.getList());
                            }else {
                                mAdapter.addData(systemMsgBean.getList());
                            }
                        }else {
                            // An empty page stops further load-more until the next pull-to-refresh
                            // turns it back on.
                            if(refreshLayout != null){
                                refreshLayout.setEnableLoadMore(false);

                            }
                            // Only on page 1 are the rows cleared and the empty view shown; on
                            // later pages the rows already loaded stay.
                            if(page == 1){
                                mAdapter.setList(null);
                                mAdapter.setEmptyView(getEmptyDataView());

                            }
                        }
                    }

                    @Override
                    public void onError(com.lib.net.error.Error error, Map<String, String> headers) {
                        super.onError(error, headers);
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadMore();
                        // On any error, load-more is turned off and the rows are replaced by the
                        // empty view, whatever the current page is.
                        refreshLayout.setEnableLoadMore(false);
                        mAdapter.setList(null);
                        mAdapter.setEmptyView(getEmptyDataView());
                    }
                });
    }
    /**
     * Inflated with the RecyclerView as parent for layout params but not attached (false), so the
     * adapter can place it as its empty view.
     */
    private View getEmptyDataView(){
        return getLayoutInflater().inflate(R.layout.layout_no_order, mRecyclerView, false);
    }


    /**
     * Posts the notice id to NOTICE_READ; a success does nothing further, and a failure shows the
     * error message as a toast.
     */
    private void msgRead(String id){
        HttpParam httpParam = new HttpParam(UrlConfig.NOTICE_READ)
                .param("id",id)
                .json(true).post();
        // The fragment itself is the net handler here, unlike initData, which passes a new
        // SimpleNetHandler.
        HttpTask.with(this).param(httpParam)
                .netHandle(this)
                .request(new SimpleCallback<String>() {
                    @Override
                    public void onSuccess(String s, Map<String, String> headers) {
                        super.onSuccess(s, headers);

                    }

                    @Override
                    public void onError(com.lib.net.error.Error error, Map<String, String> headers) {
                        super.onError(error, headers);
                        ToastUtils.showToast(error.getMessage());
                    }
                });
    }

    /**
     * Binds each notice to rc_item_sys: the marker icon by read status, the title, the content and
     * a formatted time, plus a click listener that marks the notice read.
     */
    class MsgAdapter extends BaseQuickAdapter<SystemMsgBean.ListBean, BaseViewHolder> {

        public MsgAdapter(List<SystemMsgBean.ListBean> data) {
            super(R.layout.rc_item_sys, data);
        }

        @Override
        protected void convert(@NonNull BaseViewHolder holder, SystemMsgBean.ListBean item) {
            ImageView ivRead = holder.getView(R.id.rc_unread_message_icon);
            // A read status of 0 shows the icon and any other value hides it; both branches set
            // visibility because a recycled holder keeps the previous item's state.
            if (item.getReadStatus() == 0) {
                ivRead.setVisibility(View.VISIBLE);
            } else {
                ivRead.setVisibility(View.GONE);
            }
            // The raw time is first turned into a date string, and ImTimeUtils reformats it only
            // when that string is non-empty; an empty string is shown as is.
            String stamp = DateTimeUtil.stampToDateStr(item.getTime());

            if(!TextUtils.isEmpty(stamp)){
                stamp = ImTimeUtils.getTime(stamp);
            }
            holder.setText(R.id.tv_title, item.getTitle())
                    .setText(R.id.tv_content, item.getContent())
                    .setText(R.id.tv_time, stamp);
            // A new listener is set on every bind so that it captures this item and this holder's
            // icon.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // When CommonUtil.onClick() returns true, the tap is ignored and nothing is
                    // sent.
                    if(CommonUtil.onClick()){
                        return;
                    }
                    // The icon is hidden right away, without waiting for the msgRead response.
                    ivRead.setVisibility(View.GONE);
                    msgRead(item.getId()+"");
                    CommonUtil.clearUnread(Constant.SY_SERVICE);
                }
            });

        }
    }
}
