/*
 * Builds a modal dialog with HTML-formatted content, a close icon, two buttons and a tappable
 * content area. The Builder collects content and a click listener; build() inflates the layout,
 * sizes the window, and wires the clicks, reading the listener once, so the listener must be set
 * before build() is called. Each button runs its callback and then dismisses; the close icon
 * dismisses with no callback.
 */
package com.brivoto.tcky.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.lib.utils.CommonUtil;
import com.brivoto.tcky.R;

public class RegisterDialog extends Dialog {

    /**
     * Private, so dialogs come only from Builder.build(), which applies the theme and layout.
     */
    private RegisterDialog(Context context, int theme) {
        super(context, theme);
    }

    public static class Builder {
        private Context context;
        private String title;
        private String content;
        private String leftButton;
        private String rightButton;
        /**
         * Read only inside build(); when null the buttons and content get no click handlers.
         */
        private OnDialogClickListener listener;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * 设置确认取消按钮的回调
         */
        public Builder setOnDialogClickListener(OnDialogClickListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * 设置标题
         */
        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        /**
         * 设置内容
         */
        public Builder setMessage(String content) {
            this.content = content;
            return this;
        }


        /**
         * 设置左侧按钮
         */
        public Builder setLeftButton(String leftButton) {
            this.leftButton = leftButton;
            return this;
        }

        /**
         * 设置右侧按钮
         */
        public Builder setRightButton(String rightButton) {
            this.rightButton = rightButton;
            return this;
        }


        /**
         * 创建dialog
         */
        public RegisterDialog build() {
            // instantiate the dialog with the custom Theme
            final RegisterDialog dialog = new RegisterDialog(context, R.style.Dialog);
            // The layout is inflated without a parent, so its size is given explicitly in
            // setContentView below.
            View layout = View.inflate(this.context, R.layout.dailog_xieyi, null);
            dialog.setContentView(layout, new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.WRAP_CONTENT));
            Window dialogWindow = dialog.getWindow();
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            // The window takes 82% of the screen width, truncated: a 1080-pixel-wide screen gives
            // 885 pixels.
            lp.width = (int) (CommonUtil.getScreenWidth(this.context) * 0.82);
            dialogWindow.setAttributes(lp);
            // Taps outside do not dismiss; the dialog closes through the buttons, the close icon
            // or the back key.
            dialog.setCanceledOnTouchOutside(false);
            TextView tv_content = (TextView) layout.findViewById(R.id.dialog_tv_content);
            // Null or empty content leaves the layout's own text; otherwise the string is parsed
            // as HTML markup.
            if (!TextUtils.isEmpty(content)) {
                tv_content.setText(Html.fromHtml(content));
            }
            // 左右两个按钮
            Button btn_negative = (Button) layout.findViewById(R.id.dialog_btn_negative);
            Button btn_positive = (Button) layout.findViewById(R.id.dialog_btn_positive);
            ImageView cancel = (ImageView) layout.findViewById(R.id.iv1);
            // The close icon is wired even without a listener, so the dialog can always be
            // dismissed from the layout.
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            if (listener != null) {
                // 相应两个按钮的回调接口
                btn_negative.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The callback runs before dismiss, so the dialog is still showing while
                        // the listener reacts.
                        listener.onLeftClick();
                        dialog.dismiss();
                    }
                });
                btn_positive.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onRightClick();
                        dialog.dismiss();
                    }
                });
                // Tapping the content opens the agreement and keeps the dialog open.
                tv_content.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onContentClick();
                    }
                });

            }
            return dialog;
        }


    }

    /**
     * Callbacks for the left button, the right button and a tap on the content text.
     */
    public interface OnDialogClickListener {
        void onLeftClick();

        void onRightClick();
        void onContentClick();
    }

}
