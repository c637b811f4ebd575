/*
 * Checks the first launch path under Robolectric. A cart row is inserted first so that clearing it
 * can be seen; then the splash is set up, and the test checks the fonts, the activity the splash
 * starts next and the cart count.
 */
package com.zallarex.thali;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import android.content.Intent;

import com.zallarex.thali.Database.DatabaseHelper1;
import com.zallarex.thali.NavigationActivity.SplashActivity;
import com.zallarex.thali.api.ThaliApi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The splash runs, then hands over to the welcome screen with the cart cleared and the fonts loaded. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void splashOpensWelcomeScreenAndClearsCart() throws Exception {
        DatabaseHelper1 cart = new DatabaseHelper1(RuntimeEnvironment.getApplication());
        // With one row present, a count of 0 afterwards shows that the splash emptied the cart,
        // not that it was empty all along.
        cart.insertCart(7, "Veg Thali", 120, 2, "12:00 PM");

        Robolectric.buildActivity(SplashActivity.class).setup();
        assertNotNull(ThaliApi.typefaceRobotoCondensed);

        Intent next = TestSupport.nextStartedActivity();
        assertNotNull("splash started nothing", next);
        assertEquals(InfoActivity.class.getName(), next.getComponent().getClassName());
        // The sleep gives the clearing time to finish before the count is read; the assertions
        // above it do not wait.
        Thread.sleep(200);
        assertEquals(0, cart.getData().getCount());
    }
}
