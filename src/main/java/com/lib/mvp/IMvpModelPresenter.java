/*
 * Presenter contract that also owns a model, built by createModel and held through setModel and
 * getModel.
 */
package com.lib.mvp;

/**
 * 专门处理混合了IModel的Presenter
 */
public interface IMvpModelPresenter<V extends IMvpView, M extends IMvpModel> extends IMvpPresenter<V> {

    M createModel();

    void setModel(M model);

    M getModel();
}
