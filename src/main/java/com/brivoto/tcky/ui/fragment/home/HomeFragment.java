/*
 * Builds the home screen: a five-page pager that cannot be swiped, whose pages are controller
 * views, plus a bottom radio bar kept in step with it and a location client. initPagers fills the
 * page map that the adapter reads. initEvent links the bar buttons and the pager in both
 * directions. initLoc starts periodic location fixes, which onLocationChanged saves to preferences
 * and rebroadcasts. onEvent receives RefreshDataEvent messages on the main thread and writes
 * address, login, profile and navigation changes straight into fields of the controllers that
 * initPagers created. onDestroyView ends the bus subscriptions and the location client.
 */
package com.brivoto.tcky.ui.fragment.home;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.bumptech.glide.Glide;
import com.lib.config.Constant;
import com.lib.config.UrlConfig;
import com.lib.event.RefreshDataEvent;
import com.lib.net.HttpParam;
import com.lib.net.HttpTask;
import com.lib.net.callback.SimpleCallback;
import com.lib.utils.Logger;
import com.lib.utils.SPManager;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;
import com.qmuiteam.qmui.widget.QMUIViewPager;
import com.qmuiteam.qmui.widget.QMUIWindowInsetLayout;
import com.brivoto.tcky.R;
import com.brivoto.tcky.base.BaseFragment;
import com.brivoto.tcky.model.AddressBean;
import com.brivoto.tcky.model.UserInfoBean;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * description: 首页
 */
public class HomeFragment extends BaseFragment implements AMapLocationListener{
    private final static String TAG = HomeFragment.class.getSimpleName();
    @BindView(R.id.pager)
    QMUIViewPager pager;
    @BindView(R.id.home_btn_nav_express)
    RadioButton homeBtnNavExpress;
    @BindView(R.id.home_btn_nav_member)
    RadioButton homeBtnNavMember;
    @BindView(R.id.home_btn_nav_same_city)
    RadioButton homeBtnNavSameCity;
    @BindView(R.id.home_btn_nav_same_city_hide)
    RadioButton homeBtnNavSameCityHide;
    @BindView(R.id.home_btn_nav_orders)
    RadioButton homeBtnNavOrders;
    @BindView(R.id.home_btn_nav_me)
    RadioButton homeBtnNavMe;
    @BindView(R.id.ll_bottom)
    RadioGroup llBottom;
    @BindView(R.id.member_btn_wechatShare)
    TextView memberBtnWechatShare;

    /**
     * Holds the page views keyed by Pager. It is filled once in initPagers, and the adapter reads
     * it for both its item count and its items.
     */
    private HashMap<Pager, QMUIWindowInsetLayout> mPages;
    /**
     * The declaration order matches pager positions 0 to 4, which are also the positions used by
     * the bottom bar and the GO_PAGE event.
     */
    enum Pager {
        EXPRESS, MEMBER, SAME_CITY, ORDER, ME;
        /**
         * Maps a pager position back to its page, so 3 gives ORDER. Any position outside 0 to 4,
         * such as -1 or 7, falls back to SAME_CITY.
         */
        public static Pager getPagerFromPositon(int position) {
            switch (position) {
                case 4:
                    return ME;
                case 3:
                    return ORDER;
                case 2:
                    return SAME_CITY;
                case 1:
                    return MEMBER;
                case 0:
                    return EXPRESS;
                default:
                    return SAME_CITY;
            }
        }
    }
    @Override
    protected View onCreateView() {
        // The layout is inflated without a parent, and the cast requires the layout's root to be a
        // QMUIWindowInsetLayout.
        QMUIWindowInsetLayout view = (QMUIWindowInsetLayout) LayoutInflater.from
                (getActivity()).inflate(R.layout.fragment_home, null);
        // Binding must run first, because initPagers and initEvent both use the bound pager and
        // buttons.
        ButterKnife.bind(this, view);
        EventBus.getDefault().register(this);
        // These flags let content lay out under the status bar, which is why onPageScrolled
        // switches the status bar's dark or light mode for each page.
        getBaseFragmentActivity().getFragmentContainerView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        // Pages are built before the listeners are attached. initLoc comes last, so fixes arrive
        // only after the controllers exist.
        initPagers();
        initEvent();
        initLoc();
        return view;
    }
    /**
     * Created in initLoc and destroyed in onDestroyView. Each new view creates a fresh client.
     */
    private AMapLocationClient mLocationClient = null;

    /**
     * Starts continuous high-accuracy location every 20000 ms (20 s), and this fragment receives
     * each fix until onDestroyView destroys the client.
     */
    private void initLoc(){
        mLocationClient = new AMapLocationClient(getContext());
        AMapLocationClientOption locationOption = new AMapLocationClientOption();
        //设置定位监听
        mLocationClient.setLocationListener(this);
        //设置为高精度定位模式
        locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        //设置定位间隔,单位毫秒
        locationOption.setInterval(20000);
        locationOption.setWifiActiveScan(true);
        //设置定位参数
        mLocationClient.setLocationOption(locationOption);
        //启动定位
        mLocationClient.startLocation();
    }
    /**
     * Same-city is selected through a hidden twin button that sits in the radio group. Each
     * listener below updates another, and the loops end because CompoundButton.setChecked notifies
     * only when the state actually changes.
     */
    public void initEvent() {

        llBottom.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Choosing any other page unchecks the visible same-city button. When the hidden
                // twin is checked, the visible button is checked too and page 2 is shown.
                switch (checkedId) {
                    case R.id.home_btn_nav_express:
                        homeBtnNavSameCity.setChecked(false);
                        pager.setCurrentItem(0, false);
                        break;
                    case R.id.home_btn_nav_member:
                        homeBtnNavSameCity.setChecked(false);
                        pager.setCurrentItem(1, false);
                        break;
                    case R.id.home_btn_nav_orders:
                        homeBtnNavSameCity.setChecked(false);
                        pager.setCurrentItem(3, false);
                        break;
                    case R.id.home_btn_nav_me:
                        homeBtnNavSameCity.setChecked(false);
                        pager.setCurrentItem(4, false);
                        break;
                    case R.id.home_btn_nav_same_city_hide:
                        homeBtnNavSameCity.setChecked(true);
                        pager.setCurrentItem(2, false);
                        break;
                }
            }
        });

        // 同城
        homeBtnNavSameCity.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Mirrors the visible button's state onto the hidden twin. When the twin becomes
                // checked, the group listener above moves to page 2.
                if (isChecked) {
                    homeBtnNavSameCityHide.setChecked(true);
                } else {
                    homeBtnNavSameCityHide.setChecked(false);
                }
            }
        });

        /**
         * 切换页面显示的图标
         */
        pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                // The pager calls this while it scrolls, and setCurrentItem also triggers it, so
                // the bar follows every page change. Page 3 (orders) gets a light status bar and
                // the other pages get a dark one.
                switch (position) {
                    case 0:
                        homeBtnNavExpress.setChecked(true);
                        QMUIStatusBarHelper.setStatusBarDarkMode(getActivity());
                        break;
                    case 1:
                        homeBtnNavMember.setChecked(true);
                        QMUIStatusBarHelper.setStatusBarDarkMode(getActivity());
                        break;
                    case 2:
                        homeBtnNavSameCity.setChecked(true);
                        QMUIStatusBarHelper.setStatusBarDarkMode(getActivity());
                        break;
                    case 3:
                        homeBtnNavOrders.setChecked(true);
                        QMUIStatusBarHelper.setStatusBarLightMode(getActivity());
                        break;
                    case 4:
                        homeBtnNavMe.setChecked(true);
                        QMUIStatusBarHelper.setStatusBarDarkMode(getActivity());

                        break;
                }
            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    /**
     * Serves the controller views from mPages. Each view is also its own page key, so
     * isViewFromObject compares by identity, and destroyItem detaches the same view so it can be
     * added again later.
     */
    private PagerAdapter mPagerAdapter = new PagerAdapter() {
        // Snapshot of getCount taken at the last notifyDataSetChanged. It stays 0 until that
        // method is called.
        private int mChildCount = 0;
        @Override
        public int getCount() {
            return mPages.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The position is turned into a Pager, and the view for that Pager is attached filling
            // the container.
            QMUIWindowInsetLayout view = mPages.get(Pager.getPagerFromPositon(position));
            container.addView(view, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            return view;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(Object object) {
            // While the snapshot is 0, every page reports POSITION_NONE, so the pager rebuilds its
            // pages. Otherwise the default answer, POSITION_UNCHANGED, keeps them.
            if (mChildCount == 0) {
                return POSITION_NONE;
            }
            return super.getItemPosition(object);
        }

        @Override
        public void notifyDataSetChanged() {
            // The count is taken before the pager is notified, so getItemPosition sees the new
            // size during the refresh.
            mChildCount = getCount();
            super.notifyDataSetChanged();
        }

    };
    private ExpressController mExpressController;
    private MemberController mMemberController;
    private SameCityController mSameCityController;
    private MeController mMeController;
    private OrderController mOrderController;
    /**
     * 初始化Pager与事件
     */
    private void initPagers() {
        // With swiping off, pages change only through the bar, onViewClicked or events.
        pager.setSwipeable(false);

        // Shared by all five controllers, so that any page can open a new fragment on top of the
        // home fragment.
        BaseController.HomeControlListener homeControlListener=new BaseController.HomeControlListener() {
            @Override
            public void startFragment(BaseFragment controller) {
                HomeFragment.this.startFragment(controller);
            }

            @Override
            public void startFragment(Class<? extends BaseFragment> clazz) {
                try {
                    // Uses the class's public no-argument constructor. If that fails, the trace is
                    // printed and nothing opens.
                    BaseFragment baseFragment = clazz.newInstance();
                    startFragment(baseFragment);
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (Fragment.InstantiationException e) {
                    e.printStackTrace();
                } catch (java.lang.InstantiationException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void startFragment(Class<? extends BaseFragment> clazz, Bundle bundle) {
                try {
                    // The arguments are attached before the fragment starts, so it can read them
                    // when it is created. Any exception is only printed.
                    BaseFragment baseFragment = clazz.newInstance();
                    baseFragment.setArguments(bundle);
                    startFragment(baseFragment);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        };

        //开始定位
        SPManager.sPutBoolean(Constant.AMAP_IS_STOP_LOCATION, false);
        // The flag cleared just above gates onLocationChanged, which saves and broadcasts fixes
        // only while the flag is false. Each controller is a page view in its own right and is
        // stored under its Pager key.
        mPages = new HashMap<>();
        //------------------------------- 快递首页 ------------------------------//
        mExpressController = new ExpressController(getActivity(), getBaseFragmentActivity());
        mExpressController.setHomeControlListener(homeControlListener);
        mPages.put(Pager.EXPRESS, mExpressController);

        //------------------------------- 会员权益 ------------------------------//
        mMemberController = new MemberController(getActivity(), getBaseFragmentActivity());
        mMemberController.setHomeControlListener(homeControlListener);
        mPages.put(Pager.MEMBER, mMemberController);

        //------------------------------- 同城异城 ------------------------------//
        mSameCityController= new SameCityController(getActivity(), getBaseFragmentActivity());
        mSameCityController.setHomeControlListener(homeControlListener);
        mPages.put(Pager.SAME_CITY, mSameCityController);

        //------------------------------- 订单 ------------------------------//
        mOrderController = new OrderController(getActivity(), getChildFragmentManager(), getBaseFragmentActivity());
        mOrderController.setHomeControlListener(homeControlListener);
        mPages.put(Pager.ORDER, mOrderController);

        //------------------------------- 我的 ------------------------------//
        mMeController = new MeController(getActivity(), getBaseFragmentActivity());
        mMeController.setHomeControlListener(homeControlListener);
        mPages.put(Pager.ME, mMeController);

        // The adapter is attached only after the map is complete, because getCount reads
        // mPages.size() (5 here).
        pager.setAdapter(mPagerAdapter);
        // The screen opens on the same-city page.
        pager.setCurrentItem(2);
    }

    /**
     * 本类的事件接收
     * @param event
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(RefreshDataEvent event) {
        // Every message check below is a separate if, so one event passes through all of them.
        // Because the subscription is sticky, the most recent posted event is also delivered as
        // soon as the fragment registers.
        Logger.i("==============homeFragment=================");
        if (event.getMsg().equals(Constant.AMAP_RECEIVE_ADDRESS)){
            // The event carries an AddressBean. Its name and coordinates go into both the
            // same-city and the express page, and only the same-city page reloads its nearby data.
            // Note that the arguments are passed as longitude first, then latitude.
            AddressBean address=(AddressBean)event.getObj();
            //更新同城异城的首页地址
            mSameCityController.sameCityBtnLocation.setText(address.getName());
            mSameCityController.tvCity.setText(address.getName());
            mSameCityController.lat = address.getLat();
            mSameCityController.lng = address.getLng();
            mSameCityController.cityCode = address.getCityCode();
            mSameCityController.getNeighborData(mSameCityController.lng, mSameCityController.lat, mSameCityController.cityCode);
            //更新首页地址
            mExpressController.expressBtnLocation.setText(address.getName());
            mExpressController.tvCity.setText(address.getName());
            mExpressController.lat = address.getLat();
            mExpressController.lng = address.getLng();
            mExpressController.cityCode = address.getCityCode();
        }
        if (event.getMsg().equals("RESET_ADDRESS")){
            // Reloads the same-city data from the coordinates that onLocationChanged last saved.
            // The labels show the event's data text.
            mSameCityController.getNeighborData(SPManager.sGetString(Constant.AMAP_LNG),SPManager.sGetString(Constant.AMAP_LAT),SPManager.sGetString(Constant.AMAP_CITY_CODE));
            mSameCityController.tvCity.setText(event.getData());
            mSameCityController.sameCityBtnLocation.setText(event.getData());
            mExpressController.tvCity.setText(event.getData());
            mExpressController.expressBtnLocation.setText(event.getData());
        }

        if (event.getMsg().equals(Constant.GO_PAGE)){
            // Only the strings "0" to "4" select a page, so "3" gives index 3 and opens the orders
            // page. Any other string leaves the index at -1, and no page changes.
            int index = -1;
            switch (event.getData()){
                case "0":
                    index = 0; break;
                case "1":
                    index = 1; break;
                case "2":
                    index = 2; break;
                case "3":
                    index = 3; break;
                case "4":
                    index = 4; break;
            }

            switch (index) {
                case 0:
                    pager.setCurrentItem(0, false);
                    break;
                case 1:
                    pager.setCurrentItem(1, false);
                    break;
                case 2:
                    pager.setCurrentItem(2, false);
                    break;
                case 3:
                    pager.setCurrentItem(3, false);
                    break;
                case 4:
                    pager.setCurrentItem(4, false);
                    break;
            }
        }

        if (event.getMsg().equals(Constant.LOGIN_OUT)){
            //清除首页地址
            mExpressController.initData();
            //置空会员
            mMemberController.llNoLogin.setVisibility(View.VISIBLE);
            mMemberController.llLogined.setVisibility(View.GONE);
            mMemberController.memberLlInviteRecord.setVisibility(View.GONE);//注销时隐藏邀请记录
            mMemberController.setNotLoginData();
            //隐藏同城活动组件
            mSameCityController.sameCityModule1.setVisibility(View.GONE);
            mSameCityController.sameCityBanner1News.setVisibility(View.GONE);
            mSameCityController.sameCityMessageNums.setVisibility(View.GONE);
            //隐藏订单列表
            mOrderController.llLogined.setVisibility(View.GONE);
            mOrderController.llNoLogin.setVisibility(View.VISIBLE);
            mOrderController.btnServiceOrders.setVisibility(View.GONE);
            //置空头像
            mMeController.setNotLoginData();
        }

        if (event.getMsg().equals(Constant.SP_FINISH_LOGIN)){
            //显示会员
            mMemberController.llLogined.setVisibility(View.VISIBLE);
            mMemberController.llNoLogin.setVisibility(View.GONE);
            mMemberController.memberLlInviteRecord.setVisibility(View.VISIBLE);
            //显示同城活动组件
            mSameCityController.sameCityModule1.setVisibility(View.VISIBLE);
            mSameCityController.sameCityBanner1News.setVisibility(View.VISIBLE);
            mSameCityController.getUnReadMessage();
            //显示订单列表
            mOrderController.llLogined.setVisibility(View.VISIBLE);
            mOrderController.btnServiceOrders.setVisibility(View.VISIBLE);
            mOrderController.llNoLogin.setVisibility(View.GONE);//登录后隐藏登录提示
            getUserData();
        }

        if(event.getMsg().equals(Constant.EVENT_USER_ACCOUNT)){
            //更新头像和昵称
            if(!TextUtils.isEmpty(event.getData())) {
                //更新信息
                UserInfoBean userInfoBean = JSONObject.parseObject(event.getData(), UserInfoBean.class);
                Glide.with(context).load(userInfoBean.getIcon()).into(mMemberController.userImg);
                mMemberController.userName.setText("昵称："+userInfoBean.getNickname());
                Glide.with(context).load(userInfoBean.getIcon()).into(mMeController.userImg);
                mMeController.userNickanme.setText("昵称："+userInfoBean.getNickname());
            }
        }

        if (event.getMsg().equals(Constant.EVENT_SELECT_UNPAY_ORDER)){
            // Both branches open page 3 and then choose a sub-page in the orders page. Because
            // they are joined by else-if, only one of them can run for an event.
            pager.setCurrentItem(3,false);
            // 跳转到指定界面
            if (mOrderController!=null){
                mOrderController.specifyUnPayPage();
            }
        } else if (event.getMsg().equals(Constant.EVENT_SELECT_WX_PAY_ORDER)){
            pager.setCurrentItem(3,false);
            // 跳转到指定界面
            if (mOrderController!=null){
                mOrderController.specifyPayPage();
            }
        }
    }

    /**
     * 获取用户余额和头像等信息
     */
    public void getUserData(){
        // Sends a JSON POST to the user lookup URL. On success it stores the user id and then
        // refreshes the same-city, member and "me" pages in that order.
        final HttpParam httpParam = new HttpParam(UrlConfig.USER_FIND).json(true).post();
        HttpTask.with(this).param(httpParam).netHandle(this).request(new SimpleCallback<String>() {
            @Override
            public void onSuccess(String response, Map<String, String> headers) {
                super.onSuccess(response, headers);
                if (response != null) {
                    UserInfoBean userInfoBean = JSONObject.parseObject(response, UserInfoBean.class);
                    // The id is saved as text, so an id of 42 is stored as "42".
                    SPManager.sPutString(Constant.USER_ID,userInfoBean.getUserId()+"");
                    //更新同城异城
                    mSameCityController.initData();
                    //更新会员
                    mMemberController.setLoginedData(userInfoBean);
                    //获取权益
                    mMemberController.getMemberData();
                    // Loads the first page of invited users, 10 at a time.
                    mMemberController.getInvitedUsers(1, 10);
                    //更新个人中心
                    mMeController.setLoginedData(userInfoBean);
                    mMeController.getUnReadCount();
                }
            }
            @Override
            public void onError(com.lib.net.error.Error error, Map<String, String> headers) {
                // A failure is only logged, and the logged-in layout stays without user data.
                Logger.e("aaa HomeFagment 获取用户信息数据失败："+error.getMessage());
            }
        });
    }


    /**
     * 返回同城异城 激活底部
     */
    @OnClick(R.id.home_btn_nav_same_city)
    public void onViewClicked() {
        // Checking the visible button also checks the hidden twin and switches to page 2. The
        // other four buttons are then unchecked so that only same-city appears selected.
        homeBtnNavSameCity.setChecked(true);
        pager.setCurrentItem(2, false);
        homeBtnNavExpress.setChecked(false);
        homeBtnNavMember.setChecked(false);
        homeBtnNavOrders.setChecked(false);
        homeBtnNavMe.setChecked(false);
    }
    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {

        // Only a fix with error code 0 is used. Any other fix is logged with its code and message.
        if (aMapLocation != null) {
            if (aMapLocation.getErrorCode() == 0) {
                Double geoLat = aMapLocation.getLatitude();
                Double geoLng = aMapLocation.getLongitude();
                String cityName = aMapLocation.getCity();

                // While the stop flag is false, every successful fix overwrites the saved location
                // as strings, so a latitude of 31.2 is stored as "31.2". The sticky post means
                // subscribers that register later still receive the newest location.
                if (!SPManager.sGetBoolean(Constant.AMAP_IS_STOP_LOCATION)) {
                    SPManager.sPutString(Constant.AMAP_LAT, geoLat+"");
                    SPManager.sPutString(Constant.AMAP_LNG, geoLng+"");
                    SPManager.sPutString(Constant.AMAP_CITY, cityName);
                    SPManager.sPutString(Constant.AMAP_ADDRESS, aMapLocation.getPoiName());
                    SPManager.sPutString(Constant.AMAP_CITY_CODE, aMapLocation.getCityCode());
                    EventBus.getDefault().postSticky(new RefreshDataEvent(Constant.REFRESH_CITY_LOACTION));
                }
            } else {
                Logger.e("aaa HomeController onLocationChanged line:380  "+aMapLocation.getErrorCode()+" "+aMapLocation.getErrorInfo());
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregistering here stops bus events from reaching views that no longer exist.
        EventBus.getDefault().unregister(this);
        // The pages made in initPagers registered themselves; they go with this view.
        EventBus.getDefault().unregister(mExpressController);
        EventBus.getDefault().unregister(mSameCityController);
        EventBus.getDefault().unregister(mOrderController);
        // Stops the fixes started in initLoc; a new view starts its own client.
        mLocationClient.onDestroy();
    }

}
