/*
 * Registration side of the lifecycle fan-out; LifecycleManager implements both this and
 * LifecycleListener.
 */
package com.lib.lifecycle;

/**
 * 可注册生命周期监听者的对象
 */
public interface Lifecycle {

    void addListener(LifecycleListener listener);

    void removeListener(LifecycleListener listener);
}
