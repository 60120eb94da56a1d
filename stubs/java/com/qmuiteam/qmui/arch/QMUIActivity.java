package com.qmuiteam.qmui.arch;

import android.content.Context;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Stand-in for QMUI arch's QMUIActivity (com.qmuiteam:arch is not served): an AppCompatActivity
 * with the swipe-back hooks the app overrides. Swipe-back itself is not rebuilt.
 */
public class QMUIActivity extends AppCompatActivity {

    protected int backViewInitOffset() {
        return 0;
    }

    protected boolean canDragBack(Context context, int dragDirection, int moveEdge) {
        return true;
    }
}
