/*
 * Robolectric tests of the help screen and the profile screen, with ThaliApi fonts set on the test
 * application before each test. The help test taps each of four rows and checks that the row
 * starts the page activity it belongs to. It then builds that page from the captured intent and
 * taps the page's back row, which must finish the page. On the contact page it first checks that
 * the mobile row dials the number shown. The profile test reads the title at the top of the
 * content view.
 */
package com.zallarex.thali;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zallarex.thali.NavigationActivity.AboutUs;
import com.zallarex.thali.NavigationActivity.ContactUs;
import com.zallarex.thali.NavigationActivity.HelpActivity;
import com.zallarex.thali.NavigationActivity.PrivacyPolicy;
import com.zallarex.thali.NavigationActivity.TermsConditions;
import com.zallarex.thali.api.ThaliApi;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Help and its pages, and the Profile screen. */
@RunWith(RobolectricTestRunner.class)
public class HelpAndProfileTest {

    @Before
    public void fonts() {
        // Runs before every test, so ThaliApi has its fonts before any activity here is built.
        ThaliApi.setFonts(RuntimeEnvironment.getApplication());
    }

    @Test
    public void helpOpensEachPageAndContactDials() {
        HelpActivity help = Robolectric.buildActivity(HelpActivity.class).setup().get();
        // Each pair holds the help row that opens a page and the back row on that page; the order
        // must match screens below, index for index.
        int[][] pages = {
                {R.id.llAboutUs, R.id.llBackFromAboutUs},
                {R.id.llTermsAndConditions, R.id.llBackFromTermsConditions},
                {R.id.llPrivacyPolicy, R.id.llBackFromPrivacyPolicy},
                {R.id.llContactUs, R.id.llBackFromContactUs}};
        Class<?>[] screens = {AboutUs.class, TermsConditions.class, PrivacyPolicy.class, ContactUs.class};
        for (int i = 0; i < pages.length; i++) {
            help.findViewById(pages[i][0]).performClick();
            // Robolectric records a started intent instead of launching it, so the test builds the
            // page itself from that same intent.
            Intent next = shadowOf(help).getNextStartedActivity();
            assertEquals(screens[i].getName(), next.getComponent().getClassName());
            Activity page = Robolectric.buildActivity(screens[i].asSubclass(Activity.class), next).setup().get();
            if (page instanceof ContactUs) {
                // The number is read from the screen rather than fixed here, so the dial check
                // follows the layout: if it shows X, the intent data must be "tel:X".
                String number = ((TextView) page.findViewById(R.id.tvConatctTextview4)).getText().toString();
                page.findViewById(R.id.llMobile).performClick();
                Intent dial = shadowOf(page).getNextStartedActivity();
                assertEquals(Intent.ACTION_DIAL, dial.getAction());
                assertEquals("tel:" + number, dial.getData().toString());
            }
            page.findViewById(pages[i][1]).performClick();
            // The back row must end the page itself rather than start another screen.
            assertTrue(page.isFinishing());
        }
        help.findViewById(R.id.llBackFromHelp).performClick();
        assertTrue(help.isFinishing());
    }

    @Test
    public void profileOpensWithContentProfile() {
        ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class).setup().get();
        ViewGroup content = profile.findViewById(android.R.id.content);
        // The first child of android.R.id.content is the view the activity set as its content; its
        // own first child is the title text.
        LinearLayout root = (LinearLayout) content.getChildAt(0);
        assertEquals("Profile", ((TextView) root.getChildAt(0)).getText().toString());
    }
}
