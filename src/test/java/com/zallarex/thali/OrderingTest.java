/*
 * Robolectric tests of ordering thalis against the BackendServer from TestSupport, which is reset
 * before each test. Each test first writes a logged-in session through SessionManager, then builds
 * activities. The helpers chain into a flow: openMain waits until every tab has its thali and time
 * slots, and fillCart builds a cart worth 420. orderNow then moves on to ConfirmOrderActivity. The
 * tests check toasts, the cart rows kept in DatabaseHelper1, and the orders and SMS the backend
 * recorded. mainController is shared with the helpers, so tests can pause and resume MainActivity
 * around the confirm screen and so trigger the payment dialog.
 */
package com.zallarex.thali;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.paytm.pgsdk.PaytmPaid;
import com.zallarex.backend.BackendServer;
import com.zallarex.thali.Database.DatabaseHelper1;
import com.zallarex.thali.Fragments.Fragment_HomeDetails;
import com.zallarex.thali.Fragments.MenuCart_detail;
import com.zallarex.thali.Model.Model_timing;
import com.zallarex.thali.Model.PurchaseRequest;
import com.zallarex.thali.api.ThaliApi;
import com.zallarex.thali.helpers.SessionManager;

import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Browse thalis, the cart, the cart dialog, confirm and order, first-order promo, pay online. */
@RunWith(RobolectricTestRunner.class)
public class OrderingTest {
    /**
     * Written into the session by session() and expected back in the order and SMS fields the
     * backend records.
     */
    static final String EMAIL = "asha@example.com";
    static final String MOBILE = "9800000001";
    /**
     * For area 11 these are the times at slot positions 1 and 2; position 0 is the "Select Time"
     * placeholder.
     */
    static final String SLOT1 = "12:00 PM - 01:00 PM", SLOT2 = "01:00 PM - 02:00 PM";

    BackendServer backend;
    Context app;
    /**
     * Set by openMain, and again inside addAndRemoveThaliInCart, so later steps can pause, resume
     * or destroy that same MainActivity.
     */
    ActivityController<MainActivity> mainController;

    @Before
    public void setUp() {
        backend = TestSupport.backend();
        // Clears the orders, SMS and users the backend holds, so counts such as orders().size() ==
        // 1 start from none in every test.
        backend.reset();
        app = RuntimeEnvironment.getApplication();
        ThaliApi.setFonts(app);
    }

    @After
    public void tearDown() {
        // Undoes the paid bundle set in payOnlineFailsUnpaidAndOrdersWhenPaid; with null, an
        // online payment fails, as that test's first attempt shows.
        PaytmPaid.set(null);
    }

    @Test
    public void browseThalisOfEachProduct() throws Exception {
        // Area 12 gives two products, Lunch and Jain Thali.
        MainActivity main = openMain(12, "Baner");
        TabLayout tabs = main.findViewById(R.id.tabsThalis);
        assertEquals(2, tabs.getTabCount());
        assertEquals("Lunch", tabs.getTabAt(0).getText().toString());
        assertEquals("Jain Thali", tabs.getTabAt(1).getText().toString());

        Fragment_HomeDetails lunch = tab(main, 0);
        assertEquals("Veg Thali", text(lunch, R.id.menuName));
        assertEquals("120", text(lunch, R.id.menuPrice));
        ListView menu = lunch.getView().findViewById(R.id.menulist);
        // Passing a null convertView makes the adapter inflate a fresh row for position 0;
        // options_layout holds one child per menu line, five for Veg Thali.
        ViewGroup lines = menu.getAdapter().getView(0, null, menu).findViewById(R.id.options_layout);
        assertEquals(5, lines.getChildCount());
        assertEquals("3 Roti", ((TextView) lines.getChildAt(0).findViewById(R.id.option)).getText().toString());
        Spinner slots = lunch.getView().findViewById(R.id.spinnerTiming);
        // Real slots start at position 1, so position 2 is the second slot, SLOT2.
        assertEquals("Select Time", ((Model_timing) slots.getItemAtPosition(0)).getTime());
        assertEquals(SLOT2, ((Model_timing) slots.getItemAtPosition(2)).getTime());

        pickThali(lunch, 1, "Punjabi Thali");
        // Choosing another thali changes the price shown, here from 120 to 150.
        assertEquals("150", text(lunch, R.id.menuPrice));
        lunch.onRefresh();   // what the pull-to-refresh gesture calls: the list loads again, first thali chosen
        assertTrue(TestSupport.waitFor(() -> "Veg Thali".equals(text(lunch, R.id.menuName)), 10000));

        Fragment_HomeDetails jain = tab(main, 1);   // product 103 has no time slots
        // With no slots, the rlRoot view is shown and the refresh layout is hidden.
        assertEquals(View.VISIBLE, jain.getView().findViewById(R.id.rlRoot).getVisibility());
        assertEquals(View.GONE, jain.getView().findViewById(R.id.RefreshThali).getVisibility());

        try (AutoCloseable failing = TestSupport.answering("itemdesc.php", 500, "Server error")) {   // its menu fails once the screen is gone
            RecyclerView thalis = lunch.getView().findViewById(R.id.my_recycler_view_song);
            // Tapping the second thali asks itemdesc.php for its menu; the activity is destroyed
            // before that answer comes, and settle lets the failing answer arrive after the
            // destroy, which must not throw.
            thalis.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.itemImage).performClick();
            mainController.pause().stop().destroy();
            TestSupport.settle(1000);
        }
    }

    @Test
    public void addAndRemoveThaliInCart() throws Exception {
        MainActivity main = openMain(11, "Hinjewadi");
        Fragment_HomeDetails lunch = tab(main, 0);
        View bar = main.findViewById(R.id.rl);
        // Plus before a slot is chosen only shows a toast: the count stays 0 and the price bar
        // stays hidden.
        click(lunch, R.id.ivPlusRoti);
        assertEquals("Select Time as well ", ShadowToast.getTextOfLatestToast());
        assertEquals("0", text(lunch, R.id.tvCount));
        assertEquals(View.GONE, bar.getVisibility());

        pickSlot(lunch, 1);
        // Each step names the button, then the count and the total expected after it; at 120 a Veg
        // Thali, 2 gives 240.
        String[][] steps = {{"ivPlusRoti", "1", "120"}, {"ivPlusRoti", "2", "240"}, {"ivMinusRoti", "1", "120"}};
        for (String[] s : steps) {
            click(lunch, s[0].equals("ivPlusRoti") ? R.id.ivPlusRoti : R.id.ivMinusRoti);
            assertEquals(s[1], text(lunch, R.id.tvCount));
            assertEquals(s[2], ((TextView) main.findViewById(R.id.tvTotalPrice)).getText().toString());
            assertEquals(View.VISIBLE, bar.getVisibility());
        }
        // One row for the thali whatever its quantity, so the row holds the count rather than one
        // row per portion.
        assertEquals(1, new DatabaseHelper1(app).getData().getCount());
        // Going from 1 to 0 deletes the row and hides the bar again.
        click(lunch, R.id.ivMinusRoti);
        assertEquals("0", text(lunch, R.id.tvCount));
        assertEquals("0", ((TextView) main.findViewById(R.id.tvTotalPrice)).getText().toString());
        assertEquals(View.GONE, bar.getVisibility());
        assertEquals(0, new DatabaseHelper1(app).getData().getCount());

        try (AutoCloseable noSlots = TestSupport.answering("timetable.php", 500, "Server error")) {   // plus before any time slot has loaded
            mainController = Robolectric.buildActivity(MainActivity.class).setup();
            TabLayout tabs = mainController.get().findViewById(R.id.tabsThalis);
            // Waits for the tabs and the first tab's thali name only, since the slots never load
            // while timetable.php fails.
            assertTrue(TestSupport.waitFor(() -> tabs.getTabCount() > 0 && tab(mainController.get(), 0).getView() != null
                    && !text(tab(mainController.get(), 0), R.id.menuName).isEmpty(), 10000));
            // Gives the failing timetable answer time to arrive before the tap.
            TestSupport.settle(500);
            click(tab(mainController.get(), 0), R.id.ivPlusRoti);
        }
        assertEquals("Select Time as well ", ShadowToast.getTextOfLatestToast());
        assertEquals(0, new DatabaseHelper1(app).getData().getCount());
    }

    @Test
    public void cartDialogDeletesRowsAndClosesWhenEmpty() {
        MainActivity main = openMain(11, "Hinjewadi");
        Fragment_HomeDetails lunch = fillCart(main);
        // The cart icon shows MenuCart_detail as a dialog fragment tagged "Order".
        main.findViewById(R.id.ivCartDetails).performClick();
        TestSupport.settle(100);
        MenuCart_detail cart = (MenuCart_detail) main.getSupportFragmentManager().findFragmentByTag("Order");
        ListView rows = cart.getView().findViewById(R.id.lvCart);
        assertTrue(TestSupport.waitFor(() -> rows.getChildCount() == 2, 5000));
        assertEquals("Total \u20b9 420", ((TextView) cart.getView().findViewById(R.id.tvCartTotal)).getText().toString());
        // Rows come as Punjabi Thali then Veg Thali, the opposite of the order fillCart added
        // them.
        assertEquals("Punjabi Thali", ((TextView) rows.getChildAt(0).findViewById(R.id.title)).getText().toString());

        rows.getChildAt(1).findViewById(R.id.delete).performClick();   // Veg Thali, 1 x 120
        TestSupport.settle(100);
        assertEquals(1, rows.getAdapter().getCount());
        // 420 less the removed 1 x 120 gives 300, and the total on the main bar follows.
        assertEquals("Total \u20b9 300", ((TextView) cart.getView().findViewById(R.id.tvCartTotal)).getText().toString());
        assertEquals("300", ((TextView) main.findViewById(R.id.tvTotalPrice)).getText().toString());
        // The lunch tab still shows Punjabi Thali, whose count of 2 is untouched.
        assertEquals("2", text(lunch, R.id.tvCount));
        assertTrue(cart.getDialog().isShowing());

        // Deleting the last row dismisses the dialog and removes the fragment, so its tag no
        // longer resolves.
        rows.getChildAt(0).findViewById(R.id.delete).performClick();
        TestSupport.settle(100);
        assertEquals("0", ((TextView) main.findViewById(R.id.tvTotalPrice)).getText().toString());
        assertNull(main.getSupportFragmentManager().findFragmentByTag("Order"));
        assertEquals(0, new DatabaseHelper1(app).getData().getCount());
        assertEquals("0", text(lunch, R.id.tvCount));
    }

    @Test
    public void confirmDeliveryAndPlaceCashOrderOfTwoThalis() {
        MainActivity main = openMain(11, "Hinjewadi");
        fillCart(main);
        ConfirmOrderActivity confirm = orderNow(main);
        Spinner towers = confirm.findViewById(R.id.spinnerTower);
        Spinner phases = confirm.findViewById(R.id.spinnerPhase);
        // Position 1 is "Tower A" and "Phase 1", as the order fields show below.
        select(towers, 1);
        select(phases, 1);
        ((EditText) confirm.findViewById(R.id.etAddress1Confirm)).setText("Flat 12");
        ((EditText) confirm.findViewById(R.id.etAddressConfirmAddress)).setText("Near the park");
        confirm.findViewById(R.id.btnSave).performClick();
        assertTrue(confirm.isFinishing());

        mainController.resume();   // back on MainActivity: the payment dialog
        Dialog pay = ShadowDialog.getLatestDialog();
        assertEquals("Total amount to be paid \u20b9 420", ((TextView) pay.findViewById(R.id.tvTotalPriceDialog)).getText().toString());
        pay.findViewById(R.id.tvSubmit).performClick();   // "Cash on delivery" is chosen
        // The SMS is sent only after the order is recorded, so waiting for it covers both.
        assertTrue(TestSupport.waitFor(() -> backend.sentSms().size() == 1, 10000));

        Map<String, String> order = backend.orders().get(0);
        // The fields are comma-joined lists, one entry per cart row in the same order; sku holds
        // the quantity, and subtotal is 150 x 2 + 120 x 1 = 420.
        assertEquals("Punjabi Thali,Veg Thali", order.get("order_product_name"));
        assertEquals("150,120", order.get("order_product_price"));
        assertEquals("2,1", order.get("order_product_sku"));
        assertEquals("420", order.get("order_product_subtotal"));
        assertEquals(SLOT2 + "," + SLOT1, order.get("deliver_time"));
        assertEquals("Cash on delivery", order.get("payment_mode"));
        // Name, email and mobile come from the session; the address lines, tower and phase come
        // from the confirm screen.
        assertEquals("Asha|" + EMAIL + "|" + MOBILE + "|Hinjewadi|Flat 12|Near the park|Tower A|Phase 1",
                String.join("|", order.get("customers_name"), order.get("customer_email"), order.get("customer_mobile"),
                        order.get("customer_location"), order.get("customer_address"), order.get("address2"),
                        order.get("tower"), order.get("phase")));
        assertTrue(ShadowToast.showedToast("Order Placed, OrderNo is Order number THL1001"));
        assertEquals("0", ((TextView) main.findViewById(R.id.tvTotalPrice)).getText().toString());
        assertEquals(0, new DatabaseHelper1(app).getData().getCount());
        TabLayout tabs = main.findViewById(R.id.tabsThalis);   // the products load again, once each
        assertTrue(TestSupport.waitFor(() -> tabs.getTabCount() == 2 && tab(main, 1).getView() != null, 10000));
        // After the order, tab 1 reads "Dinner" where area 12 showed "Jain Thali".
        assertEquals("Dinner", tabs.getTabAt(1).getText().toString());
        Map<String, String> sms = backend.sentSms().get(0);
        // The SMS number is the session mobile with "91" put in front.
        assertEquals("91" + MOBILE, sms.get("msisdn"));
        assertTrue(sms.get("msg"), sms.get("msg").startsWith("Dear Asha, your order THL1001 is placed."));
    }

    @Test
    public void firstOrderPromoComesOffOnce() throws Exception {
        // The backend must know the user before it can record that the promo was used.
        signup();
        new SessionManager(app).setDiscount("50");   // what the offers page keeps
        MainActivity main = openMain(11, "Hinjewadi");
        fillCart(main);
        ConfirmOrderActivity confirm = orderNow(main);
        select(confirm.findViewById(R.id.spinnerTower), 1);
        select(confirm.findViewById(R.id.spinnerPhase), 1);
        ((EditText) confirm.findViewById(R.id.etAddress1Confirm)).setText("Flat 7B");
        confirm.findViewById(R.id.llPromo).performClick();
        Dialog promo = ShadowDialog.getLatestDialog();
        EditText code = promo.findViewById(R.id.etPromoValue);
        // This code does not match the session's first-order code, so it is refused and the dialog
        // stays open.
        code.setText("THALI10");
        promo.findViewById(R.id.btnApplyPromo).performClick();
        assertEquals("Please Check Your Promo Code", ShadowToast.getTextOfLatestToast());

        // Accepted although the session holds "FIRST-THALI": the match ignores case, and the
        // backend records the upper-case form.
        code.setText("first-thali");
        promo.findViewById(R.id.btnApplyPromo).performClick();
        // Applying the promo finishes the confirm screen without a tap on save.
        assertTrue(TestSupport.waitFor(confirm::isFinishing, 10000));
        assertEquals("Promo Applied,\nDiscount: 50", ShadowToast.getTextOfLatestToast());
        mainController.resume();   // the delivery details are saved: the payment dialog, less the discount
        Dialog pay = ShadowDialog.getLatestDialog();
        // 420 less the discount of 50 gives 370, which is also the subtotal the order posts.
        assertEquals("Total amount to be paid \u20b9 370", ((TextView) pay.findViewById(R.id.tvTotalPriceDialog)).getText().toString());
        assertEquals("FIRST-THALI", backend.user(EMAIL).get("promo_used"));
        pay.findViewById(R.id.tvSubmit).performClick();
        assertTrue(TestSupport.waitFor(() -> backend.orders().size() == 1, 10000));
        Map<String, String> order = backend.orders().get(0);
        assertEquals("Asha|" + MOBILE + "|Flat 7B|370", String.join("|", order.get("customers_name"),
                order.get("customer_mobile"), order.get("customer_address"), order.get("order_product_subtotal")));

        // The same intent again: the promo row now refuses a second use.
        ConfirmOrderActivity again = Robolectric.buildActivity(ConfirmOrderActivity.class, confirm.getIntent()).setup().get();
        again.findViewById(R.id.llPromo).performClick();
        assertEquals("Already Applied Promo", ShadowToast.getTextOfLatestToast());
        new DatabaseHelper1(app).insertCart(1, "Veg Thali", 120, 1, SLOT1);   // a later cart: back from this screen keeps it
        again.onBackPressed();
        assertEquals(1, new DatabaseHelper1(app).getData().getCount());
    }

    @Test
    public void payOnlineFailsUnpaidAndOrdersWhenPaid() throws Exception {
        MainActivity main = openMain(11, "Hinjewadi");
        fillCart(main);
        // Writes the delivery details straight into the session, so the payment dialog can be
        // opened without the confirm screen.
        new SessionManager(app).setUserDelivery("Asha", EMAIL, MOBILE, "Hinjewadi", "Flat 12", "", SLOT1, "Tower A", "Phase 1");
        main.createOrderNowDialog();
        // With PaytmPaid still null, payment fails and no order is posted.
        payOnline();
        assertTrue(TestSupport.waitFor(() -> "Payment Transaction Failed ".equals(ShadowToast.getTextOfLatestToast()), 5000));
        assertTrue(backend.orders().isEmpty());

        Bundle paid = new Bundle();
        paid.putString("BANKNAME", "Test Bank");
        paid.putString("TXNID", "TXN42");
        paid.putString("BANKTXNID", "BANK42");
        // These three values come back as bank_name, paytm_trans_id and bank_transaction_id in the
        // order.
        PaytmPaid.set(paid);
        try (AutoCloseable failing = TestSupport.answering("order_api.php", 500, "Server error")) {   // paid, but the order post fails
            main.createOrderNowDialog();
            payOnline();
            assertTrue(TestSupport.waitFor(() -> "Error, Please try again".equals(ShadowToast.getTextOfLatestToast()), 10000));
        }
        assertEquals(2, new DatabaseHelper1(app).getData().getCount());   // the cart stays for the order

        new SessionManager(app).setMobileNumber("98000");   // shorter than ten digits: the SMS goes to what there is
        main.createOrderNowDialog();
        payOnline();
        assertTrue(TestSupport.waitFor(() -> backend.sentSms().size() == 1 && backend.orders().size() == 1
                && ShadowToast.showedToast("Order Placed, OrderNo is Order number THL1001"), 10000));
        assertEquals("Payment", backend.orders().get(0).get("payment_mode"));
        assertEquals("Test Bank|TXN42|BANK42", String.join("|", backend.orders().get(0).get("bank_name"),
                backend.orders().get(0).get("paytm_trans_id"), backend.orders().get(0).get("bank_transaction_id")));
        assertEquals("420", backend.orders().get(0).get("order_product_subtotal"));
        assertEquals(0, new DatabaseHelper1(app).getData().getCount());
        // "91" plus the five digits gives "9198000".
        assertEquals("9198000", backend.sentSms().get(0).get("msisdn"));
    }

    @Test
    public void refusedRequestsEndWithTheirMessages() throws Exception {
        session(11, "Hinjewadi");
        // Each request that is refused, paired with the toast it must end in.
        String[][] refusals = {{"product_detailapi.php", "Error, Please try again"}, {"product_item.php", "Error, Please try again"},
                {"tower.php", "No Tower/Block/Phase"}};
        for (String[] r : refusals) {
            // Clears the previous round's toast, so an earlier round's message cannot satisfy this
            // wait.
            ShadowToast.reset();
            try (AutoCloseable refused = TestSupport.answering(r[0], 403, "Forbidden")) {
                // tower.php is asked for by ConfirmOrderActivity, the other two by MainActivity.
                if (r[0].equals("tower.php")) {
                    Robolectric.buildActivity(ConfirmOrderActivity.class, new Intent(app, ConfirmOrderActivity.class)
                            .putExtra("PurchaseDetails", new PurchaseRequest())).setup();
                } else {
                    Robolectric.buildActivity(MainActivity.class).setup();
                }
                assertTrue(r[0], TestSupport.waitFor(() -> r[1].equals(ShadowToast.getTextOfLatestToast()), 10000));
            }
        }
    }

    @Test
    public void cartTotalCountsRowsWithPriceAndQuantityAndOrderNowNeedsItemAndTime() {
        DatabaseHelper1 db = new DatabaseHelper1(app);
        SessionManager s = session(21, "Andheri");
        s.setTimeDetail1(-1);   // the "Select Time" placeholder was the last slot chosen
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // With an empty cart, the item check comes before the time check.
        main.findViewById(R.id.ivorderNow).performClick();
        assertEquals("Please select any item.", ShadowToast.getTextOfLatestToast());

        // Total: 120 x 2 + 150 x 1 = 390; Mini Thali at price 0 and Gujarati Thali at quantity 0
        // add nothing.
        db.insertCart(5001, "Veg Thali", 120, 2, SLOT1);
        db.insertCart(5002, "Punjabi Thali", 150, 1, SLOT1);
        db.insertCart(5003, "Mini Thali", 0, 3, SLOT1);
        db.insertCart(5004, "Gujarati Thali", 140, 0, SLOT1);
        // The rows went in straight through the database, so the total is computed again from
        // them.
        main.updatePrice();
        assertEquals("390", ((TextView) main.findViewById(R.id.tvTotalPrice)).getText().toString());
        main.findViewById(R.id.ivorderNow).performClick();
        assertEquals("Please select time.", ShadowToast.getTextOfLatestToast());
        // A failed check starts no activity.
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void confirmChecksFollowTheTowerAndPhaseRowsShown() {
        ConfirmOrderActivity both = confirm(11);   // towers and phases
        save(both, "Please select tower first.");
        select((Spinner) both.findViewById(R.id.spinnerTower), 2);
        save(both, "Please select phase first.");
        select((Spinner) both.findViewById(R.id.spinnerPhase), 2);
        save(both, "Please provide Address1");

        // Area 12 has towers only: the phase row is hidden and the tower message spells "Tower"
        // with a capital T.
        ConfirmOrderActivity towerOnly = confirm(12);
        assertEquals(View.GONE, towerOnly.findViewById(R.id.llPhase).getVisibility());
        save(towerOnly, "Please select Tower first.");

        ConfirmOrderActivity none = confirm(21);   // tower.php answers an empty body
        assertEquals(View.GONE, none.findViewById(R.id.llTower).getVisibility());
        save(none, "Please provide Address1");
        ((EditText) none.findViewById(R.id.etAddress1Confirm)).setText("House 7");
        none.findViewById(R.id.btnSave).performClick();
        assertTrue(none.isFinishing());
        Map<String, String> delivery = new SessionManager(app).getUserDelivery();
        // With the tower and phase rows hidden, both are saved empty.
        assertEquals("House 7||", delivery.get("caddress1") + "|" + delivery.get("tower1") + "|" + delivery.get("phase1"));
        // Saving also marks the order status "success" in the session.
        assertEquals("success", new SessionManager(app).getValue("orderstatus"));
    }

    // --- helpers ---

    SessionManager session(int areaId, String area) {
        // Written before any activity is built, so each screen starts with this user, city and
        // area.
        SessionManager s = new SessionManager(app);
        s.setLoggedIn(true);
        s.setUserName("Asha");
        s.setEmail(EMAIL);
        s.setMobileNumber(MOBILE);
        // The first-order promo code that firstOrderPromoComesOffOnce applies.
        s.setThaliFirst("FIRST-THALI");
        s.setCity("Pune");
        s.setArea(area);
        s.setAreaId(areaId);
        return s;
    }

    /** MainActivity for the area, after every tab has loaded its thalis and time slots. */
    MainActivity openMain(int areaId, String area) {
        session(areaId, area);
        mainController = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = mainController.get();
        TabLayout tabs = main.findViewById(R.id.tabsThalis);
        assertTrue(TestSupport.waitFor(() -> tabs.getTabCount() > 0, 10000));
        for (int i = 0; i < tabs.getTabCount(); i++) {
            Fragment_HomeDetails f = tab(main, i);
            // A tab is ready once its thali name is shown and either its slot spinner has entries
            // or, with no slots, rlRoot is visible.
            assertTrue(TestSupport.waitFor(() -> f.getView() != null && !text(f, R.id.menuName).isEmpty()
                    && (((Spinner) f.getView().findViewById(R.id.spinnerTiming)).getCount() > 0
                    || f.getView().findViewById(R.id.rlRoot).getVisibility() == View.VISIBLE), 10000));
        }
        TestSupport.settle(200);
        return main;
    }

    /** Veg Thali x1 at the first slot, then Punjabi Thali x2 at the second: 420 in all. */
    Fragment_HomeDetails fillCart(MainActivity main) {
        Fragment_HomeDetails lunch = tab(main, 0);
        // A slot must be chosen before plus, or plus only shows a toast.
        pickSlot(lunch, 1);
        click(lunch, R.id.ivPlusRoti);
        pickThali(lunch, 1, "Punjabi Thali");
        // Punjabi Thali is put in at the second slot, which gives the deliver_time order
        // SLOT2,SLOT1.
        pickSlot(lunch, 2);
        click(lunch, R.id.ivPlusRoti);
        click(lunch, R.id.ivPlusRoti);
        assertEquals("420", ((TextView) main.findViewById(R.id.tvTotalPrice)).getText().toString());
        return lunch;
    }

    /** Order now: MainActivity goes to the background and ConfirmOrderActivity starts with its towers loaded. */
    ConfirmOrderActivity orderNow(MainActivity main) {
        main.findViewById(R.id.ivorderNow).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(ConfirmOrderActivity.class.getName(), next.getComponent().getClassName());
        assertNotNull(next.getSerializableExtra("PurchaseDetails"));
        // Pausing MainActivity here is what lets a later resume bring up the payment dialog.
        mainController.pause();
        ConfirmOrderActivity confirm = Robolectric.buildActivity(ConfirmOrderActivity.class, next).setup().get();
        Spinner phases = confirm.findViewById(R.id.spinnerPhase);
        // For area 11 the phase spinner ends with three entries once the towers have loaded.
        assertTrue(TestSupport.waitFor(() -> phases.getCount() == 3, 10000));
        TestSupport.settle(100);
        return confirm;
    }

    ConfirmOrderActivity confirm(int areaId) {
        session(areaId, "Area " + areaId);
        PurchaseRequest request = new PurchaseRequest();
        request.setTiming(SLOT1);
        Intent intent = new Intent(app, ConfirmOrderActivity.class).putExtra("PurchaseDetails", request);
        ConfirmOrderActivity a = Robolectric.buildActivity(ConfirmOrderActivity.class, intent).setup().get();
        View towers = a.findViewById(R.id.llTower);
        Spinner tower = a.findViewById(R.id.spinnerTower);
        // Ready once either the tower spinner has an adapter or the tower row is hidden, as it is
        // after an empty answer.
        assertTrue(TestSupport.waitFor(() -> tower.getAdapter() != null || towers.getVisibility() == View.GONE, 10000));
        TestSupport.settle(100);
        return a;
    }

    void save(ConfirmOrderActivity a, String toast) {
        a.findViewById(R.id.btnSave).performClick();
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
        // A refused save keeps the screen open.
        assertFalse(a.isFinishing());
    }

    void payOnline() {
        Dialog pay = ShadowDialog.getLatestDialog();
        // Picks online payment before submitting; without it the dialog submits cash on delivery.
        pay.findViewById(R.id.rbPayOnline).performClick();
        pay.findViewById(R.id.tvSubmit).performClick();
    }

    void pickSlot(Fragment_HomeDetails f, int position) {
        Spinner slots = f.getView().findViewById(R.id.spinnerTiming);
        String time = ((Model_timing) slots.getItemAtPosition(position)).getTime();
        slots.setSelection(position);
        // The selection is handled asynchronously; the wait ends once the session's item_timing
        // holds the chosen slot's time.
        assertTrue(TestSupport.waitFor(() -> time.equals(new SessionManager(app).getItemDetails().get("item_timing")), 5000));
    }

    static void select(Spinner spinner, int position) {
        spinner.setSelection(position);
        // Lets the selection listener run before the next step.
        TestSupport.settle(100);
    }

    static void pickThali(Fragment_HomeDetails f, int position, String name) {
        RecyclerView thalis = f.getView().findViewById(R.id.my_recycler_view_song);
        TestSupport.settle(50);   // lets the pending layout pass run first, as it would between two taps
        thalis.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.itemImage).performClick();
        // Waits up to 10000 ms for the fragment to show the chosen thali's name.
        assertTrue(TestSupport.waitFor(() -> name.equals(text(f, R.id.menuName)), 10000));
    }

    static void click(Fragment_HomeDetails f, int id) {
        f.getView().findViewById(id).performClick();
    }

    static Fragment_HomeDetails tab(MainActivity main, int i) {
        ViewPager pager = main.findViewById(R.id.viewPager);
        return (Fragment_HomeDetails) ((MainActivity.MyPagerAdapter) pager.getAdapter()).getItem(i);
    }

    static String text(Fragment_HomeDetails f, int id) {
        return ((TextView) f.getView().findViewById(id)).getText().toString();
    }

    /** A user the backend knows (as signup.php leaves one), for the promo check. */
    static void signup() {
        // Posts what the signup screen would, so the backend keeps this email as a user.
        TestSupport.post("api2/signup.php", "tag", "signup", "username", "Asha", "email", EMAIL, "phone", MOBILE,
                "password", "secret1");
    }
}
