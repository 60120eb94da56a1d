/*
 * Presenter contract that holds its view and, by extending Lifecycle and LifecycleListener, takes
 * lifecycle calls and manages lifecycle listeners.
 */
package com.lib.mvp;

import com.lib.lifecycle.Lifecycle;
import com.lib.lifecycle.LifecycleListener;

public interface IMvpPresenter<V extends IMvpView> extends Lifecycle, LifecycleListener {
    // 给Presenter一个引用，以便从View持有接口后，能够获取在
    // View上显示的数据，以及控制其显示。
    void setView(V view);

    V getView();

}
