package com.ypx.imagepicker.presenter;

import android.content.Context;

/** Stand-in for YImagePicker's IPickerPresenter: the app's hooks into the picker. */
public interface IPickerPresenter {
    /** Tells the user that at most maxCount files may be picked; false lets the picker show its own tip. */
    boolean overMaxCountTip(Context context, int maxCount);
}
