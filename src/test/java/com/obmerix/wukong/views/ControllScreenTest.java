/*
 * Starts NewContrlActivity through its launch intent with a MeterDevice registered on EventBus,
 * then checks both sides: the AT commands the device records and the cluster view's drawing, read
 * as text through DrawnCluster. open must finish before any test body runs: it waits for ATRON,
 * the last of the opening commands, then drains the main looper so the device's answers reach the
 * screen before the first drawing. close unregisters the device because each MeterDevice registers
 * itself on the shared default bus and would otherwise receive the events of later tests.
 */
package com.obmerix.wukong.views;

import static android.os.Looper.getMainLooper;
import static com.obmerix.wukong.views.DrawnCluster.assertDrawn;
import static com.obmerix.wukong.views.DrawnCluster.assertLit;
import static com.obmerix.wukong.views.DrawnCluster.drawn;
import static com.obmerix.wukong.views.DrawnCluster.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jcapp.meterapp.R;
import com.obmerix.wukong.EventBusMessage.DeviceControlEvent;
import com.obmerix.wukong.WheelView.NumberWheel;
import com.obmerix.wukong.WheelView.WheelView;
import com.obmerix.wukong.operation.NewContrlActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import device.MeterDevice;

/**
 * The controller screen as the launcher starts it, with the stand-in device on the bus.
 */
@RunWith(RobolectricTestRunner.class)
public class ControllScreenTest {

    private static final String VERSION = "SRT_A1_20200101_V1.2";
    private MeterDevice device;
    private ActivityController<NewContrlActivity> controller;
    private SrtControllView view;

    private void open(MeterDevice meter) throws InterruptedException {
        device = meter;
        Context app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        controller = Robolectric.buildActivity(NewContrlActivity.class, launch).setup();
        // Waits on the recorded commands rather than the looper, because ATRON comes after the
        // four queries.
        device.waitFor("ATRON");
        shadowOf(getMainLooper()).idle();
        view = controller.get().findViewById(R.id.controltableview);
        drawn(view);
    }

    @After
    public void close() {
        // backClosesTheScreenAndDestroyLeavesTheBus destroys the activity itself, so teardown is
        // skipped there.
        if (!controller.get().isDestroyed()) {
            controller.pause().stop().destroy();
        }
        EventBus.getDefault().unregister(device);
    }

    private String gauges(int speed, int rpm, int water, int oil) {
        // reading returns false once the stream is off, so a stopped stream fails here rather than
        // quietly drawing the old values.
        assertTrue(device.reading(speed, rpm, water, oil));
        // Two seconds of looper time let any delayed work from the reading run before the drawing
        // is read.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        return drawn(view);
    }

    private String lastCommand() {
        List<String> commands = device.commands();
        // Fails with an index exception if nothing has been sent yet.
        return commands.get(commands.size() - 1);
    }

    private NumberWheel picker(Point start, Bitmap icon, int title) {
        // Taps the centre of the icon in the view's scaled coordinates, then takes the dialog that
        // the tap opened.
        tap(view, view.mScale, start, icon);
        NumberWheel dialog = (NumberWheel) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The title is read from the appcompat alert title view inside the dialog.
        TextView titleView = dialog.findViewById(android.support.v7.appcompat.R.id.alertTitle);
        assertEquals(controller.get().getString(title), titleView.getText().toString());
        return dialog;
    }

    private static void press(NumberWheel dialog, int button) {
        dialog.getButton(button).performClick();
        shadowOf(getMainLooper()).idle();
    }

    private static int rowHeight(WheelView wheel) {
        // The first row inside the wheel's inner layout; all rows share this height, which is
        // nonzero only once the dialog is laid out.
        return ((ViewGroup) wheel.getChildAt(0)).getChildAt(0).getHeight();
    }

    @Test
    public void openingTheScreenQueriesTheDeviceAndDrawsTheCluster() throws Exception {
        open(new MeterDevice(2500, 15, false, false, VERSION));

        // The screen asks for rpm, delay, state and version before turning the stream on.
        assertEquals(Arrays.asList("ATGETRPM", "ATGETDELAY", "ATGETSTATA", "ATGETVER", "ATRON"), device.commands());
        // The cluster spans the full screen width.
        assertEquals(controller.get().getResources().getDisplayMetrics().widthPixels, view.getWidth());
        String drawn = drawn(view);
        assertTrue(drawn, drawn.contains("mipmap/bg"));
        assertDrawn(drawn, "speedmeter_00000", "rpmmeter_00000");
        // Before any reading, speed shows 0 and both temperatures show 00.
        assertTrue(drawn, drawn.contains("text 0\ntext 00\ntext 00"));
    }

    @Test
    public void readingsMoveTheGaugesAndNegativeOnesKeepTheLastValue() throws Exception {
        open(new MeterDevice(2500, 15, false, false, VERSION));

        String drawn = gauges(120, 3500, 90, 100);
        // The three texts come in the order speed, water, then oil.
        assertTrue(drawn, drawn.endsWith("text 120\ntext 90\ntext 100"));
        // 3500 rpm is 3.5 of 9 digits: 0 to 3 lit, frame 3.5 / 9 * 72 = 28
        assertDrawn(drawn, "ic_num_3", "rpmmeter_00028", "speedmeter_00039");
        // Only the digit labels 0 to 3 are lit for 3500 rpm.
        assertFalse(drawn, drawn.contains("mipmap/ic_num_4 at"));

        // Negative values change nothing, so the drawing matches the previous one exactly.
        assertEquals(drawn, gauges(-1, -1, -1, -1));
    }

    @Test
    public void readingsAreCapped() throws Exception {
        open(new MeterDevice(2500, 15, false, false, VERSION));

        // Speed caps at 250, both temperatures at 140, and rpm at the last digit, 9, which gives
        // frame 9 / 9 * 72 = 72; speed stops at frame 84 and the temperature gauges at 75 and 84.
        String drawn = gauges(300, 12000, 150, 150);
        assertTrue(drawn, drawn.endsWith("text 250\ntext 140\ntext 140"));
        assertDrawn(drawn, "ic_num_250", "ic_num_9", "rpmmeter_00072", "speedmeter_00084",
                "temperaturemeter_l_00075", "temperaturemeter_r_00084");
    }

    @Test
    public void deviceStateLightsTheButtonsAndVersionIsSaved() throws Exception {
        open(new MeterDevice(2500, 15, true, true, VERSION));

        // The device answers state 11 (on plus auto), which lights race and auto but not eco.
        assertLit(drawn(view), false, true, true);
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(controller.get());
        // The version text is split at its underscores: the first two parts form productName, the
        // third is the build date and the fourth the version.
        assertEquals("SRT_A1", preferences.getString("productName", null));
        assertEquals("20200101", preferences.getString("firmWareBuildDate", null));
        assertEquals("V1.2", preferences.getString("firmWareVersion", null));
    }

    @Test
    public void offStateLightsEcoAndShortVersionIsIgnored() throws Exception {
        // State 0 lights eco alone, and a version with only three parts saves nothing.
        open(new MeterDevice(2500, 15, false, false, "SRT_A1_20200101"));

        assertLit(drawn(view), true, false, false);
        assertNull(PreferenceManager.getDefaultSharedPreferences(controller.get()).getString("productName", null));
    }

    @Test
    public void rpmPickerOpensOnTheDeviceValueAndSendsTheChoice() throws Exception {
        open(new MeterDevice(2500, 15, false, false, VERSION));

        NumberWheel dialog = picker(view.mRpmStart, view.mRpm, R.string.dialog_title_set_speed);
        // The wheel opens on the rpm the device answered, 2500.
        assertEquals("2500", dialog.getSelectedItem());
        // Dragged ten and a third rows down, the wheel comes to rest ten rows on.
        WheelView wheel = dialog.findViewById(R.id.wheel_view_wv);
        int row = rowHeight(wheel);
        int rest = wheel.getScrollY() + 10 * row;
        // A third of a row past the rest position still maps to the same index, since the index
        // only rounds up at half a row.
        wheel.scrollTo(0, rest + row / 3);
        // The lift starts WheelView's polling snap; one second of looper time covers the 50 ms
        // polls and the smooth scroll.
        wheel.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 10, 0));
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(rest, wheel.getScrollY());
        // Ten rows on from 2500 is 3000.
        assertEquals("3000", dialog.getSelectedItem());

        // The negative button is the one that sends the value; the positive button only dismisses,
        // as checked below.
        press(dialog, DialogInterface.BUTTON_NEGATIVE);
        assertEquals("ATSETRPM3000", lastCommand());
        // The view's shown value changes along with the device.
        assertEquals("3000", view.mRpmV);

        int sent = device.commands().size();
        dialog = picker(view.mRpmStart, view.mRpm, R.string.dialog_title_set_speed);
        // Reopening starts from the last value set, 3000.
        assertEquals("3000", dialog.getSelectedItem());
        press(dialog, DialogInterface.BUTTON_POSITIVE);
        assertFalse(dialog.isShowing());
        // No new command was recorded.
        assertEquals(sent, device.commands().size());
    }

    @Test
    public void delayPickerSendsTenths() throws Exception {
        open(new MeterDevice(2500, 30, false, false, VERSION));

        NumberWheel dialog = picker(view.mDlyStart, view.mDey, R.string.dialog_title_set_delay);
        // A delay of 30 tenths shows as 3.0.
        assertEquals("3.0", dialog.getSelectedItem());
        WheelView wheel = dialog.findViewById(R.id.wheel_view_wv);
        // No touch is needed, because onScrollChanged sets the selection from the scroll; row 15
        // reads 1.5, consistent with 30 reading 3.0.
        wheel.scrollTo(0, 15 * rowHeight(wheel));
        assertEquals("1.5", dialog.getSelectedItem());

        press(dialog, DialogInterface.BUTTON_NEGATIVE);
        // 1.5 is sent as 15 tenths.
        assertEquals("ATSETDELAY15", lastCommand());
        assertEquals("1.5", view.mDelayV);
    }

    @Test
    public void modeButtonsSendTheirCommandsAndRelight() throws Exception {
        open(new MeterDevice(2500, 15, false, false, VERSION));

        // Race sends ATON and eco sends ATOFF, and each leaves auto unlit.
        tap(view, view.mScale, view.mRaceStart, view.mBtnRaceOn);
        assertEquals("ATON", lastCommand());
        assertLit(drawn(view), false, true, false);
        tap(view, view.mScale, view.mEcoStart, view.mBtnEcoOn);
        assertEquals("ATOFF", lastCommand());
        assertLit(drawn(view), true, false, false);
        tap(view, view.mScale, view.mAutoStart, view.mAutoOn);
        assertEquals("ATAUTO", lastCommand());
        assertLit(drawn(view), false, false, true);
        // A second auto tap sends ATAUTO again and leaves every button unlit, not eco.
        tap(view, view.mScale, view.mAutoStart, view.mAutoOn);
        assertEquals("ATAUTO", lastCommand());
        assertLit(drawn(view), false, false, false);
    }

    @Test
    public void backClosesTheScreenAndDestroyLeavesTheBus() throws Exception {
        open(new MeterDevice(2500, 15, false, false, VERSION));

        tap(view, view.mScale, view.mBackStart, view.mBack);
        // Back only starts finishing the activity; the lifecycle is run through to destroy next.
        assertTrue(controller.get().isFinishing());

        controller.pause().stop().destroy();
        // The device subscribes only to BleEvent, so once the screen has gone no subscriber for
        // DeviceControlEvent remains.
        assertFalse(EventBus.getDefault().hasSubscriberForEvent(DeviceControlEvent.class));
        // The screen's code 3 stopped the device's stream.
        assertFalse(device.reading(120, 3500, 90, 100));
    }

    @Test
    public void lostConnectionClosesTheScreen() throws Exception {
        open(new MeterDevice(2500, 15, false, false, VERSION));

        // dropLink posts the connection-lost event, and the screen finishes when it receives it.
        device.dropLink();
        shadowOf(getMainLooper()).idle();
        assertTrue(controller.get().isFinishing());
    }
}
