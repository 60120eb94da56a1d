/*
 * Lists the user's patients with a swipe-to-delete menu, a count of added versus remaining slots
 * out of eight, and an add button that opens AddPatientActivity until the cap is reached. onCreate
 * reads the page type, wires the list and adapter, then loads data. getData fetches the patient
 * array and updates the count text, the peopleFull flag and the rows. The list reloads after each
 * successful delete and whenever a RefreshDataEvent with the message "refresh_person" arrives, so
 * edits made elsewhere show here without reopening the screen.
 */
package com.brivoto.tcky.ui.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONArray;
import com.lib.config.UrlConfig;
import com.lib.event.RefreshDataEvent;
import com.lib.net.HttpParam;
import com.lib.net.HttpTask;
import com.lib.net.callback.SimpleCallback;
import com.lib.utils.CommonUtil;
import com.lib.utils.DataUtil;
import com.lib.utils.Logger;
import com.lib.utils.ToastUtils;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;
import com.qmuiteam.qmui.widget.QMUITopBar;
import com.brivoto.tcky.R;
import com.brivoto.tcky.base.BaseActivity;
import com.brivoto.tcky.model.PatientBean;
import com.brivoto.tcky.ui.adaptor.MyPatientListAdapter;
import com.yanzhenjie.recyclerview.OnItemMenuClickListener;
import com.yanzhenjie.recyclerview.SwipeMenu;
import com.yanzhenjie.recyclerview.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.SwipeMenuItem;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyPatientListActivity extends BaseActivity {


    @BindView(R.id.topbar)
    QMUITopBar topbar;
    @BindView(R.id.my_patient_txt)
    TextView myPatientTxt;
    @BindView(R.id.my_patient_list)
    SwipeRecyclerView myPatientList;
    @BindView(R.id.my_patient_btn_add_submit)
    LinearLayout myPatientBtnAddSubmit;
    @BindView(R.id.my_patient_num_ll)
    LinearLayout myPatientNumLl;


    /**
     * Handed to the adapter when initData creates it.
     */
    private List<PatientBean> mPatientBeanList = new ArrayList<>();
    private MyPatientListAdapter mMyPatientListAdapter;
    private int fromPageType;
    /**
     * Starts false and is set by getData only when the loaded list is non-empty; the add button
     * reads it to decide between a toast and the add page.
     */
    private Boolean peopleFull = false;
    /**
     * Cap from which the remaining slots are computed; at or above the cap the count text is a
     * fixed string naming 8.
     */
    private int maxPatientNum = 8;

    /**
     * Answers true. onEvent below only receives posts while the activity is registered with
     * EventBus.
     */
    @Override
    protected boolean registerEventBus() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_patient_list);
        ButterKnife.bind(this);
        Bundle bundle = getIntent().getExtras();
        // Without extras the page type defaults to 1; with extras but no "fromPageType" key,
        // Bundle.getInt gives 0.
        if (bundle == null){
            fromPageType = 1;
        }else {
            fromPageType = bundle.getInt("fromPageType");
        }
        // initView sets the layout manager and swipe creator before initData attaches the adapter,
        // and both run before getData's response touches the adapter.
        initView();
        initData();
        getData();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(RefreshDataEvent refreshDataEvent) {
        String msg = refreshDataEvent.getMsg();
        // Any other RefreshDataEvent message is ignored.
        if (msg.equals("refresh_person")) {
            getData();
        }
    }

    public void initView(){
        QMUIStatusBarHelper.setStatusBarLightMode(this);
        topbar.setTitle("我的问诊人");
        topbar.addLeftBackImageButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        LinearLayoutManager manager = new LinearLayoutManager(context);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        myPatientList.setLayoutManager(manager);

        SwipeMenuCreator mSwipeMenuCreator = new SwipeMenuCreator() {
            @Override
            public void onCreateMenu(SwipeMenu leftMenu, SwipeMenu rightMenu, int position) {
                // One "删除" item, 200 pixels wide and as tall as the row, is added to the
                // right-side menu of every row.
                SwipeMenuItem deleteItem = new SwipeMenuItem(context);
                deleteItem.setBackgroundColor(context.getResources().getColor(R.color.bg_item_delete));
                deleteItem.setText("删除");
                deleteItem.setTextColor(context.getResources().getColor(R.color.white));
                deleteItem.setWidth(200);
                deleteItem.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
                rightMenu.addMenuItem(deleteItem);
            }
        };
        myPatientList.setSwipeMenuCreator(mSwipeMenuCreator);
    }

    public void initData(){
        mMyPatientListAdapter = new MyPatientListAdapter(context, mPatientBeanList);
        OnItemMenuClickListener mItemMenuClickListener = new OnItemMenuClickListener() {
            @Override
            public void onItemClick(SwipeMenuBridge menuBridge, int position) {
                // The swiped row is folded back before the delete request starts, and the patient
                // is read from the adapter by position.
                menuBridge.closeMenu();
                PatientBean item = mMyPatientListAdapter.getItem(position);
                deletePeople(item,position);
            }
        };
        myPatientList.setOnItemMenuClickListener(mItemMenuClickListener);
        myPatientList.setAdapter(mMyPatientListAdapter);
    }

    public void getData(){
        // Unlike the other requests on these screens, this one is a GET, and its response is
        // parsed as a JSON array.
        HttpParam httpParam = new HttpParam(UrlConfig.USER_CONSULER).json(true).get();
        HttpTask.with(this).param(httpParam).netHandle(this).request(new SimpleCallback<String>(){
            @Override
            public void onSuccess(String result, Map<String, String> headers) {
                super.onSuccess(result, headers);
                try{
                    List<PatientBean> patientBeans = JSONArray.parseArray(result.trim(), PatientBean.class);
                    if (DataUtil.isNotEmpty(patientBeans)){
                        // For example, 5 patients leave 3 slots, giving "已添加5人，还可以添加3人" with
                        // peopleFull false. At 8 or more, remaining is zero or below, so the fixed
                        // text is shown and peopleFull becomes true.
                        int remaining = maxPatientNum-patientBeans.size();
                        myPatientNumLl.setVisibility(View.VISIBLE);
                        if (remaining<=0){
                            peopleFull = true;
                            myPatientTxt.setText("已添加8人，还可以添加0人");
                        }else {
                            peopleFull = false;
                            myPatientTxt.setText("已添加"+patientBeans.size()+"人，还可以添加"+remaining+"人");
                        }

                        mMyPatientListAdapter.addAllData(patientBeans);
                    }else {
                        // Used when DataUtil.isNotEmpty rejects the list: the adapter still gets
                        // it, the count row is hidden and the no-people layout becomes the empty
                        // view.
                        mMyPatientListAdapter.addAllData(patientBeans);
                        myPatientNumLl.setVisibility(View.GONE);
                        mMyPatientListAdapter.setEmptyView(getEmptyView());
                    }
                }catch (NullPointerException e){
                    Logger.e("aaa MyPatientListActivity 获取问诊人数据失败："+e.getMessage());
                }
            }

            @Override
            public void onError(com.lib.net.error.Error error, Map<String, String> headers) {
                Logger.e("aaa MyPatientListActivity 获取问诊人数据失败："+error.getMessage());
                mMyPatientListAdapter.setEmptyView(getEmptyView());
            }
        });
    }

    /**
     * The patient's consulerId is appended to the delete URL. On success the list reloads from the
     * server; on failure the server message is logged and shown as a toast.
     */
    public void deletePeople(PatientBean bean, int position){
        HttpParam httpParam = new HttpParam(UrlConfig.DELETE_PATIENT+bean.getConsulerId()).json(true).post();
        HttpTask.with(this).param(httpParam).netHandle(this).request(new SimpleCallback<String>(){
            @Override
            public void onSuccess(String result, Map<String, String> headers) {
                super.onSuccess(result, headers);
                getData();
            }

            @Override
            public void onError(com.lib.net.error.Error error, Map<String, String> headers) {
                Logger.e("aaa MyPatientListActivity 删除问诊人失败："+error.getMessage());
                ToastUtils.showToast(error.getMessage());
            }
        });
    }

    public View getEmptyView(){
        // The view is inflated against the list so the layout's root params resolve, but with
        // attachToRoot false the adapter decides where it goes.
        return LayoutInflater.from(context).inflate(R.layout.layout_no_people, myPatientList, false);
    }

    @OnClick(R.id.my_patient_btn_add_submit)
    public void onViewClicked() {
        // Before the first successful load peopleFull is still false, so the add page opens.
        if (peopleFull){
            ToastUtils.showToast("添加问诊人已达上限");
        }else {
            CommonUtil.startActivity(context, AddPatientActivity.class);
        }
    }
}
