/*
 * Lets the user pick an illness description from their consultation history and returns it to the
 * caller as an activity result. onCreate binds views, sets up the list layout, creates the
 * adapter, and only then requests history, so the adapter exists before the callbacks use it.
 * Fetched items are appended to the list given to the adapter, which is then notified. A failed or
 * empty fetch shows a no-data layout. Tapping a row puts that item's consult content into the
 * result and finishes.
 */
package com.brivoto.tcky.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.lib.config.UrlConfig;
import com.lib.net.HttpParam;
import com.lib.net.HttpTask;
import com.lib.net.callback.SimpleCallback;
import com.lib.utils.DataUtil;
import com.lib.utils.Logger;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;
import com.qmuiteam.qmui.widget.QMUITopBar;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.brivoto.tcky.R;
import com.brivoto.tcky.base.BaseActivity;
import com.brivoto.tcky.model.ConsultBean;
import com.brivoto.tcky.ui.adaptor.IllnessDescriptionAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/*****************************************
 * 类    名: IllnessDescriptionActivity
 * 功    能: 问诊 选择病情描述
 ****************************************/
public class IllnessDescriptionActivity extends BaseActivity {

    @BindView(R.id.topbar)
    QMUITopBar topbar;
    @BindView(R.id.illness_description_list)
    RecyclerView illnessDescriptionList;
    @BindView(R.id.fresh)
    SmartRefreshLayout fresh;
    //适配器
    private IllnessDescriptionAdapter mIllnessDescriptionAdapter;

    /**
     * Passed to the adapter in initData. getData appends to it and never clears it.
     */
    private List<ConsultBean> mConsultBeans = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_illness_description);
        ButterKnife.bind(this);
        initView();
        initData();
        // Expects the launching intent to carry extras with a "cousultId" string. That value
        // becomes the tail of the request path.
        getData(getIntent().getExtras().getString("cousultId"));
    }

    public void initView() {
        QMUIStatusBarHelper.setStatusBarLightMode(this);
        topbar.setTitle("选择病情描述");
        topbar.addLeftBackImageButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(context);
        mLinearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        illnessDescriptionList.setLayoutManager(mLinearLayoutManager);

    }

    public void initData() {
        mIllnessDescriptionAdapter = new IllnessDescriptionAdapter(context,mConsultBeans);
        //适配器 点击监听
        mIllnessDescriptionAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {

                // The listener gives a wildcard adapter, so the row at the tapped position is cast
                // back to ConsultBean.
                ConsultBean consultBean = (ConsultBean) adapter.getItem(position);

                Intent intent =  new Intent();
                // setResult only hands this intent back to the caller. The class set here starts
                // nothing.
                intent.setClass(context,ConsultDoctorActivity.class);
                intent.putExtra("IllnessDescription",consultBean.getConsultContent());
                // The chosen consult content is returned under "IllnessDescription".
                setResult(RESULT_OK,intent);
                finish();
            }
        });
        illnessDescriptionList.setAdapter(mIllnessDescriptionAdapter);
    }

    /**获取用户历史问诊信息接口**/
    public void getData(String id) {
        // GET request whose path is CONSULT_HISTORY with the id appended directly. For example, id
        // "42" gives CONSULT_HISTORY followed by "42".
        HttpParam mHttpParam = new HttpParam().path(UrlConfig.CONSULT_HISTORY + id)
                .json(true)
                .get();

        HttpTask.with(this).param(mHttpParam).netHandle(this)
                .request(new SimpleCallback<List<ConsultBean>>() {
                    @Override
                    public void onSuccess(List<ConsultBean> consultBeans, Map<String, String> header) {
                        super.onSuccess(consultBeans, header);
                        Logger.e("aaa IllnessDescriptionActivity 用户历史问诊信息获取失败：" + consultBeans.toString());
                        // A non-empty result adds its items to the list and refreshes the adapter.
                        // An empty one falls to the else branch.
                        if (!DataUtil.isEmpty(consultBeans)) {
                            // Items are added only when DataUtil.isNotEmpty returns true, but the
                            // adapter is refreshed in either case.
                            if (DataUtil.isNotEmpty(consultBeans)) {
                                mConsultBeans.addAll(consultBeans);
                            }
                            mIllnessDescriptionAdapter.notifyDataSetChanged();
                        } else {
                            // With no rows, the adapter shows this inflated layout in place of the
                            // list contents.
                            mIllnessDescriptionAdapter.setEmptyView(getEmptyView());
                        }
                    }

                    @Override
                    public void onError(com.lib.net.error.Error error, Map<String, String> header) {
                        super.onError(error, header);
                        // A failed request leaves any rows already present untouched and sets the
                        // same no-data view as an empty result.
                        mIllnessDescriptionAdapter.setEmptyView(getEmptyView());
                        Logger.e("aaa IllnessDescriptionActivity 用户历史问诊信息获取失败：" + error.getMessage());
                    }
                });
    }

    //获取自定义布局的View
    public View getEmptyView(){
        // Inflating against the RecyclerView with attachToRoot false gives the layout its parent's
        // layout params without adding it. The adapter then decides where it is shown.
        return LayoutInflater.from(context).inflate(R.layout.layout_no_data, illnessDescriptionList, false);
    }

}
