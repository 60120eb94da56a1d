package com.qmuiteam.qmui.arch;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentContainerView;

import com.qmuiteam.qmui.arch.annotation.DefaultFirstFragment;
import com.qmuiteam.qmui.arch.first.FirstFragmentFinder;

/**
 * Stand-in for QMUI arch's QMUIFragmentActivity: shows the first fragment the intent names (by the
 * id of the activity's generated &lt;Activity&gt;_FragmentFinder, or by class) or the one in
 * {@link DefaultFirstFragment}, and keeps the fragments it starts on a back stack.
 */
public abstract class QMUIFragmentActivity extends QMUIActivity {
    public static final String QMUI_INTENT_DST_FRAGMENT = "qmui_intent_dst_fragment";
    public static final String QMUI_INTENT_DST_FRAGMENT_NAME = "qmui_intent_dst_fragment_name";
    public static final String QMUI_INTENT_FRAGMENT_ARG = "qmui_intent_fragment_arg";

    private RootView mRootView;

    public static Intent intentOf(Context context, Class<? extends QMUIFragmentActivity> activityClass,
                                  Class<? extends QMUIFragment> firstFragment) {
        return intentOf(context, activityClass, firstFragment, null);
    }

    public static Intent intentOf(Context context, Class<? extends QMUIFragmentActivity> activityClass,
                                  Class<? extends QMUIFragment> firstFragment, Bundle fragmentArgs) {
        Intent intent = new Intent(context, activityClass);
        FirstFragmentFinder finder = finderOf(activityClass);
        int id = finder == null ? FirstFragmentFinder.NO_ID : finder.getIdByFragmentClass(firstFragment);
        if (id != FirstFragmentFinder.NO_ID) {
            intent.putExtra(QMUI_INTENT_DST_FRAGMENT, id);
        } else {
            intent.putExtra(QMUI_INTENT_DST_FRAGMENT_NAME, firstFragment.getName());
        }
        if (fragmentArgs != null) {
            intent.putExtra(QMUI_INTENT_FRAGMENT_ARG, fragmentArgs);
        }
        return intent;
    }

    private static FirstFragmentFinder finderOf(Class<?> activityClass) {
        for (Class<?> c = activityClass; c != null && c != QMUIFragmentActivity.class; c = c.getSuperclass()) {
            try {
                return (FirstFragmentFinder) Class.forName(c.getName() + "_FragmentFinder").newInstance();
            } catch (ReflectiveOperationException e) {
                // no finder for this class, try its parent
            }
        }
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mRootView = onCreateRootView(View.generateViewId());
        setContentView(mRootView);
        if (savedInstanceState == null) {
            Class<? extends QMUIFragment> first = firstFragmentClass(getIntent());
            if (first != null) {
                try {
                    QMUIFragment fragment = first.newInstance();
                    fragment.setArguments(getIntent().getBundleExtra(QMUI_INTENT_FRAGMENT_ARG));
                    startFragment(fragment);
                } catch (ReflectiveOperationException e) {
                    throw new RuntimeException("cannot create " + first, e);
                }
            }
        }
    }

    @SuppressWarnings("unchecked")
    private Class<? extends QMUIFragment> firstFragmentClass(Intent intent) {
        int id = intent.getIntExtra(QMUI_INTENT_DST_FRAGMENT, FirstFragmentFinder.NO_ID);
        FirstFragmentFinder finder = finderOf(getClass());
        if (id != FirstFragmentFinder.NO_ID && finder != null && finder.getFragmentClassById(id) != null) {
            return finder.getFragmentClassById(id);
        }
        String name = intent.getStringExtra(QMUI_INTENT_DST_FRAGMENT_NAME);
        if (name != null) {
            try {
                return (Class<? extends QMUIFragment>) Class.forName(name);
            } catch (ClassNotFoundException e) {
                throw new RuntimeException(e);
            }
        }
        DefaultFirstFragment first = getClass().getAnnotation(DefaultFirstFragment.class);
        return first == null ? null : first.value();
    }

    protected RootView onCreateRootView(int fragmentContainerId) {
        return new DefaultRootView(this, fragmentContainerId);
    }

    public FragmentContainerView getFragmentContainerView() {
        return mRootView.getFragmentContainerView();
    }

    public int getContextViewId() {
        return mRootView.getFragmentContainerView().getId();
    }

    public Fragment getCurrentFragment() {
        return getSupportFragmentManager().findFragmentById(getContextViewId());
    }

    public int startFragment(QMUIFragment fragment) {
        String tag = fragment.getClass().getSimpleName();
        // No custom animations are set here, so fragments switch with no transition in this stub;
        // QMUI's startFragment plays the transition config of the fragment being started.
        return getSupportFragmentManager().beginTransaction()
                .replace(getContextViewId(), fragment, tag)
                .addToBackStack(tag)
                .commit();
    }

    /** Replaces the current fragment by fragment, so that back does not return to it. */
    public int startFragmentAndDestroyCurrent(QMUIFragment fragment) {
        getSupportFragmentManager().popBackStackImmediate();
        return startFragment(fragment);
    }

    @Override
    public void onBackPressed() {
        Fragment current = getCurrentFragment();
        if (current instanceof QMUIFragment) {
            ((QMUIFragment) current).onBackPressed();
        } else {
            super.onBackPressed();
        }
    }

    /** The activity's root view; it must hold the FragmentContainerView with the given id. */
    public static abstract class RootView extends FrameLayout {
        public RootView(Context context, int fragmentContainerId) {
            super(context);
        }

        public abstract FragmentContainerView getFragmentContainerView();
    }

    private static class DefaultRootView extends RootView {
        private final FragmentContainerView mContainer;

        DefaultRootView(Context context, int fragmentContainerId) {
            super(context, fragmentContainerId);
            mContainer = new FragmentContainerView(context);
            mContainer.setId(fragmentContainerId);
            addView(mContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }

        @Override
        public FragmentContainerView getFragmentContainerView() {
            return mContainer;
        }
    }
}
