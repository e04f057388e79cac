/*
 * Runs the launcher activity under Robolectric as a single test method, takes MeterDevice through
 * the start-up exchange and one reading, then saves the controller view as a PNG. The order
 * matters: setup runs the activity's lifecycle, waitFor blocks until ATRON shows the stream is on,
 * and the main looper is drained so the device's queued answers are handled. Only then is the
 * reading posted, with two seconds of looper time so any delayed work it triggers runs before the
 * capture.
 */
package com.obmerix.wukong;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.jcapp.meterapp.R;
import com.obmerix.wukong.operation.NewContrlActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.time.Duration;

import device.MeterDevice;

/**
 * The app's start, not a test: the launcher activity on a landscape screen with the stand-in
 * device connected, fed one reading from -Dreading=speed,rpm,water,oil. Prints the AT commands the
 * device received and writes the screen to target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1260dp-h540dp-land-mdpi")
public class AppStart {

    @Test
    public void start() throws Exception {
        // Without the property the reading is 120,3500,90,100; fewer than four comma-separated
        // parts throws an array index exception, and a part that is not a number makes parseInt
        // throw.
        String[] reading = System.getProperty("reading", "120,3500,90,100").split(",");
        // The device starts at rpm 2500 and delay 15, with auto off, on set, and this version
        // text.
        MeterDevice device = new MeterDevice(2500, 15, false, true, "SRT_A1_20200101_V1.2");
        Context app = RuntimeEnvironment.getApplication();
        ActivityController<NewContrlActivity> controller = Robolectric.buildActivity(NewContrlActivity.class,
                app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup();
        device.waitFor("ATRON");
        shadowOf(getMainLooper()).idle();
        // The property lists water before oil, which matches the parameter order of reading.
        device.reading(Integer.parseInt(reading[0].trim()), Integer.parseInt(reading[1].trim()),
                Integer.parseInt(reading[2].trim()), Integer.parseInt(reading[3].trim()));
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        System.out.println("The device received: " + device.commands());

        View view = controller.get().findViewById(R.id.controltableview);
        // The view's size is laid out by now; createBitmap rejects a width or height of zero.
        Bitmap screen = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(screen));
        // FileOutputStream throws if the target folder does not exist.
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            screen.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("The screen is in target/screen.png");
        // Runs the rest of the lifecycle so the activity leaves the bus and stops the stream.
        controller.pause().stop().destroy();
    }
}
