/*
 * Static helpers for screen tests. find and withText locate views by predicate or text in a
 * depth-first walk, and text reads a TextView. tap walks up to the nearest clickable ancestor,
 * clicks, then idles the main looper. page builds on tap to switch home tabs and return the
 * ViewPager child of the wanted class. started consumes the next started activity from the
 * application shadow, so each call checks a different start.
 */
package com.brivoto.tcky;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import java.util.function.Predicate;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** Finding and tapping views as a user sees them, and what a tap opens, for the screen tests. */
public final class TestViews {

    private TestViews() {
    }

    /** The first view below root (root included) that match accepts, or null. */
    public static View find(View root, Predicate<View> match) {
        // Pre-order walk: root is tested before its children, and the first child subtree holding
        // a match wins.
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
        // contentEquals compares the characters of whatever CharSequence the view holds, so styled
        // text matches its plain string.
        return (TextView) find(root, v -> v instanceof TextView && text.contentEquals(((TextView) v).getText()));
    }

    /** The text of the TextView id below root. */
    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The text of the TextView id on activity's screen. */
    public static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    /** The view, or its nearest parent if it takes no clicks: what a finger's tap on it clicks. */
    public static View clickable(View view) {
        // Precondition: the view or one of its ancestors is clickable, since the loop climbs until
        // it finds one.
        while (!view.isClickable()) {
            view = (View) view.getParent();
        }
        return view;
    }

    /**
     * Clicks the view or its nearest clickable parent, as a finger would, and lets the main looper
     * run (ButterKnife's click listeners ignore clicks until it has).
     */
    public static void tap(View view) {
        clickable(view).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** The views of the latest dialog shown. */
    public static View dialogView() {
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    /** The intent of the next activity the app started, which must be screen. */
    public static Intent started(Class<?> screen) {
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return next;
    }

    /** Taps the bottom tab of the home main and returns the page it shows. */
    public static <T extends View> T page(MainActivity main, int tab, Class<T> type) {
        tap(main.findViewById(tab));
        // A second idle after tap lets the page change the click queued finish before the children
        // are inspected.
        ShadowLooper.idleMainLooper();
        ViewPager pager = main.findViewById(R.id.pager);
        for (int i = 0; i < pager.getChildCount(); i++) {
            // Matches by class among the pager's loaded children, regardless of scroll position.
            if (type.isInstance(pager.getChildAt(i))) {
                return type.cast(pager.getChildAt(i));
            }
        }
        throw new AssertionError(type.getSimpleName() + " not shown");
    }
}
