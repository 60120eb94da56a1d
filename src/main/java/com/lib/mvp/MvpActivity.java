/*
 * Activity base that registers itself with ActivityTool, obtains its presenter in onCreate from
 * the createPresenter hook, and binds itself as the view unless the presenter already has one. It
 * then maps Android callbacks to presenter lifecycle events: start after onPostCreate, stop in
 * onStop unless finishing, destroy in onPause when finishing.
 */
package com.lib.mvp;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.lib.utils.ActivityTool;

public class MvpActivity<P extends IMvpPresenter> extends AppCompatActivity implements IMvpView<P> {
    private P mPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityTool.addActivity(this);


        // A presenter supplied through setPresenter before onCreate is kept; the default
        // createPresenter returns null, leaving no presenter, so every lifecycle forward is
        // skipped.
        if (mPresenter == null) {
            mPresenter = createPresenter();
        }
        if (mPresenter != null && mPresenter.getView() == null) {
            mPresenter.setView(this);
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

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        if (mPresenter != null) {
            mPresenter.onLifecycleStart();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Destroy is sent early, in onPause, when finishing; onStop then skips stop because
        // isFinishing is still true, so a finishing activity's presenter gets destroy without
        // stop.
        if (mPresenter != null && isFinishing()) {
            mPresenter.onLifecycleDestroy();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();

        if (mPresenter != null && !isFinishing()) {
            mPresenter.onLifecycleStop();
        }
    }
}
