package com.zallarex.thali;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.zallarex.thali.Database.DatabaseHelper1;
import com.zallarex.thali.NavigationActivity.SplashActivity;
import com.zallarex.thali.api.ThaliApi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** Job 1: the splash runs, then hands over to the welcome screen with the cart cleared and the fonts loaded. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void splashOpensWelcomeScreenAndClearsCart() throws Exception {
        DatabaseHelper1 cart = new DatabaseHelper1(RuntimeEnvironment.getApplication());
        cart.insertCart(7, "Veg Thali", 120, 2, "12:00 PM");

        Robolectric.buildActivity(SplashActivity.class).setup();
        assertNotNull(ThaliApi.typefaceRobotoCondensed);

        Intent next = null;
        for (int i = 0; i < 100 && next == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        assertNotNull("splash started nothing", next);
        assertEquals(InfoActivity.class.getName(), next.getComponent().getClassName());
        Thread.sleep(200);
        assertEquals(0, cart.getData().getCount());
    }
}
