package io.rong.imkit.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/** Stand-in for RongCloud IMKit's AutoLinkTextView, the text view of message bubbles. */
public class AutoLinkTextView extends TextView {

    /**
     * Text is shown as given and no links are detected, unlike IMKit's AutoLinkTextView.
     */
    public AutoLinkTextView(Context context) {
        super(context);
    }

    public AutoLinkTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
