/*
 * Data-layer contract in which a model keeps a reference to its presenter so it can send results
 * back.
 */
package com.lib.mvp;

/**
 * 数据层
 * 不一定是从网络或本地获取数据，也许是自己构造的假数据
 */
public interface IMvpModel<P extends IMvpPresenter> {

    // 因为你可能不止要获取从网络服务器上的JSON数据，还要做其他的数据操作，
    // 所以你需要一个指向该Model持有者的引用，从而将数据发回给持有者。
    void setPresenter(P presenter);

    P getPresenter();
}
