package com.mob.secverify;

import android.view.View;

import java.util.List;

/**
 * Stand-in for SecVerify's CustomUIRegister: the app's own views for the authorization page. The
 * stand-in shows no page, so the views are not shown.
 */
public class CustomUIRegister {

    public static void addCustomizedUi(List<View> views, CustomViewClickListener listener) {
    }
}
