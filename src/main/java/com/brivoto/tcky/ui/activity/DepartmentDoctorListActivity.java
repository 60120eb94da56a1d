/*
 * Shows one department's doctors as a paged, pull-to-refresh list, where the department id and
 * title come from the launching Intent's extras. onCreate binds views, sets up the top bar and
 * refresh listeners, requests page 1, and then creates the adapter over mDoctorBeans. Every
 * successful response appends its rows to that shared list and notifies the adapter. Pulling down
 * clears the list and restarts at page 1. Pulling up asks for the next page. An empty page ends
 * loading and, on page 1, shows an empty view.
 */
package com.brivoto.tcky.ui.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSONObject;
import com.lib.config.UrlConfig;
import com.lib.net.HttpParam;
import com.lib.net.HttpTask;
import com.lib.net.callback.SimpleCallback;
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
import com.brivoto.tcky.model.DoctorBean;
import com.brivoto.tcky.model.DoctorsRecommendBean;
import com.brivoto.tcky.ui.adaptor.DoctorsRecommendAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DepartmentDoctorListActivity extends BaseActivity {

    @BindView(R.id.topbar)
    QMUITopBar topbar;
    @BindView(R.id.doctor_list)
    RecyclerView doctorList;
    @BindView(R.id.refresh)
    SmartRefreshLayout refresh;
    /**
     * Title shown in the top bar; deptId below is sent with every page request.
     */
    private String deptName;
    private int deptId;
    /**
     * Page numbers start at 1; refresh resets to 1 and load-more adds 1.
     */
    private int pageNum = 1;
    private int pageSize = 10;
    /**
     * The adapter holds this same list, so addAll and clear here are what the RecyclerView shows
     * once notified.
     */
    private List<DoctorBean> mDoctorBeans = new ArrayList<>();
    private DoctorsRecommendAdapter mDoctorsRecommendAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_department_doctor_list);
        ButterKnife.bind(this);
        // Expects the int deptId and String deptName that the hot-department click in
        // DoctorPrescribingActivity puts in; Bundle.getInt gives 0 for a missing key.
        Bundle bundle = getIntent().getExtras();
        deptId = bundle.getInt("deptId");
        deptName = bundle.getString("deptName");
        initView(deptName);
        getData(pageNum, pageSize, deptId);
        initData();
    }

    public void initView(String title) {
        QMUIStatusBarHelper.setStatusBarLightMode(this);
        topbar.setTitle(title);
        topbar.addLeftBackImageButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        refresh.setOnMultiListener(new SimpleMultiListener() {
            @Override
            public void onHeaderMoving(RefreshHeader header, boolean isDragging, float percent, int offset, int headerHeight, int extendHeight) {

            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Clearing first makes a refresh replace the rows instead of appending page 1
                // after the old ones.
                if (mDoctorBeans.size() > 0)
                    mDoctorBeans.clear();
                pageNum = 1;
                getData(pageNum, pageSize, deptId);
            }

            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The page number is raised before the request, so after page 1 a pull-up asks for
                // pageNum=2.
                pageNum++;
                getData(pageNum, pageSize, deptId);
            }
        });
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        doctorList.setLayoutManager(layoutManager);
    }

    public void getData(int current, int size, int deptId) {
        // For example, page 2 of department 5 adds the query "?pageNum=2&pageSize=10&deptId=5" to
        // the list URL.
        HttpParam param = new HttpParam(UrlConfig.DOCTOR_LIST + "?pageNum=" + current + "&pageSize=" + size + "&deptId=" + deptId)
                .json(true).get();
        HttpTask.with(DepartmentDoctorListActivity.this).param(param).netHandle(DepartmentDoctorListActivity.this)
                .request(new SimpleCallback<String>() {
                    @Override
                    public void onSuccess(String response, Map<String, String> headers) {
                        super.onSuccess(response, headers);
                        try {
                            // The body is read as a DoctorsRecommendBean whose getList holds this
                            // page's doctors.
                            DoctorsRecommendBean bean = JSONObject.parseObject(response, DoctorsRecommendBean.class);
                            // A non-empty page is appended, and both spinners are closed after a
                            // 1500 ms delay before the adapter is told the data changed.
                            if (!DataUtil.isEmpty(bean.getList())) {
                                if (DataUtil.isNotEmpty(bean.getList())) {
                                    mDoctorBeans.addAll(bean.getList());
                                }
                                if (refresh.isRefreshing())
                                    refresh.finishRefresh(1500);
                                if (refresh.isLoading())
                                    refresh.finishLoadMore(1500);
                                mDoctorsRecommendAdapter.notifyDataSetChanged();
                            } else {
                                // An empty page marks the end of the data for whichever of refresh
                                // or load-more is running, so further pull-ups stop.
                                if (refresh.isRefreshing())
                                    refresh.finishRefreshWithNoMoreData();
                                if (refresh.isLoading()) {
                                    refresh.finishLoadMoreWithNoMoreData();
                                }
                                // An empty first page means the department has no doctors, so the
                                // adapter's empty view replaces the blank list.
                                if (current == 1) {
                                    mDoctorsRecommendAdapter.setEmptyView(getEmptyData());
                                }
                            }
                        } catch (NullPointerException npe) {
                            // A NullPointerException while parsing or updating is only logged; the
                            // spinners and rows are left as they are.
                            Logger.e("aaa DepartmentDoctorActivity 获取医生列表数据失败：" + npe.getMessage());
                        }
                    }

                    // An error closes whichever of refresh or load-more is pending and is shown;
                    // the rows are left as they are.
                    @Override
                    public void onError(com.lib.net.error.Error e, Map<String, String> headers) {
                        Logger.e("aaa DepartmentDoctorActivity 获取医生列表数据失败：" + e.getMessage());
                        refresh.finishRefresh(false);
                        refresh.finishLoadMore(false);
                        ToastUtils.showToast(e.getMessage());
                    }
                });
    }

    /**
     * Must run before any success callback touches mDoctorBeans's adapter.
     */
    public void initData() {
        mDoctorsRecommendAdapter = new DoctorsRecommendAdapter(context, mDoctorBeans);
        doctorList.setAdapter(mDoctorsRecommendAdapter);
    }

    /**
     * Inflating against doctorList without attaching gives the empty view the RecyclerView's
     * layout params while the adapter decides where it goes.
     */
    public View getEmptyData() {
        return LayoutInflater.from(context).inflate(R.layout.layout_no_data, doctorList, false);
    }
}
