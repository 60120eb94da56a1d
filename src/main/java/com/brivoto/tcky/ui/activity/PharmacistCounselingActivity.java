/*
 * Shows a screen of three consultation topics and a button for starting a consultation. onCreate
 * sets the layout, binds the annotated fields, then runs initView for the status bar and top bar
 * and initData for the list. A tap on a list item is dispatched on the item's title text to open
 * one of the configured web pages through AppManager. The bottom button opens
 * CounselingRightNowActivity. The order matters: binding needs the content view, and both init
 * methods use the bound fields.
 */
package com.brivoto.tcky.ui.activity;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.lib.config.WebUrlConfig;
import com.lib.utils.CommonUtil;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;
import com.qmuiteam.qmui.widget.QMUITopBar;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;
import com.brivoto.tcky.R;
import com.brivoto.tcky.base.BaseActivity;
import com.brivoto.tcky.manager.AppManager;
import com.brivoto.tcky.model.IconBean;
import com.brivoto.tcky.ui.adaptor.CounselingListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 药师咨询
 */
public class PharmacistCounselingActivity extends BaseActivity {
    @BindView(R.id.topbar)
    QMUITopBar topbar;
    @BindView(R.id.counseling_list)
    RecyclerView counselingList;
    @BindView(R.id.counseling_btn_right_now)
    QMUIRoundButton counselingBtnRightNow;
    private List<IconBean> mIconBeanList;
    private CounselingListAdapter mCounselingListAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pharmacist_counseling);
        // Must follow setContentView, because binding looks up views in the content just set;
        // initView and initData run after it because they use the bound fields.
        ButterKnife.bind(this);

        initView();
        initData();

    }

    public void initView() {
        QMUIStatusBarHelper.setStatusBarLightMode(this);

        topbar.setTitle("药师咨询");
        // The back button only finishes this activity and returns to the previous screen.
        topbar.addLeftBackImageButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    public void initData() {
        // The title strings given here are also the keys matched in the click switch below, so
        // changing a title means changing its case as well.
        mIconBeanList = new ArrayList<>();
        mIconBeanList.add(new IconBean(R.drawable.icon_medical_intro, "药品说明书", "药品说明书能提供用药信息，是患者了解药品的中药途径"));
        mIconBeanList.add(new IconBean(R.drawable.icon_interact_with_each_other, "相互作用", "是指同时或在一定时间由先后服用两种或两种以上药物后所产生的复合效应"));
        mIconBeanList.add(new IconBean(R.drawable.icon_food_taboos, "药食禁忌", "药物与食物相伍相克"));

        LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(context);
        mLinearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        counselingList.setLayoutManager(mLinearLayoutManager);
        mCounselingListAdapter = new CounselingListAdapter(context, mIconBeanList);
        mCounselingListAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                IconBean iconBean = (IconBean) adapter.getItem(position);
                String title = iconBean.getTitle();
                // A title matching no case does nothing; a null title would throw, since a switch
                // on a null String raises NullPointerException.
                switch (title) {
                    case "药品说明书":
                        AppManager.getInstance().goWeb(context, WebUrlConfig.INSTRUCTIONS);
                        break;
                    case "相互作用":
                        AppManager.getInstance().goWeb(context, WebUrlConfig.INTERACTION);
                        break;
                    case "药食禁忌":
                        // This third topic reuses the INSTRUCTIONS address with a type=2 query
                        // parameter, so it opens the same page as the first item with a different
                        // query.
                        AppManager.getInstance().goWeb(context, WebUrlConfig.INSTRUCTIONS + "?type=2");
                        break;
                }
            }
        });
        counselingList.setAdapter(mCounselingListAdapter);
    }

    /**
     * The binding class wraps this in a debounced listener, so repeated fast taps start at most
     * one activity.
     */
    @OnClick(R.id.counseling_btn_right_now)
    public void onViewClicked() {
        CommonUtil.startActivity(context, CounselingRightNowActivity.class);
    }
}
