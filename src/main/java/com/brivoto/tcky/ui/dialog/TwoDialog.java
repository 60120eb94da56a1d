/*
 * Shows a dialog fragment with a title, two tappable choice lines and a close button, and reports
 * which line was chosen through OnTwoEvaluateListener. The Builder copies the three strings into
 * fields on a new instance, onCreateView writes them into the views, and onStart makes the window
 * background transparent so that only the layout draws.
 */
package com.brivoto.tcky.ui.dialog;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.brivoto.tcky.R;

public class TwoDialog extends DialogFragment {
    private Button dialogBtnNegative;
    private TextView tvTitle;
    private TextView tvContent1;
    private TextView tvContent2;
    /**
     * Must be set before either choice line is tapped, because the click handlers call it without
     * a null check.
     */
    private OnTwoEvaluateListener onEvaluateListener;

    public void setOnTwoClickListener(OnTwoEvaluateListener listener) {
        onEvaluateListener = listener;
    }

    /**
     * 显示的视图
     */
    protected View getDialogView() {
        // A subclass may return another layout, but it must still contain tv_title, tv_content1,
        // tv_content2 and dialog_btn_negative1.
        return View.inflate(getContext(), R.layout.commom_dialog_two, null);
    }


    @Override
    public void onStart() {
        super.onStart();
        // getDialog() returns null when the fragment is not shown as a dialog, so the window is
        // only changed when one exists.
        Dialog dialog = getDialog();
        if (dialog != null) {
            //设置透明背景
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = getDialogView();
        tvTitle = view.findViewById(R.id.tv_title);
        tvContent1 = view.findViewById(R.id.tv_content1);
        tvContent2 = view.findViewById(R.id.tv_content2);
        dialogBtnNegative = view.findViewById(R.id.dialog_btn_negative1);

        tvTitle.setText(getTitle());
        tvContent1.setText(getContent1());
        tvContent2.setText(getContent2());


        // Each choice line dismisses first and then reports which line was tapped.
        tvContent1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                onEvaluateListener.onContent1();
            }
        });

        tvContent2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                onEvaluateListener.onContent2();
            }
        });

        // The negative button only dismisses; no listener method is called.
        dialogBtnNegative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });


        return view;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String title) {
        this.mTitle = title;
    }

    public String getContent1() {
        return mContent1;
    }

    public void setContent1(String content1) {
        this.mContent1 = content1;
    }

    public String getContent2() {
        return mContent2;
    }

    public void setContent2(String content2) {
        this.mContent2 = content2;
    }

    /**
     * These are read once in onCreateView, so they must be set before the view is created; later
     * setter calls do not change the text already shown.
     */
    private String mTitle;
    private String mContent1;
    private String mContent2;

    public interface OnTwoEvaluateListener {

        void onContent1();

        void onContent2();

    }

    public static class Builder {
        private String title;
        private String text1;
        private String text2;

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setText1(String text1) {
            this.text1 = text1;
            return this;
        }

        public Builder setText2(String text2) {
            this.text2 = text2;
            return this;
        }

        public TwoDialog build() {
            TwoDialog dialog = getCurrentDialog();
            dialog.setTitle(title);
            dialog.setContent1(text1);
            dialog.setContent2(text2);
            return dialog;

        }

        protected TwoDialog getCurrentDialog() {
            return new TwoDialog();
        }
    }


}
