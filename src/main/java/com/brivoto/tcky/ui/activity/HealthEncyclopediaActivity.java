/*
 * Shows a fixed menu of four encyclopedia categories, each built in code with an icon, a title, a
 * subtitle and a short code. Only the "jb" entry opens another screen, the disease list; the other
 * three show a toast. onCreate binds views, initView sets up the top bar and the refresh-layout
 * listener, and getData builds the list and passes it to initData, which attaches it to a vertical
 * list with click handling. The refresh and load-more callbacks have empty bodies, so pulling the
 * list loads nothing.
 */
package com.brivoto.tcky.ui.activity;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.lib.utils.CommonUtil;
import com.lib.utils.ToastUtils;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;
import com.qmuiteam.qmui.widget.QMUITopBar;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshHeader;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.simple.SimpleMultiListener;
import com.brivoto.tcky.R;
import com.brivoto.tcky.base.BaseActivity;
import com.brivoto.tcky.model.HealthEncyclopediaTypeBean;
import com.brivoto.tcky.ui.adaptor.HealthEncyclopediaTypeAdapter;

import java.util.ArrayList;
import java.util.List;

public class HealthEncyclopediaActivity extends BaseActivity {

    @BindView(R.id.topbar)
    QMUITopBar topbar;
    @BindView(R.id.fresh)
    SmartRefreshLayout fresh;
    @BindView(R.id.health_encyclopedia_list)
    RecyclerView healthEncyclopediaList;

    /**
     * The four entries are created locally in getData; this screen makes no network request.
     */
    private List<HealthEncyclopediaTypeBean> mTypeBeans;
    private HealthEncyclopediaTypeAdapter mHealthEncyclopediaTypeAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_health_encyclopedia);
        ButterKnife.bind(this);
        initView();
        getData();
    }

    public void initView() {

        QMUIStatusBarHelper.setStatusBarLightMode(this);
        topbar.setTitle("健康百科");
        topbar.addLeftBackImageButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // All three overridden callbacks are empty, so refresh and load-more gestures change no
        // data here.
        fresh.setOnMultiListener(new SimpleMultiListener() {
            @Override
            public void onHeaderMoving(RefreshHeader header, boolean isDragging, float percent, int offset, int headerHeight, int maxDragHeight) {
            }

            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
            }
        });
    }

    public void getData() {
        mTypeBeans = new ArrayList<>();
        // Each entry's short code (jb, yc, fx, jk) matches a case in the click switch in initData.
        mTypeBeans.add(new HealthEncyclopediaTypeBean(R.drawable.icon_health_jb, "疾病百科", "疾病自查 升级为家庭医生", "jb"));
        mTypeBeans.add(new HealthEncyclopediaTypeBean(R.drawable.icon_health_yc_close, "异常百科", "症状自查 在家看懂体检报告", "yc"));
        mTypeBeans.add(new HealthEncyclopediaTypeBean(R.drawable.icon_health_fx_close, "风险自测", "隐形疾病 自我测试知健康", "fx"));
        mTypeBeans.add(new HealthEncyclopediaTypeBean(R.drawable.icon_health_jk_close, "健康百科", "一堂课 了解健康小知识", "jk"));

        initData(mTypeBeans);
    }

    /**
     * The parameter shadows the field of the same name; getData passes the field, so both refer to
     * one list.
     */
    public void initData(List<HealthEncyclopediaTypeBean> mTypeBeans) {
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        healthEncyclopediaList.setLayoutManager(layoutManager);
        // A new adapter is created on each call, so calling initData again replaces the list's
        // adapter and click listener.
        mHealthEncyclopediaTypeAdapter = new HealthEncyclopediaTypeAdapter(context, mTypeBeans);
        mHealthEncyclopediaTypeAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                HealthEncyclopediaTypeBean healthEncyclopediaTypeBean = mHealthEncyclopediaTypeAdapter.getItem(position);
                // Switching on a String throws NullPointerException for a null alias, and an alias
                // with no case falls through with no action.
                switch (healthEncyclopediaTypeBean.getAlias()) {
                    case "jb":
                        CommonUtil.startActivity(context, HealthDiseaseListActivity.class);
                        break;
                    case "yc":
                    // These three codes share one case body, which only shows a toast.
                    case "fx":
                    case "jk":
                        ToastUtils.showToast("该功能正在实现中，尽请期待！");
                        break;
                }
            }
        });
        healthEncyclopediaList.setAdapter(mHealthEncyclopediaTypeAdapter);
    }
}
