/*
 * Decides what happens at launch before MainActivity opens. It stores the status bar height, then
 * shows a consent dialog unless SP_APP_AGREE is already true. Agreeing saves that flag, so later
 * launches skip straight to the permission check. Once the permissions are held, or after any
 * answer to the permission request, initStart opens MainActivity and finishes this activity.
 */
package com.brivoto.tcky.ui.activity;

import android.Manifest;
import android.os.Build;
import android.os.Bundle;

import com.lib.config.Constant;
import com.lib.config.WebUrlConfig;
import com.lib.other.UserUtil;
import com.lib.utils.CommonUtil;
import com.lib.utils.Logger;
import com.lib.utils.SPManager;
import com.brivoto.tcky.MainActivity;
import com.brivoto.tcky.base.BaseActivity;
import com.brivoto.tcky.manager.AppManager;
import com.brivoto.tcky.ui.dialog.RegisterDialog;
import com.brivoto.tcky.util.StatusBarUtils;

import io.rong.imkit.utilities.PermissionCheckUtil;

import java.util.Arrays;

public class LauncherActivity extends BaseActivity {

    /**
     * Launch time in milliseconds, set in onCreate and subtracted in initStart to log startup
     * duration.
     */
    private long start;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.e("aaa StartActivity onCreate line:55  电商开始时间" + start +" " + UserUtil.getInstance().getRid());
        start = System.currentTimeMillis();
        // Saved before the consent branch, so the height is stored on every launch, even when the
        // dialog is still pending.
        SPManager.sPutInt(Constant.STATUS_BAR_HIGHT, StatusBarUtils.getStatusBarHeight(context));
        if (SPManager.sGetBoolean(Constant.SP_APP_AGREE, false)) {
            checkPermission();
        } else {
            RegisterDialog.Builder builder = new RegisterDialog.Builder(LauncherActivity.this);
            builder.setMessage("    欢迎使用同城快药！我们非常重视您的个人信息和隐私保护。在您使用服务之前，我们会收集并使用到您的个人信息，\n我们会严格按照政策要求保护您的个人信息。未经允许，我们不会向第三方披露您的信息。\n为保障您正常使用，请认真阅读\n<font color='#607DF0'>\n《同城快药隐私协议》\n</font>\n和<font color='#607DF0'>《同城快药用户协议》</font>\n全部条款，充分理解协议中的条款内容后点击同意开始接受我们的服务。");
            builder.setOnDialogClickListener(new RegisterDialog.OnDialogClickListener() {
                @Override
                public void onLeftClick() {
                    // Declining the agreement ends the whole process.
                    System.exit(0);
                    finish();
                }

                @Override
                public void onRightClick() {
                    // The flag is written before the permission check, so acceptance persists
                    // whatever happens with permissions.
                    SPManager.sPutBoolean(Constant.SP_APP_AGREE, true);
                    checkPermission();
                }

                @Override
                public void onContentClick() {
                    // Tapping the message text opens the agreement page through AppManager.
                    AppManager.getInstance().goWeb(LauncherActivity.this, WebUrlConfig.AGREEMENT_USER_REGISTER, "用户协议和隐私协议");
                }
            });
            builder.build().show();
        }

    }
    /**
     * Finishing after starting MainActivity removes this screen from the back stack, so back from
     * MainActivity does not return here.
     */
    private void initStart(){
        Logger.e("aaa 电商start启动时间 " + (System.currentTimeMillis() - start));
        CommonUtil.startActivity(context, MainActivity.class);
        finish();
    }

    /**
     * 检查手机权限
     */
    private void checkPermission() {
        // Six permissions are listed; on Android 11 and later the filter leaves five.
        String[] permissionList = {Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_BACKGROUND_LOCATION, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
        // From Android 11 the system ignores a request that asks for background location together
        // with foreground location, so there background location is left out.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            permissionList = Arrays.stream(permissionList).filter(permission -> !Manifest.permission.ACCESS_BACKGROUND_LOCATION.equals(permission)).toArray(String[]::new);
        }
        // The request uses code 10, the same value onRequestPermissionsResult checks.
        if (PermissionCheckUtil.checkPermissions(this, permissionList)) {
            //有权限进操作下一步
            initStart();
        } else {
            //开始申请权限
            PermissionCheckUtil.requestPermissions(this, permissionList, 10);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, final String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Startup continues on code 10 regardless of grantResults, so a denied permission does not
        // block launch.
        if (requestCode == 10) {
            initStart();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }
}
