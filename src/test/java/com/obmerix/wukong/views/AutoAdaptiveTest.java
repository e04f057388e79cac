/*
 * Checks the size-scaling views against Robolectric's default screen. AutoAdaptiveSizeTextView
 * scales text size, padding, margins and layout size by the screen width over the manifest's
 * target width, applies that scale only once, scales a later change only on the side that changed,
 * and leaves every value as it is when there is no target width. SameWidthHeightLiearLayout sets
 * the free dimension equal to the fixed one.
 */
package com.obmerix.wukong.views;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;
import android.view.View.MeasureSpec;
import android.widget.LinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class AutoAdaptiveTest {

    @Test
    public void sizesScaleOnceByScreenWidthOverTargetWidth() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LinearLayout root = new LinearLayout(activity);
        activity.setContentView(root);
        // Robolectric's screen is 320 px wide and the manifest's target width 1280: a scale of 0.25.
        AutoAdaptiveSizeTextView text = new AutoAdaptiveSizeTextView(activity);
        text.setTextSize(40);
        text.setPadding(40, 0, 0, 0);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(200, 80);
        params.leftMargin = 40;
        // Margins, width and height are scaled on this params object itself, which is why the
        // asserts below read params directly.
        root.addView(text, params);
        shadowOf(getMainLooper()).idle();
        // A second layout pass; the asserts then prove the scale is applied once in total, so 40
        // becomes 10 and not 2.5.
        text.requestLayout();
        shadowOf(getMainLooper()).idle();

        assertEquals(10f, text.getTextSize(), 0f);
        assertEquals(10, text.getPaddingLeft());
        assertEquals(10, params.leftMargin);
        // 200 * 0.25 = 50 and 80 * 0.25 = 20.
        assertEquals(50, params.width);
        assertEquals(20, params.height);

        // Changing one side later scales that side alone.
        text.setPadding(text.getPaddingLeft(), 40, 0, 0);
        shadowOf(getMainLooper()).idle();
        // The left side was passed back already scaled and stays 10, while the new top of 40
        // becomes 10.
        assertEquals(10, text.getPaddingLeft());
        assertEquals(10, text.getPaddingTop());
    }

    @Test
    public void missingTargetWidthLeavesSizesUnscaled() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // isGetted is a static flag in AutoAdaptiveSizeUtils; clearing it by reflection before
        // each case makes the utility read the metadata again.
        Field cached = AutoAdaptiveSizeUtils.class.getDeclaredField("isGetted");
        cached.setAccessible(true);
        // Robolectric's mutable package info lets the test replace the application metadata that
        // the utility reads.
        ApplicationInfo info = shadowOf(activity.getPackageManager())
                .getInternalMutablePackageInfo(activity.getPackageName()).applicationInfo;
        // Covers both a missing metadata bundle and a bundle without the width entry.
        for (Bundle metaData : new Bundle[]{null, new Bundle()}) {
            cached.set(null, false);
            info.metaData = metaData;
            AutoAdaptiveSizeTextView text = new AutoAdaptiveSizeTextView(activity);
            text.setTextSize(40);
            // Unscaled means 40 stays 40, a scale of 1.
            assertEquals(40f, text.getTextSize(), 0f);
        }
    }

    @Test
    public void sameWidthHeightLayoutMeasuresSquare() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LinearLayout root = new LinearLayout(activity);
        activity.setContentView(root);
        SameWidthHeightLiearLayout square = new SameWidthHeightLiearLayout(activity, null);
        root.addView(square);

        // The width is fixed at 120 and the height may go up to 300, so the height follows the
        // width to 120.
        square.measure(MeasureSpec.makeMeasureSpec(120, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(300, MeasureSpec.AT_MOST));
        assertEquals(120, square.getMeasuredHeight());
        // The reverse case: the height is fixed at 90 and the width follows it.
        square.measure(MeasureSpec.makeMeasureSpec(300, MeasureSpec.AT_MOST), MeasureSpec.makeMeasureSpec(90, MeasureSpec.EXACTLY));
        assertEquals(90, square.getMeasuredWidth());
    }
}
