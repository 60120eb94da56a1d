/*
 * Two-pane department picker. The left list shows top-level groups from DEPT_LIST, and the right
 * list shows the children of the selected group, fetched from the same endpoint with pid. onCreate
 * builds both adapters over empty lists and then loads the groups. When they arrive, the first
 * group's children load automatically. Tapping a group reloads the right pane. Tapping a child
 * returns its name and id as RESULT_OK and closes the screen. Network failures are only logged.
 */
package com.brivoto.tcky.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONArray;
import com.lib.config.Constant;
import com.lib.config.UrlConfig;
import com.lib.net.HttpParam;
import com.lib.net.HttpTask;
import com.lib.net.callback.SimpleCallback;
import com.lib.utils.DataUtil;
import com.lib.utils.Logger;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;
import com.qmuiteam.qmui.widget.QMUITopBar;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundLinearLayout;
import com.brivoto.tcky.R;
import com.brivoto.tcky.base.BaseActivity;
import com.brivoto.tcky.model.ClinicBean;
import com.brivoto.tcky.ui.adaptor.MainDepartmentAdapter;
import com.brivoto.tcky.ui.adaptor.MoreDepartmentAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ChooseDepartmentActivity extends BaseActivity {


    @BindView(R.id.topbar)
    QMUITopBar topbar;
    @BindView(R.id.classify_mainlist)
    ListView classifyMainlist;
    @BindView(R.id.classify_morelist)
    ListView classifyMorelist;
    @BindView(R.id.btn_my_doctor)
    QMUIRoundLinearLayout btnMyDoctor;

    /**
     * Empty lists the adapters start with; later content arrives through replaceAll and
     * replaceData.
     */
    List<ClinicBean> mainMapList = new ArrayList<>();
    List<ClinicBean> moreMapList = new ArrayList<>();
    MainDepartmentAdapter mMainDepartmentAdapter;
    MoreDepartmentAdapter mMoreDepartmentAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_department);
        ButterKnife.bind(this);
        initView();
        getMainData();
    }

    public void initView() {
        QMUIStatusBarHelper.setStatusBarLightMode(this);
        topbar.setTitle("选择科室");
        topbar.addLeftBackImageButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // The adapters must exist before getMainData, because its callbacks write into them;
        // onCreate keeps that order by calling initView first.
        mMainDepartmentAdapter = new MainDepartmentAdapter(this, mainMapList);
        mMoreDepartmentAdapter = new MoreDepartmentAdapter(this, moreMapList);
        classifyMorelist.setAdapter(mMoreDepartmentAdapter);
        classifyMainlist.setAdapter(mMainDepartmentAdapter);
        classifyMainlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // The group is marked selected before its children are requested, so the highlight
                // changes at once.
                mMainDepartmentAdapter.setNowSelectedIndex(position);
                ClinicBean clinic = (ClinicBean) mMainDepartmentAdapter.getItem(position);
                getMoreData(clinic.getDeptId());

            }
        });
        classifyMorelist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                mMoreDepartmentAdapter.setNowSelectedIndex(position);
                ClinicBean clinic = (ClinicBean) mMoreDepartmentAdapter.getItem(position);
                // The intent names ConsultDoctorActivity, but setResult only hands it back to the
                // caller. The caller reads the name under Constant.SET_DEPARTMENT and the numeric
                // id under "departmentId".
                Intent intent = new Intent();
                intent.setClass(context, ConsultDoctorActivity.class);
                intent.putExtra(Constant.SET_DEPARTMENT, clinic.getDeptName());
                intent.putExtra("departmentId", clinic.getDeptId());
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    /**
     * 获取科室分类数据
     */
    public void getMainData() {
        HttpParam param = new HttpParam(UrlConfig.DEPT_LIST).json(true).get();
        HttpTask.with(this)
                .param(param)
                .netHandle(this)
                .request(new SimpleCallback<String>() {

                    @Override
                    public void onSuccess(String data, Map<String, String> attach) {
                        super.onSuccess(data, attach);
                        // An empty or unparsed list leaves the left pane as it was and requests no
                        // children.
                        List<ClinicBean> clinics = JSONArray.parseArray(data, ClinicBean.class);
                        if(DataUtil.isNotEmpty(clinics)){
                            initMainDepartmentAdapter(clinics);
                        }
                    }

                    @Override
                    public void onError(com.lib.net.error.Error error, Map<String, String> attach) {
                        // Failures go only to the log; the user sees no message.
                        Logger.e("aaa ChooseDepartmentActivity 获取科室分类数据失败：" + error.getMessage());
                    }
                });
    }

    private void initMainDepartmentAdapter(List<ClinicBean> data) {
        if (data.size() > 0) {
            // The first group's children are requested first, then the group list fills the left
            // pane.
            getMoreData(data.get(0).getDeptId());
            mMainDepartmentAdapter.replaceAll(data);
        }
    }

    /**
     * 获取分类下的科室数据
     */
    public void getMoreData(int pid) {
        // The same DEPT_LIST endpoint with pid set returns the children of that group. The pane
        // empties first, so it never shows another group's departments.
        mMoreDepartmentAdapter.replaceData(new ArrayList<>());
        // pid is the parent group's deptId, sent as a query parameter of the GET.
        HttpParam param = new HttpParam(UrlConfig.DEPT_LIST).param("pid", pid).json(true).get();
        HttpTask.with(this)
                .param(param)
                .netHandle(this)
                .request(new SimpleCallback<String>() {

                    @Override
                    public void onSuccess(String data, Map<String, String> attach) {
                        super.onSuccess(data, attach);
                        List<ClinicBean> clinics = JSONArray.parseArray(data, ClinicBean.class);
                        if(DataUtil.isNotEmpty(clinics)){
                            initMoreDepartmentAdapter(clinics);
                        }
                    }

                    @Override
                    public void onError(com.lib.net.error.Error error, Map<String, String> attach) {
                        Logger.e("aaa ChooseDepartmentActivity 获取科室分类数据失败：" + error.getMessage());
                    }
                });
    }

    private void initMoreDepartmentAdapter(List<ClinicBean> data) {
        // An empty child list leaves the pane empty, as getMoreData left it.
        if (data.size() > 0) {
            mMoreDepartmentAdapter.replaceData(data);
        }
    }



    /**
     * Called from the binding's debounced click listener on btn_my_doctor.
     */
    @OnClick(R.id.btn_my_doctor)
    public void onViewClicked() {
    }
}
