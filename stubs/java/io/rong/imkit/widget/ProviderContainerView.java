package io.rong.imkit.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import io.rong.imkit.widget.provider.IContainerItemProvider;

/** Stand-in for RongCloud IMKit's ProviderContainerView: holds the view a provider made for a row. */
public class ProviderContainerView extends FrameLayout {
    private IContainerItemProvider mProvider;
    private View mView;

    public ProviderContainerView(Context context) {
        super(context);
    }

    public ProviderContainerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The provider's view in this container, made on first use and kept while the provider is the same. */
    public View inflate(IContainerItemProvider provider) {
        if (provider != mProvider) {
            removeAllViews();
            mView = provider.newView(getContext(), this);
            addView(mView);
            mProvider = provider;
        }
        return mView;
    }
}
