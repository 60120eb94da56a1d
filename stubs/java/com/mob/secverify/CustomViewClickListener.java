package com.mob.secverify;

import android.view.View;

/** Stand-in for SecVerify's CustomViewClickListener. */
public interface CustomViewClickListener {
    void onClick(View view);
}
