/*
 * Base fragment for QMUI screens that passes loading-dialog requests to its host activity, shows
 * network error messages as toasts, and hands QMUI a HomeFragment when the last fragment finishes.
 * The context field is set only in onViewCreated, so it is null before the view exists. The
 * top-bar injection hooks and the success and update callbacks are empty, for subclasses to
 * override.
 */
package com.brivoto.tcky.base;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.lib.net.callback.INetHandler;
import com.lib.utils.ToastUtils;
import com.qmuiteam.qmui.arch.QMUIFragment;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.qmuiteam.qmui.widget.QMUITopBar;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.brivoto.tcky.ui.fragment.home.HomeFragment;

import java.util.Map;

/**
 * @Description:   Fragment基类
 */
public abstract class BaseFragment extends QMUIFragment implements INetHandler {

    protected Context context;
    private int mBindId = -1;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        context = getContext();
    }

    /**
     * There is no swipe-back offset when moveEdge is 4 or 8; any other edge starts 100dp in.
     */
    @Override
    protected int backViewInitOffset(Context context, int dragDirection, int moveEdge) {
        // 上下边缘滑动返回时不偏移
        return moveEdge == 4 || moveEdge == 8 ?
                0 : QMUIDisplayHelper.dp2px(context, 100);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public Object onLastFragmentFinish() {
        // Returned to QMUI as the fragment to open when this one is the last to finish, so the
        // host ends up on HomeFragment.
        return new HomeFragment();
    }

    protected void injectDocToTopBar(QMUITopBar qmuiTopBar) {

    }

    protected void injectDocToTopBar(QMUITopBarLayout qmuiTopBarLayout) {

    }

    @Override
    public void handleError(com.lib.net.error.Error error, Map<String, String> headers) {
        // A null error, or an error without a message, produces no toast.
        if (error != null && error.getMessage() != null) {
            ToastUtils.showToast(error.getMessage());
        }
    }

    @Override
    public void handleSuccess(Map<String, String> headers) {

    }

    @Override
    public void showProgress() {
        // Both host checks run. A host that extends neither base class gets no dialog.
        if (getActivity() != null && getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).showProgress();
        }
        if (getActivity() != null && getActivity() instanceof BaseFragmentActivity) {
            ((BaseFragmentActivity) getActivity()).showProgress();
        }
    }

    @Override
    public void stopProgress() {
        if (getActivity() != null && getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).stopProgress();
        }
        if (getActivity() != null && getActivity() instanceof BaseFragmentActivity) {
            ((BaseFragmentActivity) getActivity()).stopProgress();
        }
    }

    @Override
    public void update(long byteCount, long totalSize, float percent, String url) {

    }

}
