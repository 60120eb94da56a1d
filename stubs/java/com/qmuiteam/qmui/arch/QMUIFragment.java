package com.qmuiteam.qmui.arch;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

/**
 * Stand-in for QMUI arch's QMUIFragment: a Fragment whose view comes from onCreateView(), pushed
 * and popped on its QMUIFragmentActivity's back stack. Swipe-back animation is not rebuilt.
 */
public abstract class QMUIFragment extends Fragment {

    protected abstract View onCreateView();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return onCreateView();
    }

    protected int backViewInitOffset(Context context, int dragDirection, int moveEdge) {
        return 0;
    }

    /** What replaces this fragment when it is the last one: a QMUIFragment, an Intent, or null to finish. */
    public Object onLastFragmentFinish() {
        return null;
    }

    public int startFragment(QMUIFragment fragment) {
        QMUIFragmentActivity activity = getBaseFragmentActivity();
        return activity == null ? -1 : activity.startFragment(fragment);
    }

    protected void onBackPressed() {
        popBackStack();
    }

    protected void popBackStack() {
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        if (getParentFragmentManager().getBackStackEntryCount() > 1) {
            getParentFragmentManager().popBackStack();
            return;
        }
        Object next = onLastFragmentFinish();
        if (next instanceof QMUIFragment && activity instanceof QMUIFragmentActivity
                && next.getClass() != getClass()) {
            ((QMUIFragmentActivity) activity).startFragmentAndDestroyCurrent((QMUIFragment) next);
        } else {
            if (next instanceof Intent) {
                activity.startActivity((Intent) next);
            }
            activity.finish();
        }
    }

    public final QMUIFragmentActivity getBaseFragmentActivity() {
        return (QMUIFragmentActivity) getActivity();
    }
}
