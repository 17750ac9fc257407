/*
 * Asserts nothing: its output is the PNG file and the console lines, so it fails only if startup,
 * drawing or writing throws. NATIVE graphics mode is what lets draw() produce real pixels. The
 * qualifiers fix a 1280 by 720 landscape mdpi screen that matches the bitmap size.
 */
package com.moon.android.iptv;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.eldenex.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import backend.LauncherBackend;

/**
 * The start (README): Robolectric is the host. It starts the backend stand-in, points the app at it,
 * lets Robolectric create MyApplication and MainActivity, draws the home screen into
 * target/launch/home.png and prints what it shows.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
public class LauncherStart {

    @Test
    public void start() throws Exception {
        LauncherBackend backend = Host.backend();

        // The host's part: an Ethernet connection, announced as the system does (sticky broadcast).
        Application app = RuntimeEnvironment.getApplication();
        Host.connect(app, ConnectivityManager.TYPE_ETHERNET, "ETHERNET");

        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The condition never becomes true, so this waits out Host.waitFor's full wait, giving
        // loading work time to finish before drawing. The result is ignored.
        Host.waitFor(() -> false);

        View decor = activity.getWindow().getDecorView();
        // Measuring and laying out the decor at exactly 1280 by 720 pixels matches the bitmap, so
        // the whole window is drawn once without scaling.
        decor.measure(View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 1280, 720);
        Bitmap bitmap = Bitmap.createBitmap(1280, 720, Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File png = new File("target/launch/home.png");
        // Creates target/launch when it is absent. The path is relative to the working directory.
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        System.out.println("== home screen texts");
        printTexts(decor);
        // Reports the first activity the home screen asked to start, if any.
        Intent next = shadowOf(activity).getNextStartedActivity();
        System.out.println("== started next: " + (next == null ? "none" : next.getComponent().getClassName()));
        System.out.println("== screenshot: " + png.getAbsolutePath());
        backend.stop();
    }

    /**
     * Depth-first walk that prints each shown, non-empty TextView, with newlines flattened to
     * spaces so each text stays on one console line.
     */
    private static void printTexts(View view) {
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText().toString().replace('\n', ' '));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
