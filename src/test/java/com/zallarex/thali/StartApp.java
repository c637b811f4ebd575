/*
 * Runs the app's start-up under Robolectric and saves what the user would see. It points HTTP at
 * the local backend, builds the splash activity, advances the main looper by one second and
 * captures it. It then builds whichever activity the splash launched, from the intent it sent,
 * lets it load and captures that too.
 */
package com.zallarex.thali;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.zallarex.thali.NavigationActivity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The start: does the host's part (`mvn test -Dtest=StartApp`). Launches the launcher activity with the backend
 * replacement behind the proxy, lets the splash run, opens the screen it started and writes a screenshot of each
 * screen to target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        // This has to come first: it sets the JVM proxy properties, so requests made from setup
        // onward reach the local backend.
        TestSupport.backend();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The paused main looper runs delayed work only when its clock is advanced, so one second
        // of looper time lets the splash's posted work run before the capture.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        screenshot(splash.getWindow().getDecorView(), "1-splash");

        // Polls for up to 100 rounds of 100 ms of looper time each. Null means the splash never
        // called startActivity.
        Intent next = TestSupport.nextStartedActivity();
        if (next == null) {
            throw new AssertionError("the splash started no screen");
        }
        // The class is resolved from the intent's component name, and the intent is passed on so
        // the new screen receives its extras.
        Activity screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                .asSubclass(Activity.class), next).setup().get();
        // Gives network answers real time to arrive, then advances looper time for work they post
        // with a delay.
        TestSupport.settle(3000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
        screenshot(screen.getWindow().getDecorView(), "2-" + screen.getClass().getSimpleName());
    }

    static void screenshot(View view, String name) throws Exception {
        // Draws at the view's laid-out size. A zero width or height makes createBitmap throw, so
        // the view must already be laid out, which setup() gives it.
        Bitmap bmp = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bmp));
        File out = new File("target/screens/" + name + ".png");
        // The path is relative to the working directory, and mkdirs does nothing when the folder
        // already exists.
        out.getParentFile().mkdirs();
        try (FileOutputStream fos = new FileOutputStream(out)) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, fos);
        }
        System.out.println("screen " + name + " -> " + out);
    }
}
