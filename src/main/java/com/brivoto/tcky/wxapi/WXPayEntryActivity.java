/*
 * Receives WeChat payment results. The intent from onCreate or onNewIntent is passed to a WeChat
 * API handle, which calls onResp. Each result posts a PayResultEvent that is true only for errCode
 * 0. For codes 0, -1 and -2 it then shows a toast, opens MainActivity, posts a sticky order
 * refresh event and closes.
 */
package com.brivoto.tcky.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.lib.config.AppConfig;
import com.lib.config.Constant;
import com.lib.event.RefreshDataEvent;
import com.lib.utils.CommonUtil;
import com.lib.utils.GsonUtils;
import com.lib.utils.Log;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.brivoto.tcky.MainActivity;
import com.brivoto.tcky.base.BaseActivity;
import com.brivoto.tcky.model.PayResultEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * 微信支付
 */
public class WXPayEntryActivity extends BaseActivity implements IWXAPIEventHandler {

    /**
     * Created in onCreate and reused by onNewIntent, which relies on onCreate having run first.
     */
    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, AppConfig.APP_ID);
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent() in step with the newest delivery.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {
        Toast.makeText(getApplicationContext(), "onReq", Toast.LENGTH_SHORT).show();
    }

    /**
     * 获取微信支付的结果
     *
     * @param baseResp
     */
    @Override
    public void onResp(BaseResp baseResp) {
        Log.se("aaa WXPayEntryActivity onResp line:51 " + GsonUtils.toJsonString(baseResp));
        // the open pay screen (PayActivity) and H5 page (WebExplorerFragment) wait for it
        EventBus.getDefault().post(new PayResultEvent(baseResp.errCode == 0));
        // Success selects the paid-order refresh, while failure and cancel both select the
        // unpaid-order one. Sticky posting keeps the last event for subscribers that register
        // later.
        switch (baseResp.errCode) {
            case 0:
                Toast.makeText(this, "微信支付成功", Toast.LENGTH_SHORT).show();
                CommonUtil.startActivity(this, MainActivity.class);
                EventBus.getDefault().postSticky(new RefreshDataEvent(Constant.EVENT_SELECT_WX_PAY_ORDER));
                finish();
                break;
            case -1://支付失败
                Toast.makeText(this, "微信支付失败", Toast.LENGTH_SHORT).show();
                CommonUtil.startActivity(this, MainActivity.class);
                EventBus.getDefault().postSticky(new RefreshDataEvent(Constant.EVENT_SELECT_UNPAY_ORDER));
                finish();
                break;
            case -2://用户取消
                Toast.makeText(this, "微信支付取消", Toast.LENGTH_SHORT).show();
                CommonUtil.startActivity(this, MainActivity.class);
                EventBus.getDefault().postSticky(new RefreshDataEvent(Constant.EVENT_SELECT_UNPAY_ORDER));
                finish();
                break;
        }
        // Any errCode other than 0, -1 or -2 skips every case and only reaches this finish.
        finish();
    }
}
