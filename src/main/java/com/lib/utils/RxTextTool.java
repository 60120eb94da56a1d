package com.lib.utils;

import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.widget.TextView;

/**
 * 分段设置样式的文字：样式只作用于最近加入的一段
 */
public class RxTextTool {

    public static Builder getBuilder(CharSequence text) {
        return new Builder(text);
    }

    public static class Builder {
        private final SpannableStringBuilder mText = new SpannableStringBuilder();
        /**
         * 最近一段的起点
         */
        private int mStart;

        private Builder(CharSequence text) {
            mText.append(text);
        }

        public Builder append(CharSequence text) {
            mStart = mText.length();
            mText.append(text);
            return this;
        }

        public Builder setForegroundColor(int color) {
            return span(new ForegroundColorSpan(color));
        }

        public Builder setBold() {
            return span(new StyleSpan(Typeface.BOLD));
        }

        public Builder setUnderline() {
            return span(new UnderlineSpan());
        }

        private Builder span(Object what) {
            mText.setSpan(what, mStart, mText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            return this;
        }

        public void into(TextView textView) {
            textView.setText(mText);
        }
    }
}
