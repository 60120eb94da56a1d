/*
 * Home page controllers are views that also act as request handlers. They forward each progress
 * and result callback to the hosting context when it is an INetHandler, and drop the callback
 * otherwise. Opening fragments goes through a HomeControlListener that is set from outside.
 */
package com.brivoto.tcky.ui.fragment.home;

import android.content.Context;
import android.os.Bundle;

import com.lib.net.callback.INetHandler;
import com.qmuiteam.qmui.widget.QMUIWindowInsetLayout;
import com.brivoto.tcky.base.BaseFragment;

import java.util.Map;

/**
 * 首页的一个页面（HomeFragment 的 pager 里的一页）。它自己就是 View，子类把布局 inflate 进来。
 * 作为请求的 netHandle 时，进度和结果交给所在的 Activity（BaseActivity / BaseFragmentActivity）。
 */
public abstract class BaseController extends QMUIWindowInsetLayout implements INetHandler {

    /**
     * Null until setHomeControlListener is called, so subclasses must check it before starting
     * fragments.
     */
    protected HomeControlListener mHomeControlListener;

    public BaseController(Context context) {
        super(context);
    }

    public void setHomeControlListener(HomeControlListener homeControlListener) {
        mHomeControlListener = homeControlListener;
    }

    /**
     * The hosting activity as a net handler, or null when it is none.
     */
    private INetHandler host() {
        // Checks getContext directly, so a context that only wraps the activity yields null, and
        // every callback is then skipped.
        return getContext() instanceof INetHandler ? (INetHandler) getContext() : null;
    }

    @Override
    public void handleError(com.lib.net.error.Error error, Map<String, String> headers) {
        // host() is evaluated twice per call; both calls give the same result because a view's
        // context does not change.
        if (host() != null) {
            host().handleError(error, headers);
        }
    }

    @Override
    public void handleSuccess(Map<String, String> headers) {
        if (host() != null) {
            host().handleSuccess(headers);
        }
    }

    @Override
    public void showProgress() {
        if (host() != null) {
            host().showProgress();
        }
    }

    @Override
    public void stopProgress() {
        if (host() != null) {
            host().stopProgress();
        }
    }

    /**
     * Controllers ignore transfer progress.
     */
    @Override
    public void update(long byteCount, long totalSize, float percent, String url) {

    }

    /**
     * 页面通过 HomeFragment 打开 Fragment
     */
    public interface HomeControlListener {
        void startFragment(BaseFragment fragment);

        void startFragment(Class<? extends BaseFragment> clazz);

        void startFragment(Class<? extends BaseFragment> clazz, Bundle bundle);
    }
}
