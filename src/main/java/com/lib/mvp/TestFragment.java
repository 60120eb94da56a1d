/*
 * MvpFragment with a raw presenter type and no overrides, so createPresenter yields null.
 */
package com.lib.mvp;

public class TestFragment extends MvpFragment {
}
