package com.mob.secverify;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for SecVerify's CustomUIRegister: the app's own views for the authorization page, whose
 * clicks go to the listener. The stand-in shows no page; {@link #getCustomizedUi()} hands the views
 * to whoever plays the user.
 */
public class CustomUIRegister {
    private static final List<View> sViews = new ArrayList<>();

    public static void addCustomizedUi(List<View> views, CustomViewClickListener listener) {
        sViews.clear();
        sViews.addAll(views);
        for (View view : views) {
            view.setOnClickListener(listener::onClick);
        }
    }

    public static List<View> getCustomizedUi() {
        return sViews;
    }
}
