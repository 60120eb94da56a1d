package com.mob.secverify.ui.component;

/** Stand-in for SecVerify's progress dialog; the stand-in shows none, so there is nothing to dismiss. */
public class CommonProgressDialog {

    public static void dismissProgressDialog() {
    }
}
