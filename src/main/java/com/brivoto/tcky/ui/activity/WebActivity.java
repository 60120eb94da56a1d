/*
 * Keeps a reference to its single fragment in mWebFragment, which onBackPressed relies on. The
 * reference is set in onCreate both on a fresh launch and after recreation.
 */
package com.brivoto.tcky.ui.activity;

import android.os.Bundle;

import com.lib.config.Constant;
import com.lib.event.RefreshDataEvent;
import com.brivoto.tcky.base.BaseActivity;
import com.brivoto.tcky.ui.fragment.WebExplorerFragment;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * H5 页面容器：WebExplorerFragment，参数就是 AppManager.goWeb 放进 intent 的 extras。
 * 返回键先在网页里后退，退到头再关闭；H5 的 webClose（WEB_CLOSE 事件）也关闭它。
 */
public class WebActivity extends BaseActivity {

    private WebExplorerFragment mWebFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            mWebFragment = new WebExplorerFragment();
            mWebFragment.setArguments(getIntent().getExtras());
            // commitNow adds the fragment synchronously, so it is attached before onCreate
            // returns; it replaces anything already in the content root.
            getSupportFragmentManager().beginTransaction().replace(android.R.id.content, mWebFragment).commitNow();
        } else {
            // On recreation the fragment manager has already restored the fragment into the
            // content root, so creating a new one here would duplicate it.
            mWebFragment = (WebExplorerFragment) getSupportFragmentManager().findFragmentById(android.R.id.content);
        }
    }

    @Override
    protected boolean registerEventBus() {
        return true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(RefreshDataEvent event) {
        // Events with any other message are ignored here.
        if (Constant.WEB_CLOSE.equals(event.getMsg())) {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        if (mWebFragment.canReturn()) {
            mWebFragment.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
