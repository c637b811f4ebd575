/*
 * Covers the drawer's screens against the test backend: Your orders, offers, weekly menu,
 * notifications, and the change-password and feedback dialogs, plus the orders adapter's states
 * and the failure paths. Most tests call login(), which both registers the user on the backend and
 * fills the session, then build an activity and poll with TestSupport.waitFor until the list or
 * toast shows the backend's answer. TestSupport.answering overrides one endpoint's answer only
 * inside its try block, and pollService moves the main looper forward in 5 s jumps so that the
 * notification service's poll runs.
 */
package com.zallarex.thali;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.zallarex.backend.BackendServer;
import com.zallarex.thali.Adapters.OrdersAdapter;
import com.zallarex.thali.Database.DatabaseHandler;
import com.zallarex.thali.Model.OrderModel;
import com.zallarex.thali.NavigationActivity.AllOrderActivity;
import com.zallarex.thali.api.ThaliApi;
import com.zallarex.thali.helpers.ServiceTest;
import com.zallarex.thali.helpers.SessionManager;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowToast;

/** Your orders, offers, weekly menu, notifications, change password, feedback. */
@RunWith(RobolectricTestRunner.class)
public class DrawerScreensTest {
    /**
     * Shared by login(), order() and the feedback checks, so the backend records and the session
     * refer to the same user.
     */
    static final String EMAIL = "asha@example.com";
    static final String MOBILE = "9800000001";

    BackendServer backend;
    Context app;

    @Before
    public void setUp() {
        // Each test starts from a reset backend and has its fonts set by hand, since no splash
        // runs.
        backend = TestSupport.backend();
        backend.reset();
        app = RuntimeEnvironment.getApplication();
        ThaliApi.setFonts(app);
    }

    @Test
    public void yourOrdersListsCancelsAndRefreshes() throws Exception {
        // login() comes first because order() posts with the same e-mail and mobile number; the
        // order then appears as invoice 1001 with amount 120.
        login();
        order("120");
        AllOrderActivity a = Robolectric.buildActivity(AllOrderActivity.class).setup().get();
        AbsListView list = a.findViewById(R.id.listViewOrders);
        // Answers arrive through Volley off the main thread, so the row count is polled instead of
        // read once.
        assertTrue(TestSupport.waitFor(() -> list.getChildCount() == 1, 10000));
        View row = list.getChildAt(0);
        assertEquals("1001", text(row, R.id.tvOrderNo));
        assertEquals("120", text(row, R.id.tvTotalAmount));

        // Cancelling must turn the row to Cancelled and set the backend's order_state to "3", the
        // value that ordersAdapterShowsEachState maps to Cancelled.
        row.findViewById(R.id.llCancelOrder).performClick();
        assertTrue(TestSupport.waitFor(() -> "Cancelled".equals(text(list.getChildAt(0), R.id.tvPaidOrCancelled)), 10000));
        assertEquals("3", backend.orders().get(0).get("order_state"));

        order("80");
        a.onRefresh();   // what a pull on RefreshOrder calls
        assertTrue(TestSupport.waitFor(() -> list.getChildCount() == 2, 10000));
        // The newer order, 1002, comes first, so the list is newest first; the refresh spinner
        // must have stopped once the answer is in.
        assertEquals("1002", text(list.getChildAt(0), R.id.tvOrderNo));
        assertFalse(((SwipeRefreshLayout) a.findViewById(R.id.RefreshOrder)).isRefreshing());
    }

    @Test
    public void offersShowImagesAndKeepDiscount() {
        // s is kept so the discount the offers screen writes into the session can be read at the
        // end.
        SessionManager s = login();
        OffersActivity a = Robolectric.buildActivity(OffersActivity.class).setup().get();
        AbsListView list = a.findViewById(R.id.lvOffers);
        // Two offers are expected, and each row's image is waited for separately.
        assertTrue(TestSupport.waitFor(() -> list.getChildCount() == 2, 10000));
        for (int i = 0; i < 2; i++) {
            NetworkImageView image = list.getChildAt(i).findViewById(R.id.ivPromoImage);
            // ImageLoader hands out its bitmaps 100 ms later: let the clock move
            assertTrue(TestSupport.waitFor(() -> {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                return image.getDrawable() != null;
            }, 10000));
        }
        assertEquals("50", s.getDiscount());   // the last offer's
    }

    @Test
    public void weeklyMenuDayOpensItsMenu() {
        login();
        // For area 11, the one login() sets, the backend has three days, with Monday first.
        WeeklyMenuActivity a = Robolectric.buildActivity(WeeklyMenuActivity.class).setup().get();
        AbsListView grid = a.findViewById(R.id.gridViewWeeklyMenu);
        assertTrue(TestSupport.waitFor(() -> grid.getChildCount() == 3, 10000));
        View monday = grid.getChildAt(0);
        assertEquals("Mon", text(monday, R.id.tvWeekDayName));
        String date = text(monday, R.id.tvWeekDate);
        // The grid shows only the two-digit day of the month; TodayMenuDetails starts its full
        // date with that day followed by '-'.
        assertEquals(2, date.length());

        // The click goes through the grid's item listener, which starts TodayMenuDetails with the
        // chosen day's data in the intent.
        grid.performItemClick(monday, 0, 0);
        Intent next = shadowOf(a).getNextStartedActivity();
        TodayMenuDetails d = Robolectric.buildActivity(TodayMenuDetails.class, next).setup().get();
        assertEquals("Monday", text(d, R.id.tvTodayDay));
        assertTrue(text(d, R.id.tvTodayDate).startsWith(date + "-"));
        AbsListView lines = d.findViewById(R.id.llTodayMenuListview);
        // The details list is fed the item's option lines, and getItem returns the line itself,
        // "Aloo Paratha" first of three.
        assertEquals(3, lines.getAdapter().getCount());
        assertEquals("Aloo Paratha", lines.getAdapter().getItem(0));
    }

    @Test
    public void serviceNotifiesWithPictureStoresAndScreenLists() {
        // The service posts under id 1, and a notification that comes with an image carries
        // EXTRA_PICTURE.
        ShadowNotificationManager nm = startService();
        assertTrue(pollService(() -> nm.getAllNotifications().size() == 1));
        Notification n = nm.getNotification(1);
        assertEquals("Weekend special", n.extras.getString(Notification.EXTRA_TITLE));
        assertNotNull(n.extras.get(Notification.EXTRA_PICTURE));

        // The same notification, stored by the service, is then listed by the screen with its
        // title and message.
        NotificationActivity a = Robolectric.buildActivity(NotificationActivity.class).setup().get();
        AbsListView list = a.findViewById(R.id.notification_list_id);
        assertTrue(TestSupport.waitFor(() -> list.getChildCount() == 1, 5000));
        assertEquals("Weekend special", text(list.getChildAt(0), R.id.tvNotificationTitle));
        assertEquals("Gujarati Thali at 120 this weekend.", text(list.getChildAt(0), R.id.tvNotificationMeassage));
    }

    @Test
    public void changePasswordFromDrawer() {
        login();
        View dialog = openDrawerDialog(R.id.llEditPassword, "changepass_dialog");
        ((EditText) dialog.findViewById(R.id.etNewPassword)).setText("new-secret");
        ((EditText) dialog.findViewById(R.id.etConfirmPassword)).setText("new-secret");
        dialog.findViewById(R.id.btnChangePassword).performClick();
        // Success is judged first by the backend's stored password, then by the dialog closing and
        // the toast.
        assertTrue(TestSupport.waitFor(() -> "new-secret".equals(backend.user(EMAIL).get("password")), 10000));
        // Once the dialog is dismissed, its content view is no longer attached to a window.
        assertTrue(TestSupport.waitFor(() -> !dialog.isAttachedToWindow(), 5000));
        assertEquals("Password Changed Successfully", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void feedbackFromDrawer() {
        login();
        // The feedback record carries name, e-mail and mobile from the session that login()
        // filled; the dialog supplies only the text.
        View dialog = openDrawerDialog(R.id.llFeedback, "feedback_dialog");
        ((EditText) dialog.findViewById(R.id.etFeedback)).setText("Loved the dal.");
        dialog.findViewById(R.id.btnSubmitFeedback).performClick();
        assertTrue(TestSupport.waitFor(() -> backend.feedback().size() == 1, 10000));
        Map<String, String> f = backend.feedback().get(0);
        assertEquals("Loved the dal.", f.get("feedback"));
        assertEquals(EMAIL, f.get("email"));
        assertEquals(MOBILE, f.get("mobile"));
        assertEquals("Asha", f.get("name"));
        assertTrue(TestSupport.waitFor(() -> !dialog.isAttachedToWindow(), 5000));
    }

    @Test
    public void dialogsRefuseEmptyOrMismatchedInput() {
        login();
        View pass = openDrawerDialog(R.id.llEditPassword, "changepass_dialog");
        // Empty fields and a mismatch are caught before any request: each toast is there at once,
        // with no waitFor.
        pass.findViewById(R.id.btnChangePassword).performClick();
        assertEquals("Please enter the new password twice", ShadowToast.getTextOfLatestToast());
        ((EditText) pass.findViewById(R.id.etNewPassword)).setText("one");
        ((EditText) pass.findViewById(R.id.etConfirmPassword)).setText("two");
        pass.findViewById(R.id.btnChangePassword).performClick();
        assertEquals("Passwords do not match", ShadowToast.getTextOfLatestToast());

        View feedback = openDrawerDialog(R.id.llFeedback, "feedback_dialog");
        feedback.findViewById(R.id.btnSubmitFeedback).performClick();
        assertEquals("Please write your feedback", ShadowToast.getTextOfLatestToast());
        // The settle gives any stray request time to land, so the unchanged password "secret" and
        // an empty feedback list show that nothing was sent.
        TestSupport.settle(500);
        assertEquals("secret", backend.user(EMAIL).get("password"));
        assertEquals(0, backend.feedback().size());
    }

    @Test
    public void ordersAdapterShowsEachState() {
        // Only create() runs; the activity serves as context and parent for an adapter built
        // directly from three orders.
        AllOrderActivity a = Robolectric.buildActivity(AllOrderActivity.class).create().get();
        OrdersAdapter adapter = new OrdersAdapter(a, new ArrayList<>(Arrays.asList(
                new OrderModel("1", 10, "x", "d", "1", "1"),
                new OrderModel("2", 10, "x", "d", "1", "2"),
                new OrderModel("3", 10, "x", "d", "1", "3"))));
        ViewGroup parent = a.findViewById(R.id.listViewOrders);
        // Status "1" shows the cancel control and hides the paid-or-cancelled label. "2" and "3"
        // make the cancel control INVISIBLE, keeping its space, and show Delivered or Cancelled.
        View progress = adapter.getView(0, null, parent);
        assertEquals(View.VISIBLE, progress.findViewById(R.id.llCancelOrder).getVisibility());
        assertEquals(View.GONE, progress.findViewById(R.id.llPaidOrCancelled).getVisibility());
        for (int i = 1; i < 3; i++) {
            View row = adapter.getView(i, null, parent);
            assertEquals(View.INVISIBLE, row.findViewById(R.id.llCancelOrder).getVisibility());
            assertEquals(View.VISIBLE, row.findViewById(R.id.llPaidOrCancelled).getVisibility());
            assertEquals(i == 1 ? "Delivered" : "Cancelled", text(row, R.id.tvPaidOrCancelled));
        }
    }

    @Test
    public void emptyAnswersGiveTheirToasts() {
        SessionManager s = login();
        Robolectric.buildActivity(AllOrderActivity.class).setup();
        // With no order placed, Your orders answers with its empty-list toast.
        assertTrue(TestSupport.waitFor(() -> "Place your Order First.".equals(ShadowToast.getTextOfLatestToast()), 10000));

        s.setAreaId(22);   // no weekly menu there: the backend answers "null"
        Robolectric.buildActivity(WeeklyMenuActivity.class).setup();
        assertTrue(TestSupport.waitFor(() -> "No Weekly Menu.".equals(ShadowToast.getTextOfLatestToast()), 10000));
    }

    @Test
    public void orderListWithAMalformedEntryIsDropped() throws Exception {
        // Two entries, and the second has had address2 removed; such a body ends with no adapter
        // set at all, so one bad entry drops the whole list, and the spinner must still stop.
        String good = "{\"order_id\":\"1\",\"invoice_number\":\"7\",\"order_product_subtotal\":\"90\",\"order_product_quantity\":\"1\","
                + "\"customer_address\":\"a\",\"address2\":\"b\",\"customer_location\":\"c\",\"tower_pha_block\":\"d\",\"order_state\":\"1\",\"order_date\":\"e\"}";
        String body = "{\"success\":1,\"user\":[" + good + "," + good.replace("\"address2\":\"b\",", "") + "]}";
        // answering returns an AutoCloseable, so the override ends with the try block even when an
        // assertion fails.
        try (AutoCloseable answer = TestSupport.answering("show_orderapi_new.php", 200, body)) {
            login();
            AllOrderActivity a = Robolectric.buildActivity(AllOrderActivity.class).setup().get();
            SwipeRefreshLayout refresh = a.findViewById(R.id.RefreshOrder);
            assertTrue(TestSupport.waitFor(() -> !refresh.isRefreshing(), 10000));
            assertNull(((AbsListView) a.findViewById(R.id.listViewOrders)).getAdapter());
        }
    }

    @Test
    public void notificationSeenTwiceIsNotShownAgain() {
        ShadowNotificationManager nm = startService();
        assertTrue(pollService(() -> nm.getAllNotifications().size() == 1));
        app.getSystemService(NotificationManager.class).cancelAll();
        // After the shown notification is cancelled, none of the four polls may post it again;
        // assertFalse therefore runs every round.
        assertFalse(pollService(() -> nm.getAllNotifications().size() > 0));

        // A new notification with no image must then come as id 1 without EXTRA_PICTURE, and the
        // store must hold both.
        backend.addNotification("Diwali menu", "Sweets with every thali.", null);
        assertTrue(pollService(() -> nm.getAllNotifications().size() == 1));
        Notification n = nm.getNotification(1);
        assertEquals("Diwali menu", n.extras.getString(Notification.EXTRA_TITLE));
        assertNull(n.extras.get(Notification.EXTRA_PICTURE));
        assertEquals(2, new DatabaseHandler(app).getAllNotifications().size());
    }

    @Test
    public void refusedRequestsStopTheirSpinnersAndDialog() throws Exception {
        login();
        order("120");
        try (AutoCloseable refused = TestSupport.answering("show_orderapi_new.php", 403, "Forbidden")) {
            SwipeRefreshLayout refresh = Robolectric.buildActivity(AllOrderActivity.class).setup().get().findViewById(R.id.RefreshOrder);
            assertTrue(TestSupport.waitFor(() -> !refresh.isRefreshing(), 10000));
        }
        // Built after the first override has closed, so this activity loads the real list, which
        // the cancel check needs.
        AllOrderActivity a = Robolectric.buildActivity(AllOrderActivity.class).setup().get();
        AbsListView list = a.findViewById(R.id.listViewOrders);
        assertTrue(TestSupport.waitFor(() -> list.getChildCount() == 1, 10000));
        try (AutoCloseable refused = TestSupport.answering("cancelorder_api.php", 403, "Forbidden")) {
            list.getChildAt(0).findViewById(R.id.llCancelOrder).performClick();
            // Read right after the click, the latest dialog is the cancel request's progress
            // dialog.
            Dialog progress = ShadowDialog.getLatestDialog();
            assertTrue(TestSupport.waitFor(() -> !progress.isShowing(), 10000));
        }
        try (AutoCloseable refused = TestSupport.answering("weeklymenu_api.php", 403, "Forbidden")) {
            SwipeRefreshLayout refresh = Robolectric.buildActivity(WeeklyMenuActivity.class).setup().get().findViewById(R.id.RefreshWeeklyMenu);
            assertTrue(TestSupport.waitFor(() -> !refresh.isRefreshing(), 10000));
        }
    }

    @Test
    public void serviceStartedTwiceThenDestroyedPollsNoMore() {
        // Two startCommand calls must still give only one stored notification.
        ServiceController<ServiceTest> service = Robolectric.buildService(ServiceTest.class).create().startCommand(0, 1).startCommand(0, 2);
        assertTrue(pollService(() -> new DatabaseHandler(app).getAllNotifications().size() == 1));
        service.destroy();
        backend.addNotification("Diwali menu", "Sweets with every thali.", null);
        // After destroy, the new backend notification must not reach the store within any of the
        // polls.
        assertFalse(pollService(() -> new DatabaseHandler(app).getAllNotifications().size() > 1));
    }

    // ---- helpers ----

    /** Signs the user up on the backend and fills the session as a login does. */
    SessionManager login() {
        // Creates the user on the backend with the password "secret", which
        // dialogsRefuseEmptyOrMismatchedInput checks stays unchanged; the session is then filled
        // directly rather than through LoginActivity.
        TestSupport.post("api2/signup.php", "tag", "signup", "username", "Asha", "email", EMAIL, "phone", MOBILE,
                "password", "secret", "user_addr", "Pune", "verificationCode", "1");
        SessionManager s = new SessionManager(app);
        s.setLoggedIn(true);
        s.setUserName("Asha");
        s.setEmail(EMAIL);
        s.setMobileNumber(MOBILE);
        // Area 11 has a weekly menu on the backend; area 22, used in emptyAnswersGiveTheirToasts,
        // does not.
        s.setAreaId(11);
        return s;
    }

    void order(String subtotal) {
        // Posts an order straight to the backend for the user login() created, with the given
        // subtotal.
        TestSupport.post("api2/order_api.php", "customer_email", EMAIL, "customer_mobile", MOBILE, "order_product_name", "Veg Thali",
                "order_product_subtotal", subtotal, "order_product_sku", "1", "customer_address", "12 Park Road",
                "customer_location", "Hinjewadi", "tower", "Tower A", "phase", "Phase 1");
    }

    ShadowNotificationManager startService() {
        // Starts ServiceTest once and returns the shadow of the notification manager it posts to.
        Robolectric.buildService(ServiceTest.class).create().startCommand(0, 1);
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
    }

    /** Lets the service's 5 s poll run a few times (the clock jumps), waiting for answers in between. */
    static boolean pollService(BooleanSupplier condition) {
        // Four rounds, each a 5 s jump of looper time followed by up to 1.5 s of real waiting:
        // about 20 s of looper time in all, and false only after all four rounds fail.
        for (int i = 0; i < 4; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
            if (TestSupport.waitFor(condition, 1500)) {
                return true;
            }
        }
        return false;
    }

    /** Opens MainActivity, taps the drawer row and returns the dialog's view. */
    static View openDrawerDialog(int rowId, String tag) {
        // A new MainActivity each call; the settle lets the dialog fragment be added before it is
        // looked up by tag, and d.getView() is the dialog's content.
        MainActivity m = Robolectric.buildActivity(MainActivity.class).setup().get();
        m.findViewById(rowId).performClick();
        TestSupport.settle(200);
        DialogFragment d = (DialogFragment) m.getSupportFragmentManager().findFragmentByTag(tag);
        assertTrue(d.getDialog().isShowing());
        return d.getView();
    }

    /**
     * Reads a TextView's text by id below any root view, such as a list row.
     */
    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Same lookup starting from an activity instead of a view.
     */
    static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }
}
