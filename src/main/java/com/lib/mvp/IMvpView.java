package com.lib.mvp;

/**
 * MVP(View - 主动层)
 * 在MVP中是真实视图层的一个映射。
 * 它主要负责已绑定的数据显示，并将你的操作反馈给Presenter层。
 * Presenter从Model中获取数据，而View将获取的数据显示在界面上
 * <p>
 * 不参与任何操作，只对显示界面负责
 * 负责Activity，Fragment等布局的实现
 */
public interface IMvpView<P extends IMvpPresenter> {
    // Presenter获取用于显示指令的接口。
    void setPresenter(P presenter);

    P getPresenter();

    /**
     * Called from onCreate only when no presenter was set beforehand; null means no presenter.
     */
    P createPresenter();

}
