/*
 * Drives the welcome, sign-up, login, forgot-password, social sign-in and location screens through
 * their views, as a user would. Each outcome is checked in up to three places: the views and
 * toasts, the SessionManager preferences, and the records the local backend holds. The backend is
 * a single static instance, so users created by one test stay there for the next, and each test
 * uses its own emails and phone numbers. Helpers at the bottom fill fields, follow a
 * started-activity intent to build the next screen, and wait for asynchronous answers by running
 * the main looper until a condition holds or a deadline passes.
 */
package com.zallarex.thali;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;

import com.android.volley.toolbox.NetworkImageView;
import com.facebook.login.LoginManager;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.zallarex.backend.BackendServer;
import com.zallarex.thali.helpers.SessionManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Map;

/** The welcome and slider screens, through the app's own code and the backend replacement. */
@RunWith(RobolectricTestRunner.class)
public class WelcomeScreenTest {

    /**
     * Queried directly to see what the app stored on the server side. user(email) returns the
     * stored fields, and returns null when no such user exists (see
     * facebookDialogRejectsShortMobileNumber).
     */
    private BackendServer backend;
    /**
     * Reads the same preferences the activities write, so assertions see what the screens saved.
     * Tests also write to it (setLoggedIn, setEmail) to put a screen into a chosen state before
     * building it.
     */
    private SessionManager session;

    @Before
    public void setUp() {
        // backend() also sets the proxy properties, so it has to run before any activity is built.
        backend = TestSupport.backend();
        session = new SessionManager(RuntimeEnvironment.getApplication());
    }

    @Test
    public void bannerSliderAdvancesAndGreetingCloses() throws Exception {
        InfoActivity info = Robolectric.buildActivity(InfoActivity.class).setup().get();
        // InfoActivity shows the greeting dialog on creation, under the fragment tag
        // dialog_wishing.
        DialogFragment greeting = (DialogFragment) info.getSupportFragmentManager().findFragmentByTag("dialog_wishing");
        assertTrue(greeting.getDialog().isShowing());
        greeting.getDialog().findViewById(R.id.btnWishingClose).performClick();

        ViewPager pager = info.findViewById(R.id.pager_introduction);
        // The pager gets its adapter only once the banner answer has arrived, so this waits on the
        // network.
        assertTrue(TestSupport.waitFor(() -> pager.getAdapter() != null, 10000));
        assertNull(info.getSupportFragmentManager().findFragmentByTag("dialog_wishing"));
        // The backend answers with three banners, giving three pages and one dot per page.
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(3, ((LinearLayout) info.findViewById(R.id.viewPagerCountDots)).getChildCount());
        // 2.6 s of looper time must move the pager from page 0 to exactly page 1.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2600));
        assertEquals(1, pager.getCurrentItem());
        NetworkImageView banner = (NetworkImageView) pager.getChildAt(0);
        assertTrue(TestSupport.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // Volley's ImageLoader batches answers
            return banner.getDrawable() != null;
        }, 10000));

        // Only requests ending in banner_mbapi.php get an empty JSON array here; every other
        // request still goes to the backend. Closing restores the proxy port.
        try (AutoCloseable noBanners = TestSupport.answering("banner_mbapi.php", 200, "[]")) {
            InfoActivity empty = Robolectric.buildActivity(InfoActivity.class).setup().get();
            ViewPager none = empty.findViewById(R.id.pager_introduction);
            assertTrue(TestSupport.waitFor(() -> none.getAdapter() != null, 10000));
            // An empty banner list still sets an adapter, but with no dots.
            assertEquals(0, ((LinearLayout) empty.findViewById(R.id.viewPagerCountDots)).getChildCount());
        }
    }

    @Test
    public void signupCreatesUserAndShowsLocationPanel() {
        ActivityController<InfoActivity> info = Robolectric.buildActivity(InfoActivity.class).setup();
        // The click only starts SignupActivity; next() then builds it from the recorded intent.
        info.get().findViewById(R.id.tvCreateAcc).performClick();
        SignupActivity signup = next(info.get(), SignupActivity.class);
        type(signup, R.id.etSignupName, "Asha Rao");
        type(signup, R.id.etSignupEmail, "asha.signup@example.com");
        type(signup, R.id.etSignupMobile, "9811100003");
        type(signup, R.id.etSignupPassword, "asha-pass-3");
        signup.findViewById(R.id.btnSignup).performClick();

        // The activity finishing is the sign of a successful sign-up, because it finishes only
        // after the server answers.
        assertTrue(TestSupport.waitFor(signup::isFinishing, 10000));
        Map<String, String> user = backend.user("asha.signup@example.com");
        assertEquals("9811100003", user.get("phone"));
        assertEquals("asha-pass-3", user.get("password"));
        assertTrue(session.isLoggedIn());
        assertEquals("Asha Rao", session.getUserName());
        // The session keeps the ran_no value the server generated for the new user.
        assertEquals(user.get("ran_no"), session.getKeyRegidmain());
        // Pausing and resuming makes InfoActivity read the session again, which swaps the login
        // panel for the location panel.
        info.pause().resume();
        assertEquals(View.VISIBLE, info.get().findViewById(R.id.ll_location).getVisibility());
        assertEquals(View.GONE, info.get().findViewById(R.id.ll_login).getVisibility());
    }

    @Test
    public void loginByEmailThenByMobile() throws Exception {
        // Creates the user over HTTP, bypassing the sign-up screen, so this test covers only
        // login.
        register("Ravi Kumar", "ravi.login@example.com", "9811100004", "ravi-pass-4");
        ActivityController<InfoActivity> info = Robolectric.buildActivity(InfoActivity.class).setup();
        info.get().findViewById(R.id.ivLoginButton).performClick();
        LoginActivity byEmail = next(info.get(), LoginActivity.class);
        login(byEmail, "ravi.login@example.com", "ravi-pass-4");
        assertTrue(TestSupport.waitFor(byEmail::isFinishing, 10000));
        assertEquals("Ravi Kumar", session.getUserName());
        assertEquals("9811100004", session.getMobileNumber());
        // This value comes from the backend's login answer and is stored in the session.
        assertEquals("FIRST-THALI", session.getFirsThali());
        info.pause().resume();
        assertEquals(View.VISIBLE, info.get().findViewById(R.id.ll_location).getVisibility());

        // Logging out and clearing the stored email means the email checked below can only come
        // from the server's answer to the mobile-number login.
        session.setLoggedIn(false);
        session.setEmail(null);
        // Built directly rather than through InfoActivity, to test the mobile-number path on its
        // own.
        LoginActivity byMobile = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login(byMobile, "9811100004", "ravi-pass-4");
        assertTrue(TestSupport.waitFor(byMobile::isFinishing, 10000));
        assertTrue(session.isLoggedIn());
        assertEquals("ravi.login@example.com", session.getEmail());
    }

    @Test
    public void forgotPasswordWithOtpSetsNewPassword() throws Exception {
        register("Meera Das", "meera.forgot@example.com", "9811100005", "meera-old-5");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.tvForgotPassword).performClick();
        ForgotPassword forgot = next(login, ForgotPassword.class);
        String code = requestOtp(forgot, "meera.forgot@example.com", "9811100005");
        // The backend sends the user's regid field as the one-time code.
        assertEquals(backend.user("meera.forgot@example.com").get("regid"), code);

        // The code-entry popup is a dialog fragment tagged dialog_otp.
        Dialog popup = otpPopup(forgot);
        type(popup, R.id.etOtp, code);
        popup.findViewById(R.id.btnVerifyOtp).performClick();
        // Checked without waiting: a correct code is compared locally and reveals the
        // change-password panel at once.
        assertEquals(View.VISIBLE, forgot.findViewById(R.id.llChangePassword).getVisibility());
        type(forgot, R.id.etpasswordforgot, "meera-new-5");
        type(forgot, R.id.etcomfirmforgot, "meera-new-5");
        forgot.findViewById(R.id.ivforgotLastPassword).performClick();
        // Changing the password is a network call, so the test waits for the success toast.
        assertTrue(TestSupport.waitFor(() -> "Password Changed Successfully".equals(ShadowToast.getTextOfLatestToast()), 10000));
        // After success the screen sends the user back to InfoActivity.
        assertEquals(InfoActivity.class.getName(), shadowOf(forgot).getNextStartedActivity().getComponent().getClassName());

        // Logging in with the new password proves the backend stored it.
        LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login(again, "meera.forgot@example.com", "meera-new-5");
        assertTrue(TestSupport.waitFor(again::isFinishing, 10000));
    }

    @Test
    public void facebookLoginAsksMobileAndRegisters() {
        // Sets the account that the Facebook sign-in flow will report when the button is pressed.
        LoginManager.setAccount("Kiran", "Shah", "kiran.fb@example.com");
        InfoActivity info = Robolectric.buildActivity(InfoActivity.class).setup().get();
        info.findViewById(R.id.ivFBLogin).performClick();
        // Social sign-in asks for a mobile number before registering, and registers only once one
        // is applied.
        applyNumber("9811100006");

        assertTrue(TestSupport.waitFor(() -> info.findViewById(R.id.ll_location).getVisibility() == View.VISIBLE, 10000));
        Map<String, String> user = backend.user("kiran.fb@example.com");
        assertNotEquals("fb_user", user.get("password"));   // a password of its own, not one every social account shares
        assertEquals("Kiran Shah", user.get("username"));
        assertTrue(session.isLoggedIn() && session.isFBUser());

        session.setLoggedIn(false);   // the same Facebook user comes back: the server answers that it exists
        ActivityController<InfoActivity> again = Robolectric.buildActivity(InfoActivity.class).setup();
        again.get().findViewById(R.id.ivFBLogin).performClick();
        // A returning social user skips the number dialog and goes straight to the location panel.
        assertTrue(TestSupport.waitFor(() -> again.get().findViewById(R.id.ll_location).getVisibility() == View.VISIBLE, 10000));
        // Checks that the panel stays visible after the screen reads the session again.
        again.pause().resume();
        assertEquals(View.VISIBLE, again.get().findViewById(R.id.ll_location).getVisibility());
        assertTrue(session.isLoggedIn());
    }

    @Test
    public void googleSignInAsksMobileAndRegisters() {
        GoogleSignInAccount.setSignedInAccount("Nisha Iyer", "nisha.google@example.com");
        InfoActivity info = Robolectric.buildActivity(InfoActivity.class).setup().get();
        info.findViewById(R.id.ivGoogleLoginBtn).performClick();
        // Google sign-in starts an activity for its result; the test replies in its place with
        // RESULT_OK and an empty intent, and the account comes from setSignedInAccount.
        Intent signIn = shadowOf(info).getNextStartedActivityForResult().intent;
        shadowOf(info).receiveResult(signIn, Activity.RESULT_OK, new Intent());
        applyNumber("9811100007");

        assertTrue(TestSupport.waitFor(() -> info.findViewById(R.id.ll_location).getVisibility() == View.VISIBLE, 10000));
        Map<String, String> user = backend.user("nisha.google@example.com");
        assertNotEquals("google_user", user.get("password"));
        assertEquals("Nisha Iyer", session.getUserName());
        assertTrue(session.isGoogleUser());
    }

    @Test
    public void chooseCityAndAreaThenContinue() {
        // A logged-in session makes InfoActivity open with the location panel instead of the login
        // one.
        session.setLoggedIn(true);
        InfoActivity info = Robolectric.buildActivity(InfoActivity.class).setup().get();
        // With the backend's data, city position 2 and area position 2 give Mumbai, area id 22 and
        // Powai. The slider test below picks positions 1 and 1 and gets area id 11.
        chooseLocation(info, 2, 2, true);
        assertEquals("Mumbai", session.getCity());
        assertEquals(22, session.getAreaId());
        assertEquals("Powai", session.getArea());
    }

    @Test
    public void locationImageSliderLogsInAndChoosesLocation() throws Exception {
        ActivityController<Location_ImageSilder> screen = Robolectric.buildActivity(Location_ImageSilder.class).setup();
        Location_ImageSilder slider = screen.get();
        ViewPager pager = slider.findViewById(R.id.pagerTopSlider);
        assertTrue(TestSupport.waitFor(() -> pager.getAdapter() != null, 10000));
        // The slider screen shows one dot for each of the backend's three banners.
        assertEquals(3, ((LinearLayout) slider.findViewById(R.id.llTopSliderDots)).getChildCount());

        LoginManager.setAccount("Tara", "Rao", "tara.slider@example.com");   // a Facebook sign-up keeps the server's answer
        slider.findViewById(R.id.ivFBLogin).performClick();
        applyNumber("9811100025");
        // first_thali is set only when the sign-up answer is handled, so waiting for it means the
        // registration finished.
        assertTrue(TestSupport.waitFor(() -> session.getFirsThali() != null, 10000));
        assertEquals(backend.user("tara.slider@example.com").get("first_thali"), session.getFirsThali());
        assertEquals("9811100025", backend.user("tara.slider@example.com").get("phone"));
        assertNotEquals("fb_user", backend.user("tara.slider@example.com").get("password"));

        session.setLoggedIn(false);
        screen.pause().resume();   // logged out: the login part again
        // Lets the resumed screen finish any posted work before the next click.
        TestSupport.settle(100);
        register("Dev Patel", "dev.slider@example.com", "9811100024", "dev-pass-24");
        slider.findViewById(R.id.ivLoginButton).performClick();
        LoginActivity login = next(slider, LoginActivity.class);
        login(login, "dev.slider@example.com", "dev-pass-24");
        assertTrue(TestSupport.waitFor(login::isFinishing, 10000));
        // Resuming makes the slider read the session again and show the location part after the
        // login.
        screen.pause().resume();
        // Toast checks are skipped here; the InfoActivity test already covers them.
        chooseLocation(slider, 1, 1, false);
        assertEquals(11, session.getAreaId());
    }

    @Test
    public void loginAndSignupRejectWrongPasswordUnknownUserExistingEmailAndEmptyFields() throws Exception {
        register("Tara Sen", "tara.rules@example.com", "9811100010", "tara-pass-10");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Empty fields are rejected locally, so the toast is checked at once, without waiting.
        login.findViewById(R.id.btnLogin).performClick();
        assertEquals("Please enter your email or mobile number and password", ShadowToast.getTextOfLatestToast());
        login(login, "tara.rules@example.com", "not-her-password");
        assertTrue(waitForToast("Incorrect email or password!"));
        // An unknown mobile number gets a different message from a wrong email password: the
        // screen chooses the login field by the kind of input.
        login(login, "9811199999", "tara-pass-10");
        assertTrue(waitForToast("Incorrect mobile number or password!"));
        // Neither rejected attempt may close the screen or log anyone in.
        assertFalse(login.isFinishing() || session.isLoggedIn());

        SignupActivity signup = Robolectric.buildActivity(SignupActivity.class).setup().get();
        type(signup, R.id.etSignupName, "Tara Two");
        type(signup, R.id.etSignupEmail, "tara.rules@example.com");
        type(signup, R.id.etSignupMobile, "9811100011");
        type(signup, R.id.etSignupPassword, "other-pass");
        signup.findViewById(R.id.btnSignup).performClick();
        // The backend refuses a second account with an email it already holds.
        assertTrue(waitForToast("User already existed"));
        assertFalse(signup.isFinishing() || session.isLoggedIn());
    }

    @Test
    public void forgotPasswordRejectsUnknownUserAndWrongOtp() throws Exception {
        ForgotPassword forgot = Robolectric.buildActivity(ForgotPassword.class).setup().get();
        type(forgot, R.id.etemailforgot, "nobody.forgot@example.com");
        type(forgot, R.id.etmobileforgot, "9811100012");
        forgot.findViewById(R.id.llotpGenerate).performClick();
        // The backend refuses an email and mobile pair that matches no user.
        assertTrue(waitForToast("Incorect Mobile number or Email"));

        register("Uma Roy", "uma.forgot@example.com", "9811100013", "uma-pass-13");
        requestOtp(forgot, "uma.forgot@example.com", "9811100013");
        Dialog popup = otpPopup(forgot);
        // 12 is the wrong code; the screen must show the toast, keep the password panel hidden and
        // leave the popup open.
        type(popup, R.id.etOtp, "12");
        popup.findViewById(R.id.btnVerifyOtp).performClick();
        assertEquals("Wrong OTP, Please try again", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, forgot.findViewById(R.id.llChangePassword).getVisibility());
        assertTrue(popup.isShowing());
    }

    @Test
    public void facebookDialogRejectsShortMobileNumber() {
        LoginManager.setAccount("Ravi", "Short", "ravi.short@example.com");
        InfoActivity info = Robolectric.buildActivity(InfoActivity.class).setup().get();
        info.findViewById(R.id.ivFBLogin).performClick();
        // A five-digit number fails the dialog's own length check, so no request is sent.
        Dialog dialog = applyNumber("98111");
        assertEquals("Please provide Correct mobile number.", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        // Gives any stray request time to land before checking that the backend created no user.
        TestSupport.settle(500);
        assertNull(backend.user("ravi.short@example.com"));
        assertFalse(session.isLoggedIn());
    }

    @Test
    public void socialSignInThatDoesNotRegisterStaysLoggedOut() throws Exception {
        GoogleSignInAccount.setSignedInAccount("Lata Menon", "lata.google@example.com");
        InfoActivity info = Robolectric.buildActivity(InfoActivity.class).setup().get();
        info.findViewById(R.id.ivGoogleLoginBtn).performClick();
        // Replies to the sign-in activity the same way googleSignInAsksMobileAndRegisters does.
        shadowOf(info).receiveResult(shadowOf(info).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent());
        // Cancelling the number dialog must abandon the sign-in without a session.
        numberDialog().findViewById(R.id.ivCancel).performClick();
        assertFalse(session.isLoggedIn());

        LoginManager.setAccount("Vikram", "Das", "vikram.slider@example.com");
        Location_ImageSilder slider = Robolectric.buildActivity(Location_ImageSilder.class).setup().get();
        slider.findViewById(R.id.ivFBLogin).performClick();
        numberDialog().findViewById(R.id.ivCancel).performClick();
        assertFalse(session.isLoggedIn());

        LoginManager.setAccount("Om", "Pal", "om.fb@example.com");
        // The sign-up endpoint answers 403, so the app's error branch for a failed registration
        // runs.
        try (AutoCloseable refused = TestSupport.answering("signup.php", 403, "Forbidden")) {
            InfoActivity again = Robolectric.buildActivity(InfoActivity.class).setup().get();
            again.findViewById(R.id.ivFBLogin).performClick();
            applyNumber("9811100030");
            assertTrue(waitForToast("Problem Registering User, Please try Again"));
        }
        // Checked after closing, once the override is gone, so a later request could not have
        // logged the user in.
        assertFalse(session.isLoggedIn());
    }

    @Test
    public void noNetworkShowsPanelAndRetryLoadsCities() {
        session.setLoggedIn(true);
        ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        // A null active network makes the app treat the device as offline.
        shadowOf(cm).setActiveNetworkInfo(null);
        InfoActivity info = Robolectric.buildActivity(InfoActivity.class).setup().get();
        assertEquals("Please Check Internet Connection", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, info.findViewById(R.id.llNoInternetConnection).getVisibility());
        assertEquals(View.GONE, info.findViewById(R.id.llLocation).getVisibility());
        info.findViewById(R.id.ivNoInternet).performClick();
        // Retrying while still offline only shows a toast; the panel stays as it was.
        assertEquals("Please connect to internet", ShadowToast.getTextOfLatestToast());

        // A connected Wi-Fi network makes the next retry go online.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        info.findViewById(R.id.ivNoInternet).performClick();
        assertEquals(View.VISIBLE, info.findViewById(R.id.llLocation).getVisibility());
        Spinner city = info.findViewById(R.id.spinnerCity);
        // The retry loads the three cities from the backend.
        assertTrue(TestSupport.waitFor(() -> city.getAdapter() != null && city.getAdapter().getCount() == 3, 10000));
    }

    /** Picks city and area in the screen's spinners, checking Continue's toasts on the way, and expects MainActivity. */
    private void chooseLocation(Activity screen, int cityPos, int areaPos, boolean checkToasts) {
        Spinner city = screen.findViewById(R.id.spinnerCity);
        Spinner area = screen.findViewById(R.id.spinnerArea);
        // The three-item city list comes from the backend, so the test waits for it.
        assertTrue(TestSupport.waitFor(() -> city.getAdapter() != null && city.getAdapter().getCount() == 3, 10000));
        if (checkToasts) {
            screen.findViewById(R.id.llContinueButton).performClick();
            // Continue with no city chosen is rejected with a toast.
            assertEquals("Select City", ShadowToast.getTextOfLatestToast());
        }
        // Passing false selects the item without animation; the selection triggers loading the
        // areas for that city.
        city.setSelection(cityPos, false);
        assertTrue(TestSupport.waitFor(() -> area.getAdapter() != null && area.getAdapter().getCount() == 3, 10000));
        if (checkToasts) {
            screen.findViewById(R.id.llContinueButton).performClick();
            assertEquals("Select Area", ShadowToast.getTextOfLatestToast());
        }
        area.setSelection(areaPos, false);
        // The selection can be delivered through posted work, so this waits until the spinner
        // reports it.
        assertTrue(TestSupport.waitFor(() -> area.getSelectedItemPosition() == areaPos, 5000));
        screen.findViewById(R.id.llContinueButton).performClick();
        // A valid city and area make Continue start MainActivity.
        assertEquals(MainActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    /** Types the number into the mobile-number dialog that Facebook / Google sign-in opens and applies it. */
    private Dialog applyNumber(String mobile) {
        Dialog dialog = numberDialog();
        type(dialog, R.id.etNumberValue, mobile);
        dialog.findViewById(R.id.btnApplyNumber).performClick();
        return dialog;
    }

    /** Waits for the mobile-number dialog that Facebook / Google sign-in opens. */
    private static Dialog numberDialog() {
        // The latest dialog may be a different one, such as the greeting, so the check also
        // requires the number field to be present.
        assertTrue(TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.etNumberValue) != null, 10000));
        return ShadowDialog.getLatestDialog();
    }

    /** Asks ForgotPassword for a code and returns the one the SMS gateway got for that mobile number. */
    private String requestOtp(ForgotPassword forgot, String email, String mobile) {
        type(forgot, R.id.etemailforgot, email);
        type(forgot, R.id.etmobileforgot, mobile);
        forgot.findViewById(R.id.llotpGenerate).performClick();
        // A one-element array lets the lambda store its result, since captured locals must be
        // effectively final.
        String[] msg = new String[1];
        assertTrue(TestSupport.waitFor(() -> {
            for (Map<String, String> sms : backend.sentSms()) {
                // The gateway records the number with the 91 prefix. The loop keeps the last
                // matching entry in the list.
                if (sms.get("msisdn").equals("91" + mobile)) msg[0] = sms.get("msg");
            }
            return msg[0] != null;
        }, 10000));
        // Keeps the digits after THL; for example, a message containing THL4821 gives 4821. A
        // message without that pattern is returned unchanged.
        return msg[0].replaceAll(".*THL(\\d+).*", "$1");
    }

    private static Dialog otpPopup(ForgotPassword forgot) {
        // The popup exists only after a successful code request; without one the fragment lookup
        // returns null and the cast fails.
        Dialog popup = ((DialogFragment) forgot.getSupportFragmentManager().findFragmentByTag("dialog_otp")).getDialog();
        assertTrue(popup.isShowing());
        return popup;
    }

    private static void login(LoginActivity login, String id, String password) {
        type(login, R.id.etLoginId, id);
        type(login, R.id.etLoginPassword, password);
        login.findViewById(R.id.btnLogin).performClick();
    }

    private static boolean waitForToast(String text) {
        return TestSupport.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()), 10000);
    }

    private static <T extends Activity> T next(Activity from, Class<T> type) {
        // Robolectric removes the intent from the queue of started activities when it is read, so
        // each call sees the next launch.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull(intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // Builds the screen with that intent so it gets the extras the previous screen put there.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static void type(Dialog dialog, int id, String text) {
        ((EditText) dialog.findViewById(id)).setText(text);
    }

    /** Creates a user in the backend, as signup.php does for the app. */
    private static void register(String name, String email, String phone, String password) {
        // The answer must contain "success":1, which is how the backend reports a created user.
        assertTrue(TestSupport.post("api2/signup.php", "tag", "signup", "username", name, "email", email, "phone", phone,
                "password", password).contains("\"success\":1"));
    }
}
