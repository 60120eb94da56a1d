/*
 * Fragment base matching MvpActivity: onCreate obtains the presenter from createPresenter and
 * binds this fragment as its view if it has none. The presenter is started once the fragment's
 * view exists, stopped in onStop and destroyed in onDestroy.
 */
package com.lib.mvp;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

public class MvpFragment<P extends IMvpPresenter> extends Fragment implements IMvpView<P> {
    private P mPresenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (mPresenter == null) {
            mPresenter = createPresenter();
        }
        if (mPresenter != null && mPresenter.getView() == null) {
            mPresenter.setView(this);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (mPresenter != null) {
            mPresenter.onLifecycleStart();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onPause() {
        super.onPause();
        // When the host activity is finishing, destroy is sent here; the presenter then also
        // receives stop in onStop and a second destroy in onDestroy.
        if (getActivity() != null && getActivity().isFinishing()) {
            if (mPresenter != null) {
                mPresenter.onLifecycleDestroy();
            }
        }
    }

    @Override
    public void onStop() {
        // Stop reaches the presenter before the superclass callback, unlike the other hooks, which
        // call super first.
        if (mPresenter != null) {
            mPresenter.onLifecycleStop();
        }
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mPresenter != null) {
            mPresenter.onLifecycleDestroy();
        }
    }


    @Override
    public void setPresenter(P presenter) {
        mPresenter = presenter;
    }

    @Override
    public P getPresenter() {
        return mPresenter;
    }

    @Override
    public P createPresenter() {
        return null;
    }
}
