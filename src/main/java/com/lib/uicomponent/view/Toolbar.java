/*
 * Builds a title bar with a navigation icon and a label on the left, an action and a sub-action on
 * the right, and a title centred across the full width. The text items are created lazily: setText
 * and setIcon go through getView and ensureView, which add a styled TextView only when a non-null
 * text or non-zero icon first arrives, while getViewByType only returns what already exists.
 * onMeasure sizes the side groups first and gives the title, and an inflated child with id custom,
 * only the width left after mirroring the wider side; onLayout then places each group.
 */
package com.lib.uicomponent.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.widget.TextViewCompat;

import com.lib.uicomponent.R;
import com.lib.utils.Converter;

public class Toolbar extends ViewGroup {

    /**
     * Type keys for the public methods; setText and setIcon need LABEL, TITLE, ACTION or
     * SUB_ACTION, since getView creates nothing for the others.
     */
    public static final int NAVIGATION = 1;
    public static final int LABEL = 2;
    public static final int TITLE = 3;
    public static final int ACTION = 4;
    public static final int SUB_ACTION = 5;
    public static final int CUSTOM = 6;

    private int itemMargin;
    private View shadowView;
    private ImageView navigationView;
    private TextView labelView, titleView, actionView, subActionView;
    /**
     * Found in onFinishInflate; other inflated children are neither measured nor laid out by this
     * class.
     */
    private View customView;

    public Toolbar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Toolbar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs);
    }

    public Toolbar(Context context, AttributeSet attrs, int defStyle, int defRes) {
        super(context, attrs, defStyle, defRes);
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        itemMargin = Converter.dip2px(12);
        TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.Toolbar);
        // Navigation is on unless the attribute is false, and it is added before any label, so a
        // label created next sees it and drops its left padding.
        if (ta.getBoolean(R.styleable.Toolbar_navigation, true)) {
            enableNavigation(ta.getResourceId(R.styleable.Toolbar_navigationRes, R.mipmap.ic_back));
        }
        // Null strings and zero ids create no view, so an item absent from XML adds nothing until
        // set later.
        setText(TITLE, ta.getString(R.styleable.Toolbar__title));
        setText(LABEL, ta.getString(R.styleable.Toolbar__label));
        setText(ACTION, ta.getString(R.styleable.Toolbar__action));
        setText(SUB_ACTION, ta.getString(R.styleable.Toolbar__subAction));
        setIcon(ACTION, ta.getResourceId(R.styleable.Toolbar__actionRes, 0));
        setIcon(SUB_ACTION, ta.getResourceId(R.styleable.Toolbar__subActionRes, 0));
        ta.recycle();
        if (getId() == View.NO_ID) {
            setId(R.id.toolbar);
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        customView = findViewById(R.id.custom);
    }

    /**
     * The icon is created once, so res applies only on the first call; later calls re-add a
     * detached icon and trim the label's left padding. The click handler finishes the host, so the
     * context must be an Activity.
     */
    public void enableNavigation(int res) {
        if (navigationView == null) {
            navigationView = new ImageView(getContext());
            navigationView.setId(R.id.navigation);
            navigationView.setImageResource(res);
            navigationView.setPadding(itemMargin, 0, itemMargin, 0);
            navigationView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    ((Activity) view.getContext()).finish();
                }
            });
        }
        if (labelView != null) {
            labelView.setPadding(0, 0, itemMargin, 0);
        }
        if (navigationView.getParent() == null) {
            addView(navigationView);
        }
    }

    public void setTitle(CharSequence title) {
        setText(TITLE, title);
    }

    /**
     * An existing view takes the text even when it is null, which clears it; a missing view is
     * created only for non-null text.
     */
    public void setText(int type, CharSequence text) {
        TextView view;
        if ((view = (TextView) getViewByType(type)) != null) {
            view.setText(text);
        } else if (text != null) {
            getView(type).setText(text);
        }
    }

    /**
     * Sets the start-side drawable at its intrinsic size; resId 0 clears an existing icon and
     * creates nothing when the view is absent.
     */
    public void setIcon(int type, int resId) {
        TextView view;
        if ((view = (TextView) getViewByType(type)) != null) {
            TextViewCompat.setCompoundDrawablesRelativeWithIntrinsicBounds(view, resId, 0, 0, 0);
        } else if (resId != 0) {
            TextViewCompat.setCompoundDrawablesRelativeWithIntrinsicBounds(getView(type), resId, 0, 0, 0);
        }

    }

    /**
     * Does nothing if the item does not exist yet, so set its text or icon first.
     */
    public void setClickListener(int type, OnClickListener l) {
        View view;
        if ((view = getViewByType(type)) != null) {
            view.setOnClickListener(l);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {

        int startX = 0;
        View[] items = new View[]{navigationView, labelView};
        for (View item : items) {
            if (item != null) {
                item.layout(startX, getPaddingTop(), startX + item.getMeasuredWidth(), getPaddingTop() + item.getMeasuredHeight());
                startX += item.getMeasuredWidth();
            }
        }

        // The sub-action sits at the right edge and the action just to its left; both are placed
        // only while actionView exists.
        if (actionView != null) {
            int maxRight = r - l - getPaddingRight();
            if (subActionView != null) {
                subActionView.layout(maxRight - subActionView.getMeasuredWidth(), getPaddingTop(), maxRight, getPaddingTop() + subActionView.getMeasuredHeight());
                maxRight -= subActionView.getMeasuredWidth();
                actionView.layout(maxRight - actionView.getMeasuredWidth(), getPaddingTop(), maxRight, getPaddingTop() + actionView.getMeasuredHeight());
            } else {
                actionView.layout(maxRight - actionView.getMeasuredWidth(), getPaddingTop(), maxRight, getPaddingTop() + actionView.getMeasuredHeight());
            }
        }
        if (titleView != null) {
            // Centred across the whole width rather than the gap between groups: width 360 and
            // title 160 give dx 100.
            int dx = Math.max(r - l - titleView.getMeasuredWidth(), 0) / 2;
            int dy = Math.max(b - t - titleView.getMeasuredHeight() - getPaddingTop() - getPaddingBottom(), 0) / 2;
            titleView.layout(dx, getPaddingTop() + dy, dx + titleView.getMeasuredWidth(), getPaddingTop() + dy + titleView.getMeasuredHeight());
        }

        if (customView != null) {
            int dx = Math.max(r - l - customView.getMeasuredWidth(), 0) / 2;
            int dy = Math.max(b - t - customView.getMeasuredHeight() - getPaddingTop() - getPaddingBottom(), 0) / 2;
            customView.layout(dx, getPaddingTop() + dy, dx + customView.getMeasuredWidth(), getPaddingTop() + dy + customView.getMeasuredHeight());
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // super.onMeasure fixes the width from the spec; without an exact height the content
        // height becomes Converter.dip2px(44) plus padding.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int wSize = getMeasuredWidth();
        int hMode = MeasureSpec.getMode(heightMeasureSpec);
        int hSize = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();
        if (hMode != MeasureSpec.EXACTLY) {
            hSize = Converter.dip2px(44);
            setMeasuredDimension(wSize, getPaddingTop() + hSize + getPaddingBottom());
        }

        View[] leftGroup = new View[]{navigationView, labelView};
        View[] rightGroup = new View[]{subActionView, actionView};
        int width, lWidth = 0, rWidth = 0;
        for (View item : leftGroup) {
            if (item != null) {
                item.measure(MeasureSpec.makeMeasureSpec(wSize, MeasureSpec.AT_MOST), MeasureSpec.makeMeasureSpec(hSize, MeasureSpec.EXACTLY));
                lWidth += item.getMeasuredWidth();
            }
        }
        for (View item : rightGroup) {
            if (item != null) {
                item.measure(MeasureSpec.makeMeasureSpec(wSize, MeasureSpec.AT_MOST), MeasureSpec.makeMeasureSpec(hSize, MeasureSpec.EXACTLY));
                rWidth += item.getMeasuredWidth();
            }
        }
        if (titleView != null) {
            // Subtracting the wider side twice keeps the centred title clear of both groups: 360
            // with lWidth 80 and rWidth 100 leaves 160, so the title spans 100 to 260, ending
            // where the right group starts.
            width = wSize - 2 * Math.max(lWidth, rWidth);
            titleView.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST), MeasureSpec.makeMeasureSpec(hSize, MeasureSpec.EXACTLY));
        }
        if (customView != null) {
            ViewGroup.LayoutParams lp = customView.getLayoutParams();
            width = wSize - Math.max(lWidth, rWidth);
            width -= Math.max(lWidth, rWidth);
            int wSpec = getSpec(lp.width, width);
            int hSpec = getSpec(lp.height, hSize);
            customView.measure(wSpec, hSpec);
        }
    }

    /**
     * MATCH_PARENT gives EXACTLY max, WRAP_CONTENT gives AT_MOST max, and a fixed size gives
     * EXACTLY min(max, len), so 200 with max 160 becomes EXACTLY 160.
     */
    private int getSpec(int len, int max) {
        int size = len < 0 ? max : Math.min(max, len);
        int mode = len == LayoutParams.WRAP_CONTENT ? MeasureSpec.AT_MOST : MeasureSpec.EXACTLY;
        return MeasureSpec.makeMeasureSpec(size, mode);
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return new ViewGroup.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
    }

    public View getViewByType(int type) {
        switch (type) {
            case NAVIGATION:
                return navigationView;
            case LABEL:
                return labelView;
            case TITLE:
                return titleView;
            case ACTION:
                return actionView;
            case SUB_ACTION:
                return subActionView;
            case CUSTOM:
                return customView;
        }
        return null;
    }

    /**
     * Creates the item on first use and stores it in its field; NAVIGATION and CUSTOM return null.
     */
    private TextView getView(int type) {
        switch (type) {
            case TITLE:
                titleView = ensureView(titleView, type);
                return titleView;
            case LABEL:
                labelView = ensureView(labelView, type);
                return labelView;
            case ACTION:
                actionView = ensureView(actionView, type);
                return actionView;
            case SUB_ACTION:
                subActionView = ensureView(subActionView, type);
                return subActionView;
        }
        return null;
    }

    /**
     * Shared defaults are one ellipsized line, centred, in a fixed colour; the title gets size 18
     * and its colour resource, the action its colour resource, and a label beside a navigation
     * icon loses its left padding. addView appends, so child order follows creation order.
     */
    private TextView ensureView(TextView view, int type) {
        if (view != null) return view;
        view = new TextView(getContext());
        view.setPadding(itemMargin, 0, itemMargin, 0);
        view.setGravity(Gravity.CENTER);
        view.setTextColor(Color.parseColor("#333333"));
        view.setMaxLines(1);
        view.setEllipsize(TextUtils.TruncateAt.END);
        switch (type) {
            case TITLE:
                view.setTextSize(18);
                view.setTextColor(ContextCompat.getColor(getContext(), R.color.toolbar_title));
                break;
            case LABEL:
                if (navigationView != null)
                    view.setPadding(0, 0, itemMargin, 0);
                break;
            case ACTION:
                view.setTextColor(ContextCompat.getColor(getContext(), R.color.toolbar_action));
                break;
        }
        addView(view);
        return view;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Runs the navigation drawable's frame animation only while attached; onDetachedFromWindow
        // stops it.
        if (navigationView != null &&
                navigationView.getDrawable() != null &&
                navigationView.getDrawable() instanceof AnimationDrawable) {
            ((AnimationDrawable) navigationView.getDrawable()).start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (navigationView != null &&
                navigationView.getDrawable() != null &&
                navigationView.getDrawable() instanceof AnimationDrawable) {
            ((AnimationDrawable) navigationView.getDrawable()).stop();
        }
    }
}
