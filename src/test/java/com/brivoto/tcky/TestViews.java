package com.brivoto.tcky;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.function.Predicate;

import org.robolectric.shadows.ShadowLooper;

/** Finding and tapping views as a user sees them, for the screen tests. */
public final class TestViews {

    private TestViews() {
    }

    /** The first view below root (root included) that match accepts, or null. */
    public static View find(View root, Predicate<View> match) {
        if (match.test(root)) {
            return root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = find(((ViewGroup) root).getChildAt(i), match);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The first TextView below root that shows text, or null. */
    public static TextView withText(View root, String text) {
        return (TextView) find(root, v -> v instanceof TextView && text.contentEquals(((TextView) v).getText()));
    }

    /**
     * Clicks the view or its nearest clickable parent, as a finger would, and lets the main looper
     * run (ButterKnife's click listeners ignore clicks until it has).
     */
    public static void tap(View view) {
        while (!view.isClickable()) {
            view = (View) view.getParent();
        }
        view.performClick();
        ShadowLooper.idleMainLooper();
    }
}
