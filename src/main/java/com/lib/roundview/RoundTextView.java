package com.lib.roundview;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 同 {@link com.lib.uicomponent.roundview.RoundTextView}
 */
public class RoundTextView extends com.lib.uicomponent.roundview.RoundTextView {

    public RoundTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
