/*
 * Test helpers that turn a view's drawing into text and send touches to it. drawn draws onto a
 * Robolectric shadow canvas, whose description lists each bitmap by resource name and position,
 * and appends every drawn text in order so that tests can search the result. tap sends a single
 * ACTION_DOWN at an icon's centre multiplied by the view's scale, so it works only for views that
 * react on the press.
 */
package com.obmerix.wukong.views;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.view.MotionEvent;
import android.view.View;

import org.robolectric.shadows.ShadowCanvas;

/**
 * Reads what a gauge cluster view draws, and taps it where it drew an icon.
 */
class DrawnCluster {

    /**
     * The bitmaps the view draws, by resource name and position, then its texts.
     */
    static String drawn(View v) {
        // A canvas with no bitmap is enough, because the shadow records the draw calls.
        Canvas canvas = new Canvas();
        v.draw(canvas);
        ShadowCanvas shadow = shadowOf(canvas);
        StringBuilder s = new StringBuilder(shadow.getDescription());
        for (int i = 0; i < shadow.getTextHistoryCount(); i++) {
            s.append("\ntext ").append(shadow.getDrawnTextEvent(i).text);
        }
        return s.toString();
    }

    /**
     * A touch in the middle of an icon drawn at start, in the background's pixels.
     */
    static void tap(View v, float scale, Point start, Bitmap icon) {
        // For an icon 100 px wide drawn at x 200, with scale 0.5, the touch lands at (200 + 50) *
        // 0.5 = 125.
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN,
                (start.x + icon.getWidth() / 2f) * scale, (start.y + icon.getHeight() / 2f) * scale, 0));
        shadowOf(getMainLooper()).idle();
    }

    static void assertDrawn(String drawn, String... mipmaps) {
        for (String mipmap : mipmaps) {
            // The " at" suffix stops a name such as ic_num_5 from matching a longer one such as
            // ic_num_50.
            assertTrue(drawn, drawn.contains("mipmap/" + mipmap + " at"));
        }
    }

    static void assertLit(String drawn, boolean eco, boolean race, boolean auto) {
        // Each button must appear in the named state; the other state's bitmap is not checked for
        // absence.
        assertDrawn(drawn, "btn_eco_" + (eco ? "on" : "off"), "btn_race_" + (race ? "on" : "off"), "btn_auto_" + (auto ? "on" : "off"));
    }
}
