/*
 * Exercises SrtControllViewc on a bare activity with no device or bus. Values set directly on the
 * view are drawn after two seconds of looper time, and each tap on an icon is reported through the
 * click listener together with the state it switches to.
 */
package com.obmerix.wukong.views;

import static android.os.Looper.getMainLooper;
import static com.obmerix.wukong.views.DrawnCluster.assertDrawn;
import static com.obmerix.wukong.views.DrawnCluster.assertLit;
import static com.obmerix.wukong.views.DrawnCluster.drawn;
import static com.obmerix.wukong.views.DrawnCluster.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SrtControllViewcTest {

    @Test
    public void drawsTheClusterFromItsOwnBitmapsAndReportsTaps() {
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        SrtControllViewc view = new SrtControllViewc(controller.get());
        controller.get().setContentView(view);
        // Records each callback as text so that the order and the flags can be compared in one
        // assert.
        final List<String> taps = new ArrayList<>();
        view.setOnFucClickListener(new SrtControllViewc.ClickListener() {
            @Override
            public void onRPMClick(SrtControllViewc v) {
                taps.add("rpm");
            }

            @Override
            public void onDelayClick(SrtControllViewc v) {
                taps.add("delay");
            }

            @Override
            public void buttonOffClick(SrtControllViewc v, boolean isOff) {
                taps.add("off " + isOff);
            }

            @Override
            public void buttonOnClick(SrtControllViewc v, boolean isOn) {
                taps.add("on " + isOn);
            }

            @Override
            public void buttonAutoClick(SrtControllViewc v, boolean isAuto) {
                taps.add("auto " + isAuto);
            }
        });

        // rpm is given here as a digit on the dial, 5, not in revolutions.
        view.setSpeed(125);
        view.setRpm(5);
        view.setWatTemperature(70);
        view.setOilTemperature(140);
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        String drawn = drawn(view);
        // Oil at 140 draws the right temperature gauge at its last frame, 84.
        assertTrue(drawn, drawn.endsWith("text 125\ntext 70\ntext 140"));
        // rpm 5 of 10: frame (5 - 4) * 13 + 27 = 40 of 85, labels 1 to 5 lit
        assertDrawn(drawn, "rpmmeter_00040", "ic_num_5", "speedmeter_00041", "temperaturemeter_r_00084");
        // Labels above 5 stay dark.
        assertFalse(drawn, drawn.contains("mipmap/ic_num_6 at"));

        tap(view, view.mScale, view.mRpmStart, view.mRpm);
        tap(view, view.mScale, view.mDlyStart, view.mDey);
        tap(view, view.mScale, view.mEcoStart, view.mBtnEcoOn);
        tap(view, view.mScale, view.mRaceStart, view.mBtnRaceOn);
        tap(view, view.mScale, view.mAutoStart, view.mAutoOn);
        // Eco reports through buttonOffClick and race through buttonOnClick, each with true on its
        // first tap.
        assertEquals(Arrays.asList("rpm", "delay", "off true", "on true", "auto true"), taps);
        // After the auto tap neither eco nor race stays lit, even though both were tapped.
        assertLit(drawn(view), false, false, true);
        // Clears the invalidate flag so the next assert sees only the redraw from the second auto
        // tap.
        shadowOf(view).clearWasInvalidated();
        tap(view, view.mScale, view.mAutoStart, view.mAutoOn);
        // The second auto tap reports false.
        assertEquals("auto false", taps.get(5));
        assertTrue(shadowOf(view).wasInvalidated());

        tap(view, view.mScale, view.mBackStart, view.mBack);
        // Back finishes the host activity.
        assertTrue(controller.get().isFinishing());
    }
}
