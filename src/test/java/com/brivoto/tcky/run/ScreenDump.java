/*
 * Walks a view tree depth-first and writes one line per visible view that has a resource id name
 * or non-empty text. Each line gives the simple class name, #id, quoted text and checked or
 * disabled flags. An invisible view hides its whole subtree, and only children that onScreen
 * accepts are visited. Views with nothing to print add no indent, so their children keep the
 * parent's level.
 */
package com.brivoto.tcky.run;

import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

/** Prints the visible views of a window as indented text: class, id, text. */
public final class ScreenDump {
    private ScreenDump() {
    }

    public static String dump(View root) {
        StringBuilder sb = new StringBuilder();
        append(sb, root, 0);
        return sb.toString();
    }

    public static String idName(View v) {
        // Ids made at runtime have a zero top byte and no resource entry, so they return null
        // without a lookup; an id such as 0x7f0a0012 is looked up.
        if (v.getId() == View.NO_ID || (v.getId() >>> 24) == 0) {
            return null;
        }
        try {
            return v.getResources().getResourceEntryName(v.getId());
        } catch (Resources.NotFoundException e) {
            return null;
        }
    }

    private static void append(StringBuilder sb, View v, int depth) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        String id = idName(v);
        CharSequence text = text(v);
        boolean shown = id != null || (text != null && text.length() > 0);
        if (shown) {
            for (int i = 0; i < depth; i++) sb.append("  ");
            sb.append(v.getClass().getSimpleName());
            if (id != null) sb.append(" #").append(id);
            // Newlines are escaped so each view stays on a single line of the dump.
            if (text != null && text.length() > 0) sb.append(" \"").append(text.toString().replace("\n", "\\n")).append('"');
            if (v instanceof CompoundButton && ((CompoundButton) v).isChecked()) sb.append(" [checked]");
            if (!v.isEnabled()) sb.append(" [disabled]");
            sb.append('\n');
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                if (onScreen(g, g.getChildAt(i))) append(sb, g.getChildAt(i), shown ? depth + 1 : depth);
            }
        }
    }

    /** A text view's text, or the label a view that draws its own text gives accessibility (e.g. a QMUI tab). */
    public static CharSequence text(View v) {
        if (v instanceof TextView) {
            return ((TextView) v).getText();
        }
        // A group with children gives null because its children are printed on their own lines.
        return v instanceof ViewGroup && ((ViewGroup) v).getChildCount() > 0 ? null : v.createAccessibilityNodeInfo().getContentDescription();
    }

    /** False for a child scrolled out sideways, e.g. the pages of a ViewPager other than the shown one. */
    public static boolean onScreen(ViewGroup parent, View child) {
        // A width of 0 means the parent is not laid out yet, so every child counts. Example: with
        // width 100 and scrollX 100, a child spanning 0..100 is skipped, since its right edge 100
        // is not greater than 100.
        return parent.getWidth() == 0 || (child.getRight() > parent.getScrollX() && child.getLeft() < parent.getScrollX() + parent.getWidth());
    }
}
