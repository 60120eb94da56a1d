/*
 * Implements the image picker's presenter callback, so that going over the selection limit shows a
 * toast naming maxCount.
 */
package com.brivoto.tcky.ui.presenter;

import android.content.Context;

import com.lib.utils.ToastUtils;
import com.ypx.imagepicker.presenter.IPickerPresenter;

/**
 * 图片选择器的界面回调
 */
public class WeChatPresenter implements IPickerPresenter {

    @Override
    public boolean overMaxCountTip(Context context, int maxCount) {
        ToastUtils.showToast("最多只能选择" + maxCount + "张图片");
        return true;
    }
}
