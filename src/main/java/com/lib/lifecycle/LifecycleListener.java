/*
 * Start, stop and destroy callbacks, which LifecycleManager passes on to every registered
 * listener.
 */
package com.lib.lifecycle;

/**
 * 生命周期回调
 */
public interface LifecycleListener {

    void onLifecycleStart();

    void onLifecycleStop();

    void onLifecycleDestroy();
}
