/*
 * Account settings screen. It shows the avatar, nickname and phone from the user profile, which is
 * reloaded on every resume. It also lets the user change the avatar or nickname, open the phone
 * change screen, cancel the account or call customer service. An avatar goes from the
 * camera/gallery sheet through PhotoUtils (results arrive via onActivityResult) to the FileManager
 * upload. The uploaded URL then comes back through a LiveData observer that shows the image and
 * saves it with fixAvatar. mUserInfoBean is filled by the profile request and gates the phone and
 * cancellation rows. Successful profile edits post an EVENT_USER_ACCOUNT event on EventBus, and
 * account deletion logs out, posts LOGIN_OUT and closes the screen.
 */
package com.brivoto.tcky.ui.activity;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.lifecycle.Observer;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.lib.config.Constant;
import com.lib.config.UrlConfig;
import com.lib.event.RefreshDataEvent;
import com.lib.net.HttpParam;
import com.lib.net.HttpTask;
import com.lib.net.callback.SimpleCallback;
import com.lib.net.error.Error;
import com.lib.other.UserUtil;
import com.lib.utils.CommonUtil;
import com.lib.utils.ToastUtils;
import com.necer.ndialog.ConfirmDialog;
import com.qmuiteam.qmui.skin.QMUISkinManager;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;
import com.qmuiteam.qmui.widget.QMUIRadiusImageView;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.qmuiteam.qmui.widget.dialog.QMUIBottomSheet;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;
import com.brivoto.tcky.R;
import com.brivoto.tcky.base.BaseActivity;
import com.brivoto.tcky.manager.FileManager;
import com.brivoto.tcky.model.UserInfoBean;
import com.brivoto.tcky.util.PhotoUtils;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class PersonalInfoSetActivity extends BaseActivity {
    @BindView(R.id.set_topbar)
    QMUITopBarLayout setTopbar;
    @BindView(R.id.iv_personal_head)
    QMUIRadiusImageView ivPersonalHead;
    @BindView(R.id.ll_btn_personal_head)
    LinearLayout llBtnPersonalHead;
    @BindView(R.id.ll_btn_personal_nickname)
    LinearLayout llBtnPersonalNickname;
    @BindView(R.id.ll_btn_personal_phone)
    LinearLayout llBtnPersonalPhone;
    @BindView(R.id.ll_btn_personal_score)
    LinearLayout llBtnPersonalScore;
    @BindView(R.id.ll_btn_account_cancellation)
    LinearLayout llBtnAccountCancellation;
    @BindView(R.id.tv_personal_nickname)
    TextView tvPersonalNickname;
    @BindView(R.id.tv_personal_phone)
    TextView tvPersonalPhone;
    @BindView(R.id.ll_btn_customer_service)
    LinearLayout llBtnCustomerService;

    /**
     * Created in initView and nulled in onDestroy; it uploads picked images and publishes the
     * resulting URL.
     */
    private FileManager fileManager;
    /**
     * Created in initView with the result listener; receives forwarded activity results and nulled
     * in onDestroy.
     */
    private PhotoUtils photoUtils;

    /**
     * Dialog theme used when the nickname edit dialog is created.
     */
    private int mCurrentDialogStyle = com.qmuiteam.qmui.R.style.QMUI_Dialog;

    /**
     * Null until the first successful profile load, then replaced on every later success.
     */
    private UserInfoBean mUserInfoBean;

    @Override
    protected void onResume() {
        super.onResume();
        // Loading the profile here rather than in onCreate refreshes the shown data whenever the
        // screen returns to the foreground, e.g. after a started activity such as the phone change
        // screen finishes.
        initData();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is inflated without a parent and the same view is then used as the
        // ButterKnife root.
        View view = LayoutInflater.from(this).inflate(R.layout.activity_personal_info_set, null);
        setContentView(view);

        // Translucent status bar with light mode, so the bar's icons are drawn dark.
        QMUIStatusBarHelper.translucent(this);
        QMUIStatusBarHelper.setStatusBarLightMode(this);

        ButterKnife.bind(this, view);
        initView();
    }

    public void initView() {
        setTopbar.setTitle("账号设置");
        setTopbar.addLeftBackImageButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // FileManager is given the application context rather than the activity.
        fileManager = new FileManager(context.getApplicationContext());
        // The observer is tied to this activity's lifecycle. An empty URL is ignored, and each
        // non-empty one is shown at once and then saved to the profile via fixAvatar.
        fileManager.getResult().observe(this, new Observer<String>() {
            @Override
            public void onChanged(String url) {
                if (!TextUtils.isEmpty(url)) {
                    Glide.with(context).load(url).into(ivPersonalHead);
                    fixAvatar(url);
                }
            }
        });
        // A picked or captured image URI is uploaded only when its string form is non-empty, and a
        // cancel does nothing.
        this.photoUtils = new PhotoUtils(new PhotoUtils.OnPhotoResultListener() {
            @Override
            public void onPhotoResult(Uri uri) {
                if (!TextUtils.isEmpty(uri.toString())) {
                    fileManager.uploadFileByQiNiu(uri);
                }
            }

            @Override
            public void onPhotoCancel() {
            }
        }, 6002);
    }

    public void initData() {
        // Profile request: a POST with no parameters, filling the header, nickname and phone on
        // success.
        HttpParam param = new HttpParam(UrlConfig.USER_FIND)
                .post();
        HttpTask.with(this)
                .param(param)
                .netHandle(this)
                .request(new SimpleCallback<UserInfoBean>() {
                    @Override
                    public void onSuccess(UserInfoBean data, Map<String, String> headers) {
                        super.onSuccess(data, headers);
                        // A null body leaves the previous display and mUserInfoBean as they were.
                        if (data != null) {
                            mUserInfoBean = data;
                            // An empty icon URL falls back to the bundled default head image.
                            if (!TextUtils.isEmpty(data.getIcon()))
                                Glide.with(context).load(data.getIcon()).into(ivPersonalHead);
                            else
                                Glide.with(context).load(context.getResources().getDrawable(R.drawable.img_head)).into(ivPersonalHead);
                            tvPersonalNickname.setText(data.getNickname());
                            tvPersonalPhone.setText(data.getUserPhone());
                        }
                    }

                    @Override
                    public void onError(Error error, Map<String, String> headers) {
                        super.onError(error, headers);
                        ToastUtils.showToast(error.getMessage());
                    }
                });
    }

    /**
     * 更新头像到服务器
     *
     * @param uri
     */
    private void fixAvatar(String uri) {
        // JSON POST that updates only the icon field with the uploaded URL.
        HttpParam param = new HttpParam(UrlConfig.USRE_UPDATE)
                .param("icon", uri)
                .json(true)
                .post();
        HttpTask.with(this)
                .param(param)
                .netHandle(this)
                .request(new SimpleCallback<String>() {
                    @Override
                    public void onSuccess(String data, Map<String, String> headers) {
                        super.onSuccess(data, headers);
                        // Tells EventBus subscribers the account changed, passing the response
                        // string.
                        EventBus.getDefault().post(new RefreshDataEvent(Constant.EVENT_USER_ACCOUNT,data));
                    }

                    @Override
                    public void onError(Error error, Map<String, String> headers) {
                        super.onError(error, headers);
                        ToastUtils.showToast(error.getMessage());
                    }
                });
    }

    /**
     * 点击更换头像
     */
    private void onPic() {
        // Position 0 of the sheet is the camera, because "相机" is added first; any other position
        // takes the gallery path.
        QMUIBottomSheet.BottomListSheetBuilder builder = new QMUIBottomSheet.BottomListSheetBuilder(this);
        builder
                .setGravityCenter(true)
                .setSkinManager(QMUISkinManager.defaultInstance(this))
                .setTitle("选择图片")
                .setAddCancelBtn(true)
                .setAllowDrag(false)
                .setNeedRightMark(false)
                .setOnSheetItemClickListener(new QMUIBottomSheet.BottomListSheetBuilder.OnSheetItemClickListener() {
                    @Override
                    public void onClick(QMUIBottomSheet dialog, View itemView, int position, String tag) {
                        // The sheet closes before the permission checks, so a denied or pending
                        // permission still dismisses it.
                        dialog.dismiss();
                        if (position == 0) {
                            // From API 23 the camera needs CAMERA and then WRITE_EXTERNAL_STORAGE,
                            // asked one at a time with request code 100. When either is missing,
                            // this tap only requests it and takes no picture.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                if (checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                                    requestPermissions(new String[]{Manifest.permission.CAMERA}
                                            , 100);
                                } else if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                                    requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}
                                            , 100);
                                } else {
                                    photoUtils.takePicture(PersonalInfoSetActivity.this);
                                }
                            } else {
                                photoUtils.takePicture(PersonalInfoSetActivity.this);
                            }
                        } else {
                            // The gallery needs only WRITE_EXTERNAL_STORAGE, requested the same
                            // way with code 100.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                                    requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}
                                            , 100);
                                } else {
                                    photoUtils.selectPicture(PersonalInfoSetActivity.this);
                                }
                            } else {
                                photoUtils.selectPicture(PersonalInfoSetActivity.this);
                            }
                        }
                    }
                });
        // The order of these addItem calls sets the positions tested in the click listener.
        builder.addItem("相机");
        builder.addItem("图库");
        builder.build().show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request codes 2, 3 and 4 are forwarded to PhotoUtils; other results are not passed
        // on.
        if (requestCode == 2 || requestCode == 3 || requestCode == 4) {
            photoUtils.onActivityResult(this, requestCode, resultCode, data);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The helpers are dropped after super.onDestroy.
        fileManager = null;
        photoUtils = null;
    }

    /**
     * One handler serves six views by id; the score row has a case that does nothing.
     */
    @OnClick({R.id.iv_personal_head, R.id.ll_btn_personal_nickname, R.id.ll_btn_personal_phone, R.id.ll_btn_personal_score, R.id.ll_btn_customer_service, R.id.ll_btn_account_cancellation})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_personal_head:
                onPic();
                break;
            case R.id.ll_btn_personal_nickname:
                // The builder is referenced inside the confirm listener to read the typed text.
                QMUIDialog.EditTextDialogBuilder builder = new QMUIDialog.EditTextDialogBuilder(context);
                builder.setTitle("用户昵称修改")
                        .setSkinManager(QMUISkinManager.defaultInstance(context))
                        .setPlaceholder("在此输入您的昵称")
                        .setInputType(InputType.TYPE_CLASS_TEXT)
                        .addAction("取消", new QMUIDialogAction.ActionListener() {
                            @Override
                            public void onClick(QMUIDialog dialog, int index) {
                                dialog.dismiss();
                            }
                        })
                        .addAction("确定", new QMUIDialogAction.ActionListener() {
                            @Override
                            public void onClick(QMUIDialog dialog, int index) {
                                CharSequence text = builder.getEditText().getText();
                                // Empty input shows a toast and keeps the dialog open; any text of
                                // length one or more, even spaces, is sent.
                                if (text != null && text.length() > 0) {
                                    // The dialog closes as soon as the request starts, before its
                                    // result is known.
                                    setNicknamePost(text.toString());
                                    dialog.dismiss();
                                } else {
                                    Toast.makeText(context, "请填入昵称", Toast.LENGTH_SHORT).show();
                                }
                            }
                        }).create(mCurrentDialogStyle).show();
                break;
            case R.id.ll_btn_personal_phone:
                // Reads mUserInfoBean, which stays unset until initData has succeeded once; until
                // then the tap does nothing.
                if (mUserInfoBean == null) {
                    break;
                }
                Bundle bundle = new Bundle();
                bundle.putString("phone",mUserInfoBean.getUserPhone());
                CommonUtil.startActivity(context, ChangePhoneActivity.class,bundle);
                break;
            case R.id.ll_btn_personal_score:
                break;
            case R.id.ll_btn_account_cancellation:
                // Like the phone row, this waits for the profile. The positive slot carries the
                // "取消" label and only dismisses. The negative slot "确认" performs the cancellation.
                if (mUserInfoBean == null) {
                    break;
                }
                new ConfirmDialog(context,  true)
                        .setTtitle("确认注销该账号？")
                        .setMessage(mUserInfoBean.getUserPhone())
                        .setMessageSize(18)
                        .setPositiveButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                        .setNegativeButton("确认", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The phone and share code are read from mUserInfoBean when "确认"
                                // is tapped.
                                deleteUser(mUserInfoBean.getUserPhone(),mUserInfoBean.getShareCode());
                            }
                        })
                        .setDialogCornersRadius(15)
                        .create()
                        .show();
                break;
            case R.id.ll_btn_customer_service:
                // The service number comes from a string resource and is both shown in the dialog
                // and passed to callPhone.
                new ConfirmDialog(context,  true)
                        .setTtitle("联系客服")
                        .setMessage(context.getResources().getString(R.string.service_phone))
                        .setMessageSize(18)
                        .setPositiveButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                        .setNegativeButton("拨打电话", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                callPhone(context.getResources().getString(R.string.service_phone));
                            }
                        })
                        .setDialogCornersRadius(15)
                        .create()
                        .show();
                break;

        }
    }

    /**
     * From API 23, a missing CALL_PHONE permission is requested with code 101 and the method
     * returns without dialing. Otherwise an ACTION_CALL intent for "tel:" plus the number is
     * started, e.g. "tel:" + "10086" gives "tel:10086".
     */
    public void callPhone(String mobileTel) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            String[] mPermissionList = new String[]{Manifest.permission.CALL_PHONE};
            for (int i = 0; i < mPermissionList.length; i++) {
                if (checkSelfPermission(mPermissionList[i]) != PackageManager.PERMISSION_GRANTED) {
                    requestPermissions(mPermissionList, 101);
                    return;
                }
            }
        }
        Intent intent = new Intent(Intent.ACTION_CALL);
        Uri data = Uri.parse("tel:" + mobileTel);
        intent.setData(data);
        startActivity(intent);
    }

    /**
     * Form-style POST (without json(true)) of the phone and share code to the delete endpoint.
     */
    public void deleteUser(String phone,String shareCode) {
        HttpParam param = new HttpParam(UrlConfig.USER_DELETE)
                .param("userPhone",phone)
                .param("shareCode",shareCode)
                .post();
        HttpTask.with(this)
                .param(param)
                .netHandle(this)
                .request(new SimpleCallback<String>() {
                    @Override
                    public void onSuccess(String data, Map<String, String> headers) {
                        super.onSuccess(data, headers);
                        // The local login is cleared before LOGIN_OUT is broadcast and this screen
                        // finishes.
                        UserUtil.getInstance().outLogin(context);
                        EventBus.getDefault().post(new RefreshDataEvent(Constant.LOGIN_OUT));
                        finish();
                    }

                    @Override
                    public void onError(Error error, Map<String, String> headers) {
                        super.onError(error, headers);
                        ToastUtils.showToast(error.getMessage());
                    }
                });
    }


    /**
     * JSON POST that updates only the nickname field.
     */
    public void setNicknamePost(final String nickname) {
        HttpParam param = new HttpParam(UrlConfig.USRE_UPDATE)
                .param("nickname", nickname)
                .json(true)
                .post();
        HttpTask.with(this)
                .param(param)
                .netHandle(this)
                .request(new SimpleCallback<String>() {
                    @Override
                    public void onSuccess(String data, Map<String, String> headers) {
                        super.onSuccess(data, headers);
                        // The label shows the nickname that was sent, held in the final parameter,
                        // not a value read from the response.
                        tvPersonalNickname.setText(nickname);
                        EventBus.getDefault().post(new RefreshDataEvent(Constant.EVENT_USER_ACCOUNT,data));
                    }

                    @Override
                    public void onError(Error error, Map<String, String> headers) {
                        super.onError(error, headers);
                        ToastUtils.showToast(error.getMessage());
                    }
                });
    }
}
