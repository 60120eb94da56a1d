/*
 * Exercises com.lib helpers one at a time on a plain AppCompatActivity that each test gets afresh
 * from the field initialisers. Tests measure and lay out views by hand, and they show dialogs
 * through the support fragment manager, idling the main looper so the dialogs appear. They also
 * destroy the activity through its controller to check what is released along with it. No backend
 * is started, and the one request built is never sent.
 */
package com.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContextWrapper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.brivoto.tcky.net.SimpleErrorHandler;
import com.brivoto.tcky.net.SimpleNetProgress;
import com.lib.image.ImageLoader;
import com.lib.net.error.Error;
import com.lib.net.parser.JsonParser;
import com.lib.net.request.RequestParams;
import com.lib.uicomponent.adapter.PageViewPagerAdapter;
import com.lib.uicomponent.dialog.DialogHelper;
import com.lib.uicomponent.dialog.DialogPositionBean;
import com.lib.uicomponent.view.TagLayout;
import com.lib.uicomponent.view.Toolbar;
import com.lib.utils.ActivityTool;
import com.lib.utils.Converter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.List;

/** The com.lib helpers the screens build on: requests, pager pages, tag strips, bars and dialogs. */
@RunWith(RobolectricTestRunner.class)
public class LibraryTest {

    /**
     * The controller is kept so tests can drive the activity to destroyed; JUnit makes a new test
     * instance per test, so each test has its own activity.
     */
    private final ActivityController<AppCompatActivity> screen = Robolectric.buildActivity(AppCompatActivity.class).setup();
    private final AppCompatActivity activity = screen.get();

    @Test
    public void aRequestKeepsTheParserTheCallerGave() {
        JsonParser parser = new JsonParser();
        parser.setType(String.class);
        // Building the request must leave the parser's type as the caller set it.
        new RequestParams.Builder().parser(parser).build();
        assertEquals(String.class, parser.getType());
    }

    @Test
    public void aLoopingPagerWrapsPastItsLastPage() {
        List<View> pages = Arrays.asList(new View(activity), new View(activity), new View(activity));
        // true turns on looping, so the count exceeds the three pages and position 3 wraps back to
        // page 0.
        PageViewPagerAdapter adapter = new PageViewPagerAdapter(pages, true);
        assertTrue(adapter.getCount() > pages.size());
        assertSame(pages.get(0), adapter.instantiateItem(new FrameLayout(activity), 3));
    }

    @Test
    public void aWrappedTagStripHoldsItsPaddingAndStaysInItsLimit() {
        TagLayout tags = new TagLayout(activity, null);
        // WRAP_CONTENT on both axes, so the strip sizes itself to its tags within the AT_MOST
        // limit.
        tags.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        tags.setPadding(40, 40, 40, 40);
        tags.setTags("满59减10,会员9.5折");
        int wrap = View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.AT_MOST);
        // AT_MOST 1080 on both axes lets the strip pick its own size up to that, with the 40px
        // padding kept on every side.
        tags.measure(wrap, wrap);
        tags.layout(0, 0, tags.getMeasuredWidth(), tags.getMeasuredHeight());
        for (int i = 0; i < tags.getChildCount(); i++) {
            View tag = tags.getChildAt(i);
            // Each tag must be laid out at exactly its measured size, neither stretched nor
            // clipped.
            assertEquals(tag.getMeasuredWidth(), tag.getWidth());
            assertEquals(tag.getMeasuredHeight(), tag.getHeight());
        }

        // A 150px limit: the measured width must stay within it even when the tags plus padding
        // would want more; the width is the failure message.
        tags.measure(View.MeasureSpec.makeMeasureSpec(150, View.MeasureSpec.AT_MOST), wrap);
        assertTrue(String.valueOf(tags.getMeasuredWidth()), tags.getMeasuredWidth() <= 150);
    }

    @Test
    public void aWrappedToolbarIsOneBarHigh() {
        Toolbar bar = new Toolbar(activity, null);
        // AT_MOST 1920 lets the bar pick its height, which must be 44dp in pixels rather than the
        // whole limit.
        bar.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        assertEquals(Converter.dip2px(44), bar.getMeasuredHeight());
    }

    @Test
    public void helperDialogsTakeTheirSettingsAndAreLetGoWithTheirActivity() {
        DialogHelper standard = new DialogHelper.DialogBuilder(activity).setMessage("确定删除？").build();
        // Set after build, so the dialog created on show must still pick it up, as the shadow's
        // touch-outside flag shows.
        standard.setCancelableOutside(false);
        standard.show(activity.getSupportFragmentManager());
        // show commits a fragment transaction, and idling the main looper runs it so getDialog is
        // non-null.
        ShadowLooper.idleMainLooper();
        assertFalse(shadowOf(standard.getDialog()).isCancelableOnTouchOutside());

        DialogHelper sheet = new DialogHelper.DialogBuilder(activity).setPopType(DialogHelper.BOTTOM_POP_SHOW).build();
        // An empty position bean: the bottom sheet must still show.
        sheet.setDialogDimenParams(new DialogPositionBean());
        sheet.show(activity.getSupportFragmentManager());
        ShadowLooper.idleMainLooper();
        assertTrue(sheet.getDialog().isShowing());

        screen.pause().stop().destroy();
        // Destroying the activity must clear the static sHelper field, read by reflection, so no
        // helper outlives its activity.
        assertNull(ReflectionHelpers.getStaticField(DialogHelper.class, "sHelper"));
    }

    @Test
    public void imagesAndTipsGoOnlyToALiveActivity() {
        // The handler and progress get no activity of their own; their dialogs must sit on the one
        // registered with ActivityTool, seen as the base context of the dialog's context wrapper.
        ActivityTool.addActivity(activity);
        new SimpleErrorHandler().handleError(new Error(500, "服务器开小差了", null), null);
        assertSame(activity, ((ContextWrapper) ShadowDialog.getLatestDialog().getContext()).getBaseContext());
        new SimpleNetProgress().showProgress();
        assertSame(activity, ((ContextWrapper) ShadowDialog.getLatestDialog().getContext()).getBaseContext());
        // Unregistered before the destroy below, so the tool is not left holding a destroyed
        // activity.
        ActivityTool.removeActivity(activity);

        screen.pause().stop().destroy();
        // Loading an image for a destroyed activity must return without throwing; nothing else is
        // asserted.
        ImageLoader.getInstance().loadImageData(activity, "files/shop7.png", null);
    }
}
