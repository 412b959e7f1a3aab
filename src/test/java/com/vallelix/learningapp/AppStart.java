/*
 * Each screen gets fifteen 200 ms steps of looper time, with a short real sleep after each, so
 * delayed posts and answers from other threads can land before the screen is captured. The walk
 * stops after the tenth screen, when nothing was started, or when the started intent has no
 * component. An implicit intent names no activity of this app to build.
 */
package com.vallelix.learningapp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.vallelix.learningapp.Activities.LauncherActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The start of the app (README: "Start the app"): builds LauncherActivity as the system would, lets
 * its splash finish, follows each activity started, and for each screen prints the activity's name
 * and texts and writes a PNG of it to target/screens. Not a test: surefire runs it only by name.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h720dp-xxhdpi")
public class AppStart {

    @Test
    public void start() throws Exception {
        TestSupport.server();
        File screens = new File("target/screens");
        screens.mkdirs();
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        Activity activity = Robolectric.buildActivity(LauncherActivity.class, launch).setup().get();
        // The cap of ten screens ends the walk even if activities keep starting one another.
        for (int screen = 1; activity != null && screen <= 10; screen++) {
            // 15 × 200 ms gives 3 s of looper time, and 15 × 20 ms gives 300 ms of real time for
            // other threads.
            for (int i = 0; i < 15; i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
                Thread.sleep(20);
            }
            show(activity, new File(screens, screen + "-" + activity.getClass().getSimpleName() + ".png"));
            Intent next = shadowOf(activity).getNextStartedActivity();
            activity = next == null || next.getComponent() == null ? null : TestSupport.start(next);
        }
    }

    private static void show(Activity activity, File png) throws Exception {
        System.out.println("== " + activity.getClass().getName());
        for (String text : TestSupport.texts(activity)) {
            System.out.println("   " + text.replace('\n', ' '));
        }
        View root = activity.getWindow().getDecorView();
        // The decor view is measured and laid out by hand at 1080×2160 px. That is the 360×720 dp
        // of the @Config qualifiers at xxhdpi's 3× density.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2160, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 2160);
        Bitmap bitmap = Bitmap.createBitmap(1080, 2160, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality argument of 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("   (" + png + ")");
    }
}
