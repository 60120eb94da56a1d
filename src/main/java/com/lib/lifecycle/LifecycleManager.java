/*
 * Fans lifecycle events out. Being a LifecycleListener itself, it can be driven with one
 * onLifecycleStart, Stop or Destroy call, and every registered listener then receives the same
 * call in turn.
 */
package com.lib.lifecycle;

import java.util.concurrent.CopyOnWriteArraySet;

/**
 * 把收到的生命周期事件转发给所有已注册的监听者
 */
public class LifecycleManager implements Lifecycle, LifecycleListener {

    /**
     * Copy-on-write set: adding the same listener twice keeps one entry, and listeners may add or
     * remove listeners during a callback without ConcurrentModificationException. A listener added
     * during dispatch is not called in that pass.
     */
    private final CopyOnWriteArraySet<LifecycleListener> mListeners = new CopyOnWriteArraySet<>();

    @Override
    public void addListener(LifecycleListener listener) {
        mListeners.add(listener);
    }

    @Override
    public void removeListener(LifecycleListener listener) {
        mListeners.remove(listener);
    }

    @Override
    public void onLifecycleStart() {
        for (LifecycleListener listener : mListeners) {
            listener.onLifecycleStart();
        }
    }

    @Override
    public void onLifecycleStop() {
        for (LifecycleListener listener : mListeners) {
            listener.onLifecycleStop();
        }
    }

    @Override
    public void onLifecycleDestroy() {
        // Destroy does not clear the set; listeners stay registered until removed.
        for (LifecycleListener listener : mListeners) {
            listener.onLifecycleDestroy();
        }
    }
}
