/*
 * Settings screen with a back button and rows that open the personal-info editor, the
 * user-agreement and privacy web pages, a confirm dialog for calling support, and logout.
 * ButterKnife routes the row clicks to one handler that switches on the view id. Logout clears the
 * login state through UserUtil, announces a LOGIN_OUT RefreshDataEvent on the default EventBus,
 * and closes the screen.
 */
package com.brivoto.tcky.ui.activity;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lib.config.Constant;
import com.lib.config.WebUrlConfig;
import com.lib.event.RefreshDataEvent;
import com.lib.other.UserUtil;
import com.lib.utils.CommonUtil;
import com.necer.ndialog.ConfirmDialog;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;
import com.brivoto.tcky.R;
import com.brivoto.tcky.base.BaseActivity;
import com.brivoto.tcky.manager.AppManager;

import org.greenrobot.eventbus.EventBus;

public class SettingActivity extends BaseActivity {

    @BindView(R.id.set_topbar)
    QMUITopBarLayout setTopBar;
    @BindView(R.id.set_btn_account)
    LinearLayout setBtnAccount;
    @BindView(R.id.set_btn_user_role)
    LinearLayout setBtnUserRole;
    @BindView(R.id.set_btn_tel)
    LinearLayout setBtnTel;
    @BindView(R.id.set_btn_privacy_role)
    LinearLayout setBtnPrivacyRole;
    @BindView(R.id.set_btn_score)
    LinearLayout setBtnScore;
    @BindView(R.id.set_btn_logout)
    QMUIRoundButton setBtnLogout;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The layout is inflated with no parent and kept, so the same view can be passed to
        // ButterKnife.bind as the source tree.
        View layoutView = LayoutInflater.from(this).inflate(R.layout.activity_setting, null);
        setContentView(layoutView);
        // The status bar is made translucent first, then switched to light mode so its icons stay
        // readable.
        QMUIStatusBarHelper.translucent(this);
        QMUIStatusBarHelper.setStatusBarLightMode(this);
        ButterKnife.bind(this, layoutView);
        initView();
    }

    public void initView() {
        setTopBar.addLeftBackImageButton().setOnClickListener(view -> finish());
        setTopBar.setTitle("设置");
    }

    /**
     * On API 23 and above, if the call permission is missing, it is requested with request code
     * 101 and the method returns without dialing. Nothing in this class places the call once the
     * permission is granted. Below API 23 it goes straight to ACTION_CALL.
     */
    public void callPhone(String phone) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            String[] permissions = {
                    Manifest.permission.CALL_PHONE,
            };
            for (String str : permissions) {
                if (this.checkSelfPermission(str) != PackageManager.PERMISSION_GRANTED) {
                    requestPermissions(permissions, 101);
                    return;
                }
            }
        }
        Intent phoneIntent = new Intent(Intent.ACTION_CALL);
        // A tel: URI tells ACTION_CALL which number to dial, here the service number from
        // resources.
        phoneIntent.setData(Uri.parse("tel:" + phone));
        startActivity(phoneIntent);
    }

    @OnClick({R.id.set_btn_tel, R.id.set_btn_account, R.id.set_btn_user_role, R.id.set_btn_privacy_role, R.id.set_btn_score, R.id.set_btn_logout})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.set_btn_account:// 修改个人信息
                CommonUtil.startActivity(context, PersonalInfoSetActivity.class);
                break;
            case R.id.set_btn_user_role:// 用户协议
                AppManager.getInstance().goWeb(context, WebUrlConfig.AGREEMENT_USER_REGISTER, "用户协议", "", true);
                break;
            case R.id.set_btn_tel:// 拨打电话
                // In this dialog the positive slot is labelled cancel and only dismisses it, while
                // the negative slot is labelled dial and calls callPhone with the same service
                // number shown as the message.
                new ConfirmDialog(context, true).setTtitle("联系客服")
                        .setMessage(context.getResources().getString(R.string.service_phone))
                        .setMessageSize(18).setPositiveButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                }).setNegativeButton("拨打电话", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        callPhone(context.getResources().getString(R.string.service_phone));
                    }
                })
                        .setDialogCornersRadius(15).create().show();
                break;
            case R.id.set_btn_privacy_role:// 隐私协议
                AppManager.getInstance().goWeb(context, WebUrlConfig.AGREEMENT_PRIVACY, "隐私协议", "", true);
                break;
            case R.id.set_btn_score:// 评分
                break;
            case R.id.set_btn_logout:
                // 退出登录
                UserUtil.getInstance().outLogin(context);
                // Other EventBus subscribers learn about the logout through this event, which is
                // posted after outLogin, and then the screen finishes.
                EventBus.getDefault().post(new RefreshDataEvent(Constant.LOGIN_OUT));
                finish();
                break;
        }
    }
}
