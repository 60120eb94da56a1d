/*
 * Presenter base that also owns a model: both constructors call invokeCreateModel, which takes the
 * result of the createModel hook and links the model back to this presenter unless it already has
 * one.
 */
package com.lib.mvp;

public abstract class MvpModelPresenter<V extends IMvpView, M extends IMvpModel> extends MvpPresenter<V>
        implements IMvpModelPresenter<V, M> {
    private M mModel;


    public MvpModelPresenter() {
        super();
        // createModel runs during this constructor, before subclass field initialisers, so
        // overrides must not depend on subclass fields.
        invokeCreateModel();
    }


    public MvpModelPresenter(V view) {
        super(view);
        invokeCreateModel();
    }

    public final void invokeCreateModel() {
        if (mModel == null) {
            mModel = createModel();
        }

        if (mModel != null && mModel.getPresenter() == null) {
            mModel.setPresenter(this);
        }
    }

    @Override
    public final void setModel(M model) {
        mModel = model;
        // Unlike invokeCreateModel, this always repoints the model to this presenter, and a null
        // model throws NullPointerException here.
        mModel.setPresenter(this);
    }

    @Override
    public final M getModel() {
        return mModel;
    }


    @Override
    public M createModel() {
        return null;
    }

}
