/*
 * Drives MainActivity's navigation drawer and bottom bar under Robolectric. setUp fills the
 * session with a known user and area before building the activity, so the drawer header shows
 * these values. Each test then clicks rows and checks the activity or dialog they open. For
 * logout, it checks that the cart and session are cleared and that the welcome screen offers login
 * again. Any drawer open or close needs animate() before its state is read, because the drawer
 * slides rather than switching at once.
 */
package com.zallarex.thali;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.zallarex.thali.Database.DatabaseHelper1;
import com.zallarex.thali.DialogBox.ChangePassDialog;
import com.zallarex.thali.DialogBox.FeedbackDialog;
import com.zallarex.thali.NavigationActivity.AllOrderActivity;
import com.zallarex.thali.NavigationActivity.HelpActivity;
import com.zallarex.thali.api.ThaliApi;
import com.zallarex.thali.helpers.SessionManager;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The drawer and bottom bar of MainActivity, and logging out. */
@RunWith(RobolectricTestRunner.class)
public class DrawerAndLogoutTest {
    Context app;
    MainActivity main;

    @Before
    public void setUp() {
        // Each test starts from the backend's reset state, so records left by other tests do not
        // change what the screens show.
        TestSupport.backend().reset();
        app = RuntimeEnvironment.getApplication();
        // Fonts are set by hand because the splash, which loads them in AppStartTest, does not run
        // here.
        ThaliApi.setFonts(app);
        SessionManager s = new SessionManager(app);
        s.setLoggedIn(true);
        s.setUserName("Asha");
        s.setEmail("asha@example.com");
        s.setMobileNumber("9800000001");
        s.setCity("Pune");
        s.setArea("Hinjewadi");
        s.setAreaId(11);
        // setup() takes the activity through create, start and resume, so its listeners and header
        // are in place before any click.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Lets the work the activity posted while starting finish before the tests look at its
        // views.
        TestSupport.settle(200);
    }

    @Test
    public void drawerShowsSessionAndEachRowOpensItsScreen() {
        assertEquals("Asha", text(R.id.tvUserName));
        assertEquals("asha@example.com", text(R.id.tvEmailId));
        assertEquals("9800000001", text(R.id.tvMobileNumber));
        // tvLocation1 shows the area, not the city.
        assertEquals("Hinjewadi", text(R.id.tvLocation1));

        DrawerLayout drawer = main.findViewById(R.id.drawerLayout);
        // llShowProfile opens the drawer, llBackFromProfile closes it and llDownProfile on the
        // bottom bar opens it again; after each, animate() must run before isDrawerOpen reports
        // the new state.
        main.findViewById(R.id.llShowProfile).performClick();
        animate();
        assertTrue(drawer.isDrawerOpen(Gravity.START));
        main.findViewById(R.id.llBackFromProfile).performClick();
        animate();
        assertFalse(drawer.isDrawerOpen(Gravity.START));
        main.findViewById(R.id.llDownProfile).performClick();
        animate();
        assertTrue(drawer.isDrawerOpen(Gravity.START));

        // Each pair is a clickable row and the activity class it must start; two rows from the
        // bottom bar repeat drawer targets.
        Object[][] rows = {
                {R.id.llYourOrder, AllOrderActivity.class}, {R.id.llDrawOffers, OffersActivity.class},
                {R.id.llDrawWeeklyMenu, WeeklyMenuActivity.class}, {R.id.llDrawNotification, NotificationActivity.class},
                {R.id.llHelp, HelpActivity.class}, {R.id.llDownOrder, AllOrderActivity.class},
                {R.id.llDownWeeklyMenu, WeeklyMenuActivity.class}};
        for (Object[] row : rows) {
            main.findViewById((Integer) row[0]).performClick();
            // getNextStartedActivity removes the intent it returns, so each row's check sees only
            // what its own click started; a row that started nothing gives null and fails on
            // getComponent.
            Intent next = shadowOf(main).getNextStartedActivity();
            assertEquals(((Class<?>) row[1]).getName(), next.getComponent().getClassName());
        }
        // Both dialog rows are clicked before one settle, and each dialog is found under its own
        // tag, so both must have been added; the drawer must also end up closed.
        main.findViewById(R.id.llEditPassword).performClick();
        main.findViewById(R.id.llFeedback).performClick();
        TestSupport.settle(100);
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("changepass_dialog") instanceof ChangePassDialog);
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("feedback_dialog") instanceof FeedbackDialog);
        animate();
        assertFalse(drawer.isDrawerOpen(Gravity.START));
    }

    @Test
    public void logoutClearsCartAndSessionAndReturnsToWelcome() {
        // One cart row, so that the count of 0 below shows that logout cleared it.
        new DatabaseHelper1(app).insertCart(5001, "Veg Thali", 120, 2, "12:00 PM - 01:00 PM");
        main.findViewById(R.id.btnDrawLogout).performClick();

        // These checks follow the click with no settle, so logout must clear the cart and session
        // within the click itself.
        assertEquals(0, new DatabaseHelper1(app).getData().getCount());
        SessionManager s = new SessionManager(app);
        assertFalse(s.isLoggedIn());
        assertNull(s.getUserName());
        assertNull(s.getEmail());
        // Unlike name and email, which read back as null, the mobile number reads back as the
        // ten-hash string.
        assertEquals("##########", s.getMobileNumber());
        assertTrue(main.isFinishing());
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(InfoActivity.class.getName(), next.getComponent().getClassName());
        // Building InfoActivity from the intent logout started shows that it opens in its login
        // state.
        InfoActivity info = Robolectric.buildActivity(InfoActivity.class, next).setup().get();
        assertEquals(View.VISIBLE, info.findViewById(R.id.ll_login).getVisibility());

        // the bottom bar's log out takes the same way
        s.setLoggedIn(true);
        // Logging in again through s lets a fresh MainActivity start, and its bottom-bar logout
        // row must clear the session and open InfoActivity just as the drawer button does.
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        again.findViewById(R.id.llDownLogout).performClick();
        assertFalse(s.isLoggedIn());
        assertEquals(InfoActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    /** Runs the drawer's slide to its end: the clock moves on, and a drawing pass lets the drawer settle. */
    void animate() {
        // 400 ms of looper time lets the slide's posted steps run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        View decor = main.getWindow().getDecorView();
        // The bitmap takes the decor's size; a decor not yet laid out would have a width of 0, and
        // createBitmap would throw.
        decor.draw(new Canvas(Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888)));
        // A final idle runs whatever the drawing pass posted.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Reads a TextView's current text by id from the activity under test.
     */
    String text(int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }
}
