/*
 * Builds a doctor-prescribing hub from three separate requests started in onCreate: the
 * quick-consultation price, a paged grid of hot departments, and a list of recommended doctors.
 * Each successful response fills its own section or hides that section when there is nothing to
 * show. Each failure is only logged. Tapping a department opens DepartmentDoctorListActivity with
 * that department's id and name. Tapping a doctor opens a web page keyed by doctorId. The two
 * bound buttons open the consultation screen or the medicine shop page.
 */
package com.brivoto.tcky.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.lib.config.UrlConfig;
import com.lib.config.WebUrlConfig;
import com.lib.net.HttpParam;
import com.lib.net.HttpTask;
import com.lib.net.callback.SimpleCallback;
import com.lib.uicomponent.holder.AbstractHolder;
import com.lib.uicomponent.holder.PageMenuViewHolderCreator;
import com.lib.uicomponent.view.IndicatorView3;
import com.lib.uicomponent.view.PageMenuLayout;
import com.lib.uicomponent.wedgit.ScreenUtil;
import com.lib.utils.CommonUtil;
import com.lib.utils.DataUtil;
import com.lib.utils.Logger;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;
import com.qmuiteam.qmui.widget.QMUIRadiusImageView2;
import com.qmuiteam.qmui.widget.QMUITopBar;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundRelativeLayout;
import com.brivoto.tcky.R;
import com.brivoto.tcky.base.BaseActivity;
import com.brivoto.tcky.manager.AppManager;
import com.brivoto.tcky.model.ClinicBean;
import com.brivoto.tcky.model.DoctorBean;
import com.brivoto.tcky.model.DoctorsRecommendBean;
import com.brivoto.tcky.ui.adaptor.DoctorsRecommendAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DoctorPrescribingActivity extends BaseActivity {

    @BindView(R.id.topbar)
    QMUITopBar topbar;
    @BindView(R.id.hot_clinic_list)
    PageMenuLayout hotClinicList;
    @BindView(R.id.hot_clinic_list_indicator)
    IndicatorView3 hotClinicListIndicator;
    @BindView(R.id.btn_rapid_interrogation_price)
    TextView btnRapidInterrogationPrice;
    @BindView(R.id.hot_clinic_ll)
    LinearLayout hotClinicLl;
    @BindView(R.id.famous_doctor_list)
    RecyclerView famousDoctorList;
    @BindView(R.id.famous_doctor_ll)
    LinearLayout famousDoctorLl;
    @BindView(R.id.btn_rapid_interrogation)
    QMUIRoundRelativeLayout btnRapidInterrogation;
    @BindView(R.id.btn_buy_medicine)
    QMUIRoundRelativeLayout btnBuyMedicine;
    /**
     * Replaced by each hot-department response and handed to the page grid.
     */
    private List<ClinicBean> mClinicBeans;
    /**
     * Never changed in this class, so only the first page of recommended doctors is ever
     * requested.
     */
    private int pageNum = 1;
    private int pageSize = 10;
    /**
     * Responses are appended here, and the adapter built in initDoctorList wraps this list.
     */
    private List<DoctorBean> mDoctorBeans = new ArrayList<>();
    private DoctorsRecommendAdapter mDoctorsRecommendAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_doctor_prescribing);
        ButterKnife.bind(this);
        initView();
        // The three requests do not depend on one another, and each callback touches only its own
        // views.
        getQuickAmount();
        getHotClinic();
        getRecommendDoctors(pageNum, pageSize);
    }

    public void initView() {
        QMUIStatusBarHelper.setStatusBarLightMode(this);
        topbar.setTitle("医生开方");
        topbar.addLeftBackImageButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    public void getHotClinic() {
        HttpParam param = new HttpParam(UrlConfig.HOT_DEPT).json(true).get();
        HttpTask.with(DoctorPrescribingActivity.this).param(param).netHandle(DoctorPrescribingActivity.this)
                .request(new SimpleCallback<String>() {
                    @Override
                    public void onSuccess(String response, Map<String, String> headers) {
                        super.onSuccess(response, headers);
                        try {
                            // The body is expected to be a JSON array of ClinicBean objects.
                            mClinicBeans = JSONArray.parseArray(response, ClinicBean.class);
                            // An empty department list hides the whole hot-department block, not
                            // just the grid.
                            if (DataUtil.isNotEmpty(mClinicBeans)) {
                                initClinicList(mClinicBeans);
                            } else {
                                hotClinicLl.setVisibility(View.GONE);
                            }
                        } catch (NullPointerException npe) {
                            Logger.e("aaa DoctorPrescribingActivity 获取热门诊室分类数据失败：" + npe.getMessage());
                        }
                    }

                    @Override
                    public void onError(com.lib.net.error.Error e, Map<String, String> headers) {
                        Logger.e("aaa DoctorPrescribingActivity 获取热门诊室分类数据失败：" + e.getMessage());
                    }
                });
    }

    private void initClinicList(List<ClinicBean> list) {
        // The grid splits the list into pages, and each item gets a holder inflated from
        // item_product_category.
        hotClinicList.setPageDatas(list, new PageMenuViewHolderCreator() {
            @Override
            public int getLayoutId() {
                return R.layout.item_product_category;
            }

            @Override
            public AbstractHolder createHolder(View itemView) {
                return new AbstractHolder<ClinicBean>(itemView) {

                    private TextView entranceNameTextView;
                    private QMUIRadiusImageView2 entranceIconImageView;

                    @Override
                    protected void initView(View rootView) {
                        entranceIconImageView = rootView.findViewById(R.id.iv);
                        entranceNameTextView = rootView.findViewById(R.id.tv);
                        // Each cell is a quarter of the screen width tall, so a screen 1080 px
                        // wide gives (int)(1080 / 4f) = 270 px.
                        rootView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT
                                , (int) (ScreenUtil.getScreenWidth() / 4f)));
                    }

                    @Override
                    public void bindView(RecyclerView.ViewHolder holder, final ClinicBean data, int position) {
                        entranceNameTextView.setText(data.getDeptName());
                        Glide.with(context).load(data.getDeptPic()).into(entranceIconImageView);
                        holder.itemView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // These two extras are exactly the keys
                                // DepartmentDoctorListActivity reads in its onCreate.
                                if (data != null) {
                                    Bundle bundle = new Bundle();
                                    bundle.putInt("deptId", data.getDeptId());
                                    bundle.putString("deptName", data.getDeptName());
                                    CommonUtil.startActivity(context, DepartmentDoctorListActivity.class, bundle);
                                }
                            }
                        });
                    }
                };
            }

        });
        // The page count is read only after setPageDatas, so the indicator gets one dot per page
        // of the grid, and selecting a page moves the highlighted dot.
        hotClinicListIndicator.setIndicatorCount(hotClinicList.getPageCount());
        hotClinicList.setOnPageListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                hotClinicListIndicator.setCurrentIndicator(position);
            }
        });
    }

    public void getRecommendDoctors(int current, int size) {
        // Same list endpoint as the department screen, but filtered by isRecommend=true and
        // without a deptId.
        HttpParam param = new HttpParam(UrlConfig.DOCTOR_LIST + "?isRecommend=true&pageNum=" + current + "&pageSize=" + size).json(true).get();
        HttpTask.with(DoctorPrescribingActivity.this).param(param).netHandle(DoctorPrescribingActivity.this)
                .request(new SimpleCallback<String>() {
                    @Override
                    public void onSuccess(String response, Map<String, String> headers) {
                        super.onSuccess(response, headers);
                        try {
                            DoctorsRecommendBean bean = JSONObject.parseObject(response, DoctorsRecommendBean.class);
                            // ArrayList.addAll throws NullPointerException on a null list, and
                            // that exception is only logged. The emptiness check is on the
                            // accumulated list, so the section is hidden only if no doctors were
                            // ever added.
                            mDoctorBeans.addAll(bean.getList());
                            if (DataUtil.isNotEmpty(mDoctorBeans)) {
                                initDoctorList(mDoctorBeans);
                            } else {
                                famousDoctorLl.setVisibility(View.GONE);
                            }
                        } catch (NullPointerException npe) {
                            Logger.e("aaa DoctorPrescribingActivity 获取名医推荐数据失败：" + npe.getMessage());
                        }
                    }

                    @Override
                    public void onError(com.lib.net.error.Error e, Map<String, String> headers) {
                        Logger.e("aaa DoctorPrescribingActivity 获取名医推荐数据失败：" + e.getMessage());
                    }
                });
    }

    public void initDoctorList(List<DoctorBean> mDoctorBeans) {
        // Turning off vertical scrolling means the list never scrolls by itself and lays out all
        // its rows at once.
        LinearLayoutManager layoutManager = new LinearLayoutManager(context) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        famousDoctorList.setLayoutManager(layoutManager);
        mDoctorsRecommendAdapter = new DoctorsRecommendAdapter(context, mDoctorBeans);
        mDoctorsRecommendAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                // The position from the click is mapped back to the bean through the adapter
                // rather than through the list passed in.
                DoctorBean doctorBean = mDoctorsRecommendAdapter.getItem(position);
                Logger.i("医生doctorId:" + doctorBean.getDoctorId());
                AppManager.getInstance().goWeb(context, WebUrlConfig.DOCTOR_INFO + "?doctorId=" + doctorBean.getDoctorId());
            }
        });
        famousDoctorList.setAdapter(mDoctorsRecommendAdapter);
    }

    public void getQuickAmount() {
        HttpParam param = new HttpParam(UrlConfig.QUICK_AMOUNT).json(true).get();
        HttpTask.with(DoctorPrescribingActivity.this).param(param).netHandle(DoctorPrescribingActivity.this)
                .request(new SimpleCallback<String>() {
                    @Override
                    public void onSuccess(String response, Map<String, String> headers) {
                        super.onSuccess(response, headers);
                        try {
                            // The body is expected to be an object with a numeric price field.
                            JSONObject json = JSON.parseObject(response);
                            Double price = json.getDouble("price");
                            // A missing price makes getDouble return null, and unboxing it here
                            // throws a NullPointerException that is only logged. A price of zero
                            // shows the free label; otherwise the value is prefixed with "¥", so
                            // 10 is shown as "¥10.0".
                            if (price == 0.0) {
                                btnRapidInterrogationPrice.setVisibility(View.VISIBLE);
                                btnRapidInterrogationPrice.setText("限时免费");
                            } else {
                                btnRapidInterrogationPrice.setVisibility(View.VISIBLE);
                                btnRapidInterrogationPrice.setText("¥" + price);
                            }
                        } catch (NullPointerException npe) {
                            Logger.e("aaa DoctorPrescribingActivity 获取快速问诊价格失败：" + npe.getMessage());
                        }
                    }

                    @Override
                    public void onError(com.lib.net.error.Error e, Map<String, String> headers) {
                        Logger.e("aaa DoctorPrescribingActivity 获取快速问诊价格失败：" + e.getMessage());
                    }
                });
    }

    /**
     * Both buttons share this handler, which tells them apart by view id.
     */
    @OnClick({R.id.btn_rapid_interrogation, R.id.btn_buy_medicine})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_rapid_interrogation:
                Bundle bundle = new Bundle();
                // ConsultDoctorActivity receives doctorType 0 through its extras.
                bundle.putInt("doctorType", 0);
                CommonUtil.startActivity(context, ConsultDoctorActivity.class,bundle);
                break;
            case R.id.btn_buy_medicine:
                // The shop page is opened with recipeType=1 in its query.
                AppManager.getInstance().goWeb(context, WebUrlConfig.MORE_SHOP + "?recipeType=1");
                break;
        }
    }
}
