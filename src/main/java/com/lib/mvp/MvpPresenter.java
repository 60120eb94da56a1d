/*
 * Presenter base that stores its view and forwards each lifecycle event and each listener add or
 * remove to a private LifecycleManager. Screens drive it through onLifecycleStart, onLifecycleStop
 * and onLifecycleDestroy, and what listeners receive is handled by that manager.
 */
package com.lib.mvp;

import android.content.Intent;

import com.lib.lifecycle.LifecycleListener;
import com.lib.lifecycle.LifecycleManager;

public class MvpPresenter<V extends IMvpView> implements IMvpPresenter<V> {
    private V mView;
    /**
     * Built together with the presenter, so listeners can be added before any view is set.
     */
    private LifecycleManager mManager = new LifecycleManager();

    public MvpPresenter() {
    }

    public MvpPresenter(V view) {
        this();
        mView = view;
    }

    public MvpPresenter(V view, Intent param) {
        this(view);
    }


    @Override
    public final void setView(V view) {
        mView = view;
    }

    @Override
    public final V getView() {
        return mView;
    }

    @Override
    public void onLifecycleStart() {
        mManager.onLifecycleStart();
    }


    @Override
    public void onLifecycleStop() {
        mManager.onLifecycleStop();
    }

    @Override
    public void onLifecycleDestroy() {
        mManager.onLifecycleDestroy();
    }


    @Override
    public void addListener(LifecycleListener listener) {
        mManager.addListener(listener);
    }

    @Override
    public void removeListener(LifecycleListener listener) {
        mManager.removeListener(listener);
    }
}
