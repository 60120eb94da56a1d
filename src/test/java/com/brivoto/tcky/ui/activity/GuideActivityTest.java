/*
 * Builds the first-run guide in Robolectric and checks its page and dot counts. It then moves to
 * the last page and taps enter, checking that the guide flag is stored, MainActivity starts and
 * the guide finishes.
 */
package com.brivoto.tcky.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import com.brivoto.tcky.MainActivity;
import com.brivoto.tcky.R;
import com.lib.config.Constant;
import com.lib.utils.SPManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * S2 first-run guide: four pages, the dot of the shown page lit, enter only on the last page.
 */
@RunWith(RobolectricTestRunner.class)
public class GuideActivityTest {

    @Test
    public void lastGuidePageEntersTheHome() {
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        ViewPager pager = guide.findViewById(R.id.pager);
        LinearLayout dots = guide.findViewById(R.id.ll_indicator_container);
        View enter = guide.findViewById(R.id.fr_enter);
        // Pages and indicator dots must agree: one ImageView dot per page, four of each.
        assertEquals(4, pager.getAdapter().getCount());
        assertEquals(4, dots.getChildCount());
        // Enter stays hidden on every page but the last.
        assertEquals(View.GONE, enter.getVisibility());

        pager.setCurrentItem(3);
        assertEquals(View.VISIBLE, enter.getVisibility());
        // The dot of the shown page is drawn from the long drawable and every other dot from the
        // plain one; shadowOf reports which resource each drawable was created from.
        assertEquals(R.drawable.light_blue_long, shadowOf(((ImageView) dots.getChildAt(3)).getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.light_blue_dot, shadowOf(((ImageView) dots.getChildAt(0)).getDrawable()).getCreatedFromResId());

        enter.performClick();
        assertTrue(SPManager.sGetBoolean(Constant.SP_APP_GUIDE));
        assertEquals(MainActivity.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
        assertTrue(guide.isFinishing());
    }
}
