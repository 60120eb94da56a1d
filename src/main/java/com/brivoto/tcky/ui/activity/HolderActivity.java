/*
 * Hosts QMUI fragments inside one activity. Callers get launch intents from the static factories,
 * which pass a fragment class and optional argument bundle to QMUIFragmentActivity.intentOf with
 * this activity as the target. The annotation marks HomeFragment as the default first fragment.
 * The framework's root view is swapped for one holding only a fragment container with the id the
 * framework supplies. The status bar is put into light mode after the base onCreate.
 */
package com.brivoto.tcky.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentContainerView;

import com.qmuiteam.qmui.arch.QMUIFragment;
import com.qmuiteam.qmui.arch.QMUIFragmentActivity;
import com.qmuiteam.qmui.arch.annotation.DefaultFirstFragment;
import com.qmuiteam.qmui.arch.annotation.LatestVisitRecord;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;
import com.brivoto.tcky.base.BaseFragmentActivity;
import com.brivoto.tcky.ui.fragment.WebExplorerFragment;
import com.brivoto.tcky.ui.fragment.home.HomeFragment;

@DefaultFirstFragment(HomeFragment.class)
@LatestVisitRecord
public class HolderActivity extends BaseFragmentActivity {

    /**
     * Without arguments the target fragment gets no bundle; the overload below forwards args
     * unchanged.
     */
    public static Intent of(Context context, Class<? extends QMUIFragment> fragmentClass) {
        return QMUIFragmentActivity.intentOf(context, HolderActivity.class, fragmentClass);
    }

    public static Intent of(Context context, Class<? extends QMUIFragment> fragmentClass, Bundle args) {
        return QMUIFragmentActivity.intentOf(context, HolderActivity.class, fragmentClass, args);
    }

    /**
     * Both web-explorer factories fill a bundle for WebExplorerFragment: this one sets url and
     * title with SHOW_TITLE true, and the one-argument form omits the title and sets SHOW_TITLE
     * false.
     */
    public static Intent createWebExplorerIntent(Context context, String url, String title) {
        Bundle bundle = new Bundle();
        bundle.putString(WebExplorerFragment.EXTRA_URL, url);
        bundle.putString(WebExplorerFragment.EXTRA_TITLE, title);
        bundle.putBoolean(WebExplorerFragment.SHOW_TITLE, true);
        return of(context, WebExplorerFragment.class, bundle);
    }

    public static Intent createWebExplorerIntent(Context context, String url) {
        Bundle bundle = new Bundle();
        bundle.putString(WebExplorerFragment.EXTRA_URL, url);
        bundle.putBoolean(WebExplorerFragment.SHOW_TITLE, false);
        return of(context, WebExplorerFragment.class, bundle);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate so the window and root view already exist when the status bar
        // mode is applied.
        QMUIStatusBarHelper.setStatusBarLightMode(this);
    }

    @Override
    protected QMUIFragmentActivity.RootView onCreateRootView(int fragmentContainerId) {
        return new CustomRootView(this, fragmentContainerId);
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        // Adds nothing to the base handling.
        super.onConfigurationChanged(newConfig);

    }

    class CustomRootView extends QMUIFragmentActivity.RootView {

        private FragmentContainerView fragmentContainer;

        public CustomRootView(Context context, int fragmentContainerId) {
            super(context, fragmentContainerId);

            // 自定义的 RootView 内部只需要添加一个 FragmentContainerView
            fragmentContainer = new FragmentContainerView(context);
            // Giving the container the framework-supplied id lets fragment transactions aimed at
            // that id land inside this view.
            fragmentContainer.setId(fragmentContainerId);
            addView(fragmentContainer, new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT));
        }

        @Override
        public FragmentContainerView getFragmentContainerView() {
            return fragmentContainer;
        }
    }
}
