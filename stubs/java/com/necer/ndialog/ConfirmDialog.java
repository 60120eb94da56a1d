package com.necer.ndialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Stand-in for NDialog's ConfirmDialog: builds an AlertDialog with a title, a centred message and
 * two buttons (sizes in sp, corner radius in dp); either button closes it after its listener.
 */
public class ConfirmDialog {
    private final Context mContext;
    private final boolean mCancelable;
    private String mTitle;
    private String mMessage;
    private int mMessageSize;
    private Typeface mMessageTypeface;
    private String mPositiveText;
    private DialogInterface.OnClickListener mPositiveListener;
    private int mPositiveSize;
    private String mNegativeText;
    private DialogInterface.OnClickListener mNegativeListener;
    private int mNegativeSize;
    private int mCornersRadius;

    public ConfirmDialog(Context context, boolean cancelable) {
        mContext = context;
        mCancelable = cancelable;
    }

    public ConfirmDialog setTtitle(String title) {
        mTitle = title;
        return this;
    }

    public ConfirmDialog setMessage(String message) {
        mMessage = message;
        return this;
    }

    public ConfirmDialog setMessageSize(int size) {
        mMessageSize = size;
        return this;
    }

    public ConfirmDialog setMessageTypeface(Typeface typeface) {
        mMessageTypeface = typeface;
        return this;
    }

    public ConfirmDialog setPositiveButton(String text, DialogInterface.OnClickListener listener) {
        mPositiveText = text;
        mPositiveListener = listener;
        return this;
    }

    public ConfirmDialog setPositiveButtonSize(int size) {
        mPositiveSize = size;
        return this;
    }

    public ConfirmDialog setNegativeButton(String text, DialogInterface.OnClickListener listener) {
        mNegativeText = text;
        mNegativeListener = listener;
        return this;
    }

    public ConfirmDialog setNegativeButtonSize(int size) {
        mNegativeSize = size;
        return this;
    }

    public ConfirmDialog setDialogCornersRadius(int radius) {
        mCornersRadius = radius;
        return this;
    }

    public AlertDialog create() {
        TextView message = new TextView(mContext);
        message.setText(mMessage);
        message.setGravity(Gravity.CENTER);
        int padding = dp(20);
        message.setPadding(padding, padding, padding, padding);
        if (mMessageSize > 0) {
            message.setTextSize(TypedValue.COMPLEX_UNIT_SP, mMessageSize);
        }
        if (mMessageTypeface != null) {
            message.setTypeface(mMessageTypeface);
        }
        final AlertDialog dialog = new AlertDialog.Builder(mContext).setTitle(mTitle).setView(message)
                .setPositiveButton(mPositiveText, mPositiveListener).setNegativeButton(mNegativeText, mNegativeListener)
                .setCancelable(mCancelable).create();
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.WHITE);
        background.setCornerRadius(dp(mCornersRadius));
        dialog.getWindow().setBackgroundDrawable(background);
        dialog.setOnShowListener(d -> {
            if (mPositiveSize > 0) {
                dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextSize(TypedValue.COMPLEX_UNIT_SP, mPositiveSize);
            }
            if (mNegativeSize > 0) {
                dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextSize(TypedValue.COMPLEX_UNIT_SP, mNegativeSize);
            }
        });
        return dialog;
    }

    private int dp(int value) {
        return (int) (value * mContext.getResources().getDisplayMetrics().density + 0.5f);
    }
}
