/*
 * Runs the app's entry screen, which has three parts: a banner of server images that scrolls on
 * its own, a login panel with app, Google and Facebook sign-in, and a city and area chooser that
 * must be filled in before MainActivity opens. On create it checks connectivity, loads the city
 * list and banner when a network is present, and sends every clickable view to the single onClick
 * switch. Google and Facebook sign-ins both end in saveDataOnServer. If the session has no usable
 * mobile number it asks for one, then posts a signup request with a random UUID as password. A
 * success or "existed" reply marks the session logged in and swaps the login panel for the
 * location panel. Shared state lives in fields: the banner counter and timer, the spinner lists,
 * one progress dialog reused by every request, and flags set while signup or location requests are
 * in flight.
 */
package com.zallarex.thali;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.zallarex.thali.Adapters.BannerPagerAdapter;
import com.zallarex.thali.Adapters.SpinnerCityAdapter;
import com.zallarex.thali.DialogAnim.Effectstype;
import com.zallarex.thali.Fragments.FragmentWishing;
import com.zallarex.thali.Model.Model_Spinner;
import com.zallarex.thali.api.ThaliApi;
import com.zallarex.thali.app.AppConfig;
import com.zallarex.thali.app.AppController;
import com.zallarex.thali.app.NetworkAvailability;
import com.zallarex.thali.helpers.ServiceTest;
import com.zallarex.thali.helpers.SessionManager;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.Profile;
import com.facebook.ProfileTracker;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.SignInButton;
import com.google.android.gms.common.api.GoogleApiClient;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the listener interfaces itself, so the pager, every clickable view, the Google API
 * client and the Facebook login callback all report back into this one activity instance.
 */
public class InfoActivity extends AppCompatActivity implements ViewPager.OnPageChangeListener, View.OnClickListener,
        GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, FacebookCallback {

    private ViewPager mPager;
    private BannerPagerAdapter mBannerAdapter;
    /**
     * Page count copied from the banner URL list once the response is parsed; the auto-advance
     * runnable wraps currentPage back to 0 when it reaches this value.
     */
    private int mNoPages;
    /**
     * Next page the timer will show; onPageSelected also writes it, so manual swipes and the timer
     * share one counter.
     */
    private int currentPage;
    /**
     * The handler and runnable exist only after a banner response arrives; onPause removes the
     * callback and onResume posts it again, both guarded against null.
     */
    private Handler mPagerHandler;
    private Runnable mRunnable;
    final String tag_req_slider_images = "req_slider_images";
    private LinearLayout llDots;
    /**
     * One indicator image per banner page, built by setUiPageViewController; it stays null until
     * the first banner response, which is why onPageSelected checks it.
     */
    private ImageView[] dots;
    private int dotsCount;
    ImageView ivLogin;
    ArrayList<String> imageUrls;
    ImageView ivFacebookLogin;
    ImageView ivGoogleLogin;
    SignInButton googleSignInButton;
    public SessionManager sessionManager;
    private ProgressDialog pDialog;
    /**
     * Set when a signup request is queued and cleared by its response or error listener, or by
     * onPause.
     */
    boolean isRegistering;
    TextView tvCreateAccount;
    TextView tvDontHaveAccount;
    TextView tvYourLocationText;
    public Spinner spinnerCity,spinnerArea;
    public Spinner spinnerAreahide;
    public LinearLayout llContinueButton;
    public LinearLayout llLocation,llNoInternet;
    public ImageView ivNoInternet;

	/**
	 * Ids of the rows last picked in the two spinners, where -1 marks the placeholder row; getArea
	 * appends city_id to the area URL.
	 */
	int city_id,area_id ;
    public String city_name,area_name;
    /**
     * Backing lists for the city and area spinners; after each load index 0 holds a placeholder
     * with id -1, so real entries start at index 1.
     */
    ArrayList<Model_Spinner> city_arraylist =new ArrayList<>();
    ArrayList<Model_Spinner> area_arraylist =new ArrayList<>();
    Model_Spinner citymodel_spinner,areamodel_spinner;

    /**
     * Set while a city or area request is in flight and cleared by either listener or by onPause.
     */
    boolean isGettingLocations;

    /**
     * Request tags; onPause cancels every queued request carrying either tag, so a signup or
     * location lookup still in flight is dropped when the activity leaves the foreground.
     */
    String tag_string_req_register = "req_register_home";
    String tag_string_location = "req_location";
    /**
     * Static, so every instance shares it; signInGoogle builds a new one on each call and
     * handleGoogleSignInResult releases it with stopAutoManage.
     */
    static GoogleApiClient mGoogleApiClient;
    Profile profile;
    ProfileTracker profileTracker;
    CallbackManager callbackManager;
    /**
     * Read permissions asked of Facebook, filled in initViews with email and public_profile and
     * used by both loginFacebookNow and registerFacebookButton.
     */
    List<String> permissionsList;
    private LinearLayout mLocationLayout,mLoginLayout;

    /**
     * Request code for the Google sign-in intent; onActivityResult passes every other code to the
     * Facebook callback manager.
     */
    public final int RC_GOOGLE_SIGN_IN = 1;
    public final int RC_FB_SIGN_IN = 2;
    private Effectstype effect;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_info);

        // One non-cancelable progress dialog is shared by getCity, getArea and
        // handleRegistrationProcess, which only change its message; the first two and the signup
        // path create a new one if onDestroy has cleared it.
        pDialog = new ProgressDialog(this);
        pDialog.setCancelable(false);

        ThaliApi.setFonts(this);
        effect = Effectstype.Fall;
        initViews();

    }

    /**
     * Binds views, picks which panel to show from network state, registers click listeners and
     * prepares the Facebook SDK; the banner request is sent last, and only when a network is
     * present.
     */
    private void initViews(){
        // The wishing dialog fragment is shown before any view lookup, each time initViews runs.
        FragmentWishing fragmentWishing = new FragmentWishing();
        fragmentWishing.show(getSupportFragmentManager(), "dialog_wishing");
        mLocationLayout = (LinearLayout) findViewById(R.id.ll_location);
        mLoginLayout = (LinearLayout) findViewById(R.id.ll_login);
        mPager = (ViewPager)findViewById(R.id.pager_introduction);
        llDots = (LinearLayout)findViewById(R.id.viewPagerCountDots);
        ivLogin = (ImageView)findViewById(R.id.ivLoginButton);
        ivFacebookLogin = (ImageView)findViewById(R.id.ivFBLogin);
        ivGoogleLogin = (ImageView)findViewById(R.id.ivGoogleLoginBtn);
        googleSignInButton = (SignInButton)findViewById(R.id.sign_in_button_google);
        // The Google SignInButton stays in the layout with alpha 0; its clicks go to the same
        // sign-in as the ivGoogleLoginBtn image.
        googleSignInButton.setAlpha(0);
        tvDontHaveAccount = (TextView) findViewById(R.id.tvDontHaveAcc);
        tvCreateAccount = (TextView)findViewById(R.id.tvCreateAcc);

        tvYourLocationText = (TextView)findViewById(R.id.tvYourLocationText);
        spinnerCity=(Spinner)findViewById(R.id.spinnerCity);
        spinnerArea=(Spinner)findViewById(R.id.spinnerArea);
        llContinueButton = (LinearLayout)findViewById(R.id.llContinueButton);
        ivNoInternet = (ImageView) findViewById(R.id.ivNoInternet);

        llLocation = (LinearLayout)findViewById(R.id.llLocation);
        llNoInternet = (LinearLayout)findViewById(R.id.llNoInternetConnection);

        startService(new Intent(this, ServiceTest.class));

        ThaliApi.displaySystemLog("Network Status : " + NetworkAvailability.isNetworkAvailable(this));

        // Without a network the location panel is replaced by the no-internet panel; tapping its
        // image runs this same check again in onClick and loads the cities once a network is back.
        if(NetworkAvailability.isNetworkAvailable(this)){

            llLocation.setVisibility(View.VISIBLE);
            llNoInternet.setVisibility(View.GONE);
            getCity();
        }else {
            llLocation.setVisibility(View.GONE);
            llNoInternet.setVisibility(View.VISIBLE);
        }

        // The activity is the listener for the pager and for every clickable view; onClick tells
        // the views apart by id.
        mPager.addOnPageChangeListener(this);
        ivLogin.setOnClickListener(this);
        ivGoogleLogin.setOnClickListener(this);
        googleSignInButton.setOnClickListener(this);
        tvCreateAccount.setOnClickListener(this);
        llContinueButton.setOnClickListener(this);
        ivNoInternet.setOnClickListener(this);
        ivFacebookLogin.setOnClickListener(this);

        sessionManager = new SessionManager(this);

        // The SDK is initialized before the CallbackManager is created; loginFacebookNow and
        // onActivityResult both use that manager later.
        FacebookSdk.sdkInitialize(getApplicationContext());
        AppEventsLogger.activateApp(this);
        permissionsList = new ArrayList<>();
        permissionsList.add("email");
        permissionsList.add("public_profile");

        callbackManager = CallbackManager.Factory.create();

        if(NetworkAvailability.isNetworkAvailable(this)) {
            fetchSlidingWallpapers();
        }else {
            Toast.makeText(this,"Please Check Internet Connection",Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Requests the banner list with GET; each element's banner_img is prefixed with
     * AppConfig.URL_IMAGE to form a full image URL, and the pager, dot row and auto-advance timer
     * are then built from that list.
     */
    private void fetchSlidingWallpapers() {

        try {
            StringRequest strReq = new StringRequest(Request.Method.GET,
                    AppConfig.URL_SLIDING_IMAGES,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {

                            // A fresh list for each response, so a second response replaces the
                            // banner URLs instead of adding to them.
                            imageUrls = new ArrayList<String>();

                            try {
                                // The body must be a JSON array whose elements each hold a
                                // banner_img string; a missing key or a non-array body goes to the
                                // JSONException branch and shows a retry toast.
                                JSONArray jObj = new JSONArray(response);
                                Log.e("response",response);

                                for (int i = 0; i < jObj.length(); i++) {
                                    JSONObject object = jObj.getJSONObject(i);
                                    String bannerImg = object.getString("banner_img");
                                    imageUrls.add(AppConfig.URL_IMAGE + bannerImg);
                                }

                                mBannerAdapter = new BannerPagerAdapter(InfoActivity.this, imageUrls);
                                mPager.setAdapter(mBannerAdapter);
                                setUiPageViewController();
                                // With 3 images mNoPages is 3; each tick shows page currentPage
                                // and then increments it, and on a tick where the counter equals 3
                                // it is reset to 0 first, so the banner loops.
                                mNoPages = imageUrls.size();
                                mPagerHandler = new Handler();
                                // auto-advance the banner pager, wrapping back to the first page
                                mRunnable = new Runnable() {
                                    @Override
                                    public void run() {
                                        if (currentPage == mNoPages) {
                                            currentPage = 0;
                                        }
                                        mPager.setCurrentItem(currentPage++, true);
                                        // Posts itself again every second until onPause removes
                                        // it; the first tick waits 1.5 seconds, posted just below.
                                        mPagerHandler.postDelayed(this, 1000);
                                    }
                                };
                                mPagerHandler.postDelayed(mRunnable, 1500);

                            } catch (JSONException e) {
                                e.printStackTrace();
                                Toast.makeText(InfoActivity.this,"Error, Please try again",Toast.LENGTH_SHORT).show();
                            }
                        }
                    }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    Log.e("", "Error: " + error.getMessage());
                    // Only errors that carry a message produce a toast; any other failure is just
                    // logged.
                    if (error.getMessage() != null) {
                        Toast.makeText(InfoActivity.this, "Error, Please try again", Toast.LENGTH_SHORT).show();
                    }
                }
            }) {

            };

            // Adding request to request queue
            strReq.setRetryPolicy(new RetryPolicy() {
                @Override
                public int getCurrentTimeout() {
                    return 50 * 1000;
                }

                @Override
                public int getCurrentRetryCount() {
                    return 50 * 1000;
                }

                @Override
                public void retry(VolleyError error) throws VolleyError {
                    throw error;

                }
            });
            // Queued under its own tag, which onPause does not cancel, so a banner request already
            // sent still completes after the activity pauses.
            AppController.getInstance().addToRequestQueue(strReq, tag_req_slider_images);
        } catch (NullPointerException e) {
        }
    }

    /**
     * Adds one unselected dot per adapter page to llDots with 4-pixel side margins, then marks the
     * first one selected; the dotsCount > 0 guard keeps an empty banner list from indexing
     * dots[0].
     */
    private void setUiPageViewController() {

        dotsCount = mBannerAdapter.getCount();
        dots = new ImageView[dotsCount];

        for(int i = 0; i < dotsCount; i++){
            dots[i] = new ImageView(this);
            dots[i].setImageDrawable(ContextCompat.getDrawable(this, R.drawable.nonselecteditem_dot));

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(4, 0, 4, 0);

            llDots.addView(dots[i], params);
        }

        if (dotsCount > 0)
            dots[0].setImageDrawable(ContextCompat.getDrawable(this, R.drawable.selecteditem_dot));
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    /**
     * Greys every dot, highlights the one at the selected position, and copies the position into
     * currentPage so the timer carries on from a page the user swiped to.
     */
    @Override
    public void onPageSelected(int position) {

        dotsCount = mBannerAdapter.getCount();

        for(int i = 0; i < dotsCount; i++){
            // The pager can report a page before the dot row exists, so each access is guarded
            // against a null array.
            if(dots != null){
                dots[i].setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.nonselecteditem_dot, null));
            }
        }
        if(dots != null){
            dots[position].setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.selecteditem_dot, null));
            currentPage = position;
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
    /**
     * Stops the banner timer, hides the progress dialog and cancels the tagged signup and location
     * requests.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if(mPagerHandler != null && mRunnable != null) {
            mPagerHandler.removeCallbacks(mRunnable);
        }
        if (pDialog != null && pDialog.isShowing()) {
            pDialog.hide();
        }
        AppController.getInstance().getRequestQueue().cancelAll(tag_string_req_register);

        AppController.getInstance().getRequestQueue().cancelAll(tag_string_location);
        // Volley delivers nothing to cancelled requests, so their listeners never clear the
        // in-flight flags; they are reset here after cancelling.
        if(!isRegistering && !isGettingLocations){
            super.onPause();
        }else{
            super.onPause();
            isRegistering = false;
            isGettingLocations = false;
        }
    }



    /**
     * Single click handler for all registered views, switching on the view id.
     */
    @Override
    public void onClick(View v) {
        switch(v.getId()){
            case R.id.ivLoginButton:
                Intent intentLoginAct = new Intent(InfoActivity.this, LoginActivity.class);
                startActivity(intentLoginAct);
                    break;
            case R.id.ivFBLogin:
            {
                // Starts the Facebook flow; the outcome arrives later in onSuccess, onCancel or
                // onError through the callback manager.
                loginFacebookNow();
                break;
            }

            // The visible image and the transparent SignInButton both start the same Google
            // sign-in, sized and scoped through the button object.
            case R.id.ivGoogleLoginBtn:
            case R.id.sign_in_button_google:
                signInGoogle(googleSignInButton);
                break;
            case R.id.tvCreateAcc:
                startActivity(new Intent(this, SignupActivity.class));
                break;
            case R.id.llContinueButton:
            {
                // Session city and area feed only the log line below; the checks that follow use
                // the spinner positions instead.
                String area = sessionManager.getArea();
                String city = sessionManager.getCity();

                System.out.println("new area" + area + city);
                if (!NetworkAvailability.isNetworkAvailable(this)) {
                    Toast.makeText(this, "Please connect to internet", Toast.LENGTH_LONG).show();
                    return;
                }
                // Position 0 is the "Select City" placeholder added after each load, so this
                // rejects a missing choice; the area check below works the same way with its
                // "Select Area" row.
                if (spinnerCity.getSelectedItemPosition() == 0) {

                    Toast.makeText(this, "Select City", Toast.LENGTH_LONG).show();
                    return;
                }
                if (spinnerArea.getSelectedItemPosition() == 0) {

                    Toast.makeText(this, "Select Area", Toast.LENGTH_LONG).show();
                    return;
                }

                Intent intent = new Intent(InfoActivity.this,MainActivity.class);
                startActivity(intent);
                break;
            }
            // Retry tap on the no-internet image: switches back to the location panel and reloads
            // cities when a network is present, otherwise keeps the panel and shows a toast.
            case R.id.ivNoInternet:
                if(NetworkAvailability.isNetworkAvailable(this)){
                    llLocation.setVisibility(View.VISIBLE);
                    llNoInternet.setVisibility(View.GONE);
                    getCity();
                }else {
                    llLocation.setVisibility(View.GONE);
                    llNoInternet.setVisibility(View.VISIBLE);
                    Toast.makeText(this,"Please connect to internet",Toast.LENGTH_LONG).show();
                }
                break;
        }
    }

    /**
     * These three client callbacks do nothing; onConnectionFailed is the listener passed to
     * enableAutoManage in signInGoogle, and sign-in results come through onActivityResult instead.
     */
    @Override
    public void onConnected(Bundle bundle) {

    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {

    }

    /**
     * On success stores the account's display name and email in the session, marks it a Google
     * user and starts registration; on failure only shows a toast.
     */
    public void handleGoogleSignInResult(GoogleSignInResult result) {

        if(result.isSuccess()){

            GoogleSignInAccount acct = result.getSignInAccount();
            String userName = acct.getDisplayName();
            String email = acct.getEmail();

            sessionManager.setUserName(userName);
            sessionManager.setEmail(email);

            sessionManager.setGoogleUser(true);

            // A new random UUID string is passed as the password, so each sign-in sends a
            // different value.
            saveDataOnServer(UUID.randomUUID().toString());

            Toast.makeText(this, "Signed In Successfully", Toast.LENGTH_SHORT).show();

        }else{
            Toast.makeText(this, "Could Not Sign You In", Toast.LENGTH_SHORT).show();
        }

        // Runs after success and failure alike, releasing the auto-managed client so the next
        // signInGoogle call can enable auto-manage again on this activity.
        mGoogleApiClient.stopAutoManage(this);
    }

    /**
     * Builds a new auto-managed client asking for default sign-in plus email, then launches the
     * Google account picker; the result returns through onActivityResult with RC_GOOGLE_SIGN_IN.
     */
    public void signInGoogle(SignInButton signInButton) {
        // Configure sign-in to request the user's ID, email address, and basic
        // profile. ID and basic profile are included in DEFAULT_SIGN_IN.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .build();

        // Build a GoogleApiClient with access to the Google Sign-In API and the
        // options specified by gso.
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .enableAutoManage(this /* FragmentActivity */, this)
                .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
                .build();

        // The passed button gets the standard size and the same scopes as the options, and is kept
        // fully transparent.
        signInButton.setSize(SignInButton.SIZE_STANDARD);
        signInButton.setScopes(gso.getScopeArray());
        signInButton.setAlpha(0.0f);

        Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(mGoogleApiClient);
        startActivityForResult(signInIntent, RC_GOOGLE_SIGN_IN);
    }

    /**
     * Gives a Facebook LoginButton the same read permissions and callback as loginFacebookNow, and
     * creates a ProfileTracker, which begins tracking when constructed.
     */
    public void registerFacebookButton(LoginButton loginButton){
        loginButton.setReadPermissions(permissionsList);
        loginButton.registerCallback(callbackManager, this);
        profileTracker = new ProfileTracker() {
            @Override
            protected void onCurrentProfileChanged(Profile oldProfile, Profile currentProfile) {
                // Each change sets the new profile as current and caches it in the profile field;
                // a null profile leads to no further action.
                Profile.setCurrentProfile(currentProfile);
                profile = Profile.getCurrentProfile();

                if (profile == null) {
                }
            }
        };
    }

    /**
     * Registers this activity as the callback on the shared LoginManager, then starts login with
     * the email and public_profile permissions.
     */
    public void loginFacebookNow() {
        LoginManager.getInstance().registerCallback(callbackManager, this);
        LoginManager.getInstance().logInWithReadPermissions(
                this,
                permissionsList);
    }

    /**
     * The Google request code is handled here; every other result is forwarded to the Facebook
     * callback manager, which calls onSuccess, onCancel or onError.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == RC_GOOGLE_SIGN_IN) {
            // Result returned from launching the Intent from GoogleSignInApi.getSignInIntent(...);
            GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
            handleGoogleSignInResult(result);
        }else {
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onSuccess(Object o) {
        // The activity implements the raw FacebookCallback type, so the result arrives as Object
        // and is cast to LoginResult here.
        LoginResult loginResult = (LoginResult) o;
        loginResult.getAccessToken().getToken();

        // Asks the Graph API for the logged-in user's own profile with the access token just
        // granted; the callback stores name and email, marks a Facebook user and starts
        // registration.
        GraphRequest request = GraphRequest.newMeRequest(loginResult.getAccessToken(),
                new GraphRequest.GraphJSONObjectCallback() {
                    @Override
                    public void onCompleted(JSONObject object, GraphResponse response) {
                        try {
                            // getString throws JSONException when a field is absent, for example
                            // if email was not granted; the catch below only prints it, so nothing
                            // is stored and registration does not start.
                            String email = object.getString("email");
                            String firstName = object.getString("first_name");

                            String lastName = object.getString("last_name");

                            if (lastName != null)
                                sessionManager.setUserName(firstName + " " + lastName);
                            else
                                sessionManager.setUserName(firstName);

                            sessionManager.setEmail(email);
                            sessionManager.setFBUser(true);

                            saveDataOnServer(UUID.randomUUID().toString());

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });

        // The fields parameter limits the Graph response to the three values the callback reads.
        Bundle bundle = new Bundle();

        bundle.putString("fields", "first_name, last_name, email");

        request.setParameters(bundle);
        request.executeAsync();

    }

    @Override
    public void onCancel() {
        Toast.makeText(this, "Logging In Failed, Please try again", Toast.LENGTH_SHORT).show();

    }

    @Override
    public void onError(FacebookException error) {
        Toast.makeText(this, "Log in to Facebook has encountered an error", Toast.LENGTH_SHORT).show();
        error.printStackTrace();

    }

    /**
     * Registers at once when the session's mobile number is non-null, non-empty and neither starts
     * nor ends with '#'; a value such as "#98765" or an empty string instead leads to the number
     * dialog, or to a toast when offline.
     */
    private void saveDataOnServer(String password){
        ThaliApi.displaySystemLog("Mobile number : " + sessionManager.getMobileNumber());

        if(sessionManager.getMobileNumber() != null &&
                !sessionManager.getMobileNumber().isEmpty() &&
                !sessionManager.getMobileNumber().startsWith("#") &&
                !sessionManager.getMobileNumber().endsWith("#")){
            handleRegistrationProcess(password);
        }else{
            if(NetworkAvailability.isNetworkAvailable(this)){
                showOffersDialog(password);
            }else{
                ThaliApi.displayToast(this,"Network Connection Lost...");
            }
        }
    }



    /**
     * Shows a dialog asking for a mobile number, saves it in the session and continues
     * registration with the same password passed in.
     */
    private void showOffersDialog(final String password){

        ThaliApi.displayToast(this,"Please provide mobile number.");
        ThaliApi.displaySystemLog("Please provide mobile number");
        final Dialog dialog = new Dialog(this);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        Window window = dialog.getWindow();
        // FLAG_NOT_TOUCH_MODAL passes touches outside the dialog to the windows behind it, and
        // clearing FLAG_DIM_BEHIND keeps the activity undimmed.
        window.setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
        window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND); 								// dim

        dialog.setContentView(R.layout.dialog_have_a_number);
        final ImageView ivCancel = (ImageView)dialog.findViewById(R.id.ivCancel);
        final EditText etNumberValue = (EditText)dialog.findViewById(R.id.etNumberValue);
        final Button btnApplyNumber = (Button)dialog.findViewById(R.id.btnApplyNumber);
        etNumberValue.setTypeface(ThaliApi.typefaceRobotoCondensed);
        btnApplyNumber.setTypeface(ThaliApi.typefaceRobotoCondensed);
        dialog.show();

        // Focuses the number field and forces the soft keyboard open so the user can type at once.
        etNumberValue.requestFocus();
        InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);

        ivCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {

            }
        });

        // Checks the trimmed text: empty shows a prompt, fewer than 10 characters shows an error,
        // and anything longer is accepted.
        btnApplyNumber.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String mobile = etNumberValue.getText().toString().trim();
                if(!mobile.isEmpty()){
                    // Only length is checked here: "98765" has 5 characters and is rejected, while
                    // "9876543210" has 10 and passes.
                    if(mobile.length() < 10){
                        ThaliApi.displayToast(InfoActivity.this,"Please provide Correct mobile number.");
                    }else{
                        // The dialog is dismissed before the number is saved and registration
                        // starts.
                        if(dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        sessionManager.setMobileNumber(mobile);
                        handleRegistrationProcess(password);
                    }
                }else{
                    ThaliApi.displayToast(InfoActivity.this,"Please provide mobile number.");
                }
            }
        });
    }

    /**
     * function to register users
     * */
    private void handleRegistrationProcess(final String pwd) {
        // Marks a signup in flight, shows "Registering..." and posts the signup form to
        // AppConfig.URL_REGISTER; the reply decides whether the session becomes logged in.
        try{
        isRegistering = true;
        if (pDialog == null) {
            pDialog = new ProgressDialog(this);
        }

        pDialog.setMessage("Registering...");
        pDialog.setCancelable(false);
        pDialog.show();

        StringRequest strReq = new StringRequest(Request.Method.POST, AppConfig.URL_REGISTER, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                // Cleared first so the flag is reset whatever branch the reply takes.
                isRegistering = false;

                Log.e("Response", "Response fbUser: " + response.toString());
                        if(pDialog != null && pDialog.isShowing())
                            pDialog.hide();
                try {
                    JSONObject jObj = new JSONObject(response);
                    // A reply with a success key is judged by its value; one with only an error
                    // key is judged by its message; a reply with neither key only hides the
                    // dialog.
                    if(jObj.has("success")) {
                        int success = jObj.getInt("success");

                        // Value 1 means a new account: the server's user object overwrites the
                        // session's name, email and phone and adds ran_no and first_thali before
                        // the location panel is shown.
                        if (success == 1) {

                            sessionManager.setLoggedIn(true);

                            // All five user fields must be present, since a missing one throws
                            // JSONException and leads to the "Problem Registering User" toast.
                            JSONObject user = jObj.getJSONObject("user");
                            String name = user.getString("username");
                            String email = user.getString("email");
                            String mobile = user.getString("phone");
                            String regidmain = user.getString("ran_no");
                            String thaliFirst = user.getString("first_thali");

                            sessionManager.setUserName(name);
                            sessionManager.setEmail(email);
                            sessionManager.setRegIdMain(regidmain);
                            sessionManager.setMobileNumber(mobile);
                            sessionManager.setThaliFirst(thaliFirst);

                            Toast.makeText(InfoActivity.this, "Logged In Successfully", Toast.LENGTH_SHORT).show();

                            ThaliApi.displaySystemLog("thali Vlaue: " + thaliFirst);
                            startLocationActivity();
                        } else {
                            String errorMsg = jObj.getString("error_msg");
                            // Any other success value whose error_msg contains "existed" is
                            // treated as a login of an existing account; other messages are shown
                            // as a toast.
                            if (errorMsg.contains("existed")) {
                                sessionManager.setLoggedIn(true);
                                Toast.makeText(InfoActivity.this, "Logged In Successfully", Toast.LENGTH_SHORT).show();
                                startLocationActivity();
                            } else {
                                Toast.makeText(InfoActivity.this.getApplicationContext(),
                                        errorMsg, Toast.LENGTH_LONG).show();
                            }
                        }

                    }else if(jObj.has("error")){
                        // Here the match is on the exact text "User already existed", ignoring
                        // case; any other message sets the session logged out and is shown as a
                        // toast.
                        if(jObj.getString("error_msg").equalsIgnoreCase("User already existed")){
                            sessionManager.setLoggedIn(true);
                            Toast.makeText(InfoActivity.this, "Logged In Successfully", Toast.LENGTH_SHORT).show();
                            startLocationActivity();
                        }else{
                            sessionManager.setLoggedIn(false);
                            Toast.makeText(InfoActivity.this,jObj.getString("error_msg"),Toast.LENGTH_SHORT).show();
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(InfoActivity.this.getApplicationContext(),
                            "Problem Registering User, Please try Again", Toast.LENGTH_LONG).show();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                        // On a network or server failure a Facebook or Google session is cleared
                        // (logged-in flag, provider flag, name, password) and ThaliApi.logout is
                        // called; a session with neither flag only gets the toast.
                        isRegistering = false;

                Log.e("", "Registration Error: " + error.getMessage());


                if(sessionManager.isFBUser()){
                    sessionManager.setLoggedIn(false);
                    sessionManager.setFBUser(false);
                    sessionManager.setUserName(null);
                    sessionManager.setPassword(null);
                    ThaliApi.logout(getApplicationContext());
                }else if(sessionManager.isGoogleUser()){
                    sessionManager.setLoggedIn(false);
                    sessionManager.setGoogleUser(false);
                    sessionManager.setUserName(null);
                    sessionManager.setPassword(null);
                    ThaliApi.logout(getApplicationContext());
                }
                Toast.makeText(InfoActivity.this.getApplicationContext(),
                        "Problem Registering User, Please try Again", Toast.LENGTH_LONG).show();

                if(pDialog != null && pDialog.isShowing())
                    pDialog.hide();
            }
        }) {

            @Override
            protected Map<String, String> getParams() {
                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(System.currentTimeMillis());
                // Posting params to register url
                Map<String, String> params = new HashMap<String, String>();
                params.put("tag", "signup");
                params.put("username", sessionManager.getUserName());
                params.put("email", sessionManager.getEmail());
                params.put("phone", sessionManager.getMobileNumber());
                params.put("password", pwd);
                params.put("user_addr","");
                params.put("verificationCode","123");

                    ThaliApi.displaySystemLog("params : " + params.toString());
                    Log.e("data","value" + params);

                return params;
            }
        };

        // Adding request to request queue
        strReq.setRetryPolicy(new RetryPolicy() {
            @Override
            public int getCurrentTimeout() {
                return 50 * 1000;
            }

            @Override
            public int getCurrentRetryCount() {
                return 50 * 1000;
            }

            @Override
            public void retry(VolleyError error) throws VolleyError {
                throw error;

            }
        });
        // Tagged so onPause can cancel it.
        AppController.getInstance().addToRequestQueue(strReq, tag_string_req_register);
        }catch (NullPointerException e){

        }
    }

    /**
     * Loads cities with GET, fills the city spinner with a placeholder on top, and attaches the
     * selection listener that drives the area lookup.
     */
    public void getCity()
    {
        try {
            ThaliApi.displaySystemLog("Calling get City Api");
            if (pDialog == null) {
                pDialog = new ProgressDialog(this);
            }

            pDialog.setMessage("Loading...");
            pDialog.setCancelable(false);
            pDialog.show();

            // Emptied before each request so repeated retries do not add the cities twice.
            city_arraylist.clear();
            isGettingLocations = true;

            final StringRequest req = new StringRequest(Request.Method.GET, AppConfig.URL_CITY, new Response.Listener<String>() {
                public void onResponse(String response) {
                    if(pDialog != null && pDialog.isShowing())
                        pDialog.hide();

                    isGettingLocations = false;
                    try {
                        JSONArray cityArr = new JSONArray(response);
                        System.out.print("Respose:- " + cityArr);
                        for (int i = 0; i < cityArr.length(); i++) {
                            JSONObject jsonCity = cityArr.getJSONObject(i);

                            // Each element needs an integer id and a country_name string, which
                            // become the spinner row's id and label.
                            int cityid = jsonCity.getInt("id");
                            String city_name = jsonCity.getString("country_name");
                            System.out.print("Hello city id:-" + cityid + "city name:-" + city_name);
                            citymodel_spinner = new Model_Spinner(cityid, city_name, "");

                            city_arraylist.add(citymodel_spinner);
                        }
                        // Inserted after the loop so the placeholder sits at index 0 and every
                        // city moves up by one; two cities give a list of size 3.
                        city_arraylist.add(0, new Model_Spinner(-1, "Select City", ""));
                        SpinnerCityAdapter cityAdapter = new SpinnerCityAdapter(getApplicationContext(), R.layout.spinner_city_item, city_arraylist);
                        spinnerCity.setAdapter(cityAdapter);
                        spinnerCity.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                            @Override
                            public void onItemSelected(AdapterView<?> parentView, View view, int position, long id) {

                                try {
                                    city_id = city_arraylist.get(position).getSpinner_Id();
                                    city_name = city_arraylist.get(position).getSpinner_Name();
                                    System.out.println("city id:-" + city_id + "\nset city name:-" + city_name);

                                    // A real city is saved in the session and its areas requested;
                                    // the placeholder, which has id -1, leaves the session city
                                    // unchanged.
                                    if (city_id != -1) {
                                        sessionManager.setCity(city_name);
                                        sessionManager.setCityID(city_id);
                                        // Cleared here because getArea appends to this list
                                        // without clearing it.
                                        area_arraylist.clear();
                                        getArea();

                                    } else {
                                        // A new list holding only the placeholder, so the area
                                        // spinner never shows areas of a city that is no longer
                                        // picked.
                                        area_arraylist = new ArrayList<>();
                                        area_arraylist.add(0, new Model_Spinner(-1, "Select Area", ""));
                                        SpinnerCityAdapter areaAdapter = new SpinnerCityAdapter(getApplicationContext(), R.layout.spinner_city_item, area_arraylist);
                                        spinnerArea.setAdapter(areaAdapter);

                                    }
                                } catch (ArrayIndexOutOfBoundsException e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onNothingSelected(AdapterView<?> parentView) {
                            }
                        });
                    } catch (JSONException e) {
                        e.printStackTrace();
                        System.out.println(e.getMessage());
                    }
                }

            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Log.e("", "Error: " + error.getMessage());

                   Toast.makeText(getApplicationContext(), "Error, Please try again", Toast.LENGTH_LONG).show();
        if(pDialog != null && pDialog.isShowing())
            pDialog.hide();
                    // Any failure swaps to the no-internet panel, whose image runs getCity again
                    // through onClick.
                    llLocation.setVisibility(View.GONE);
                    llNoInternet.setVisibility(View.VISIBLE);
                    isGettingLocations = false;
                }
            }) {

            };

            // Same single-attempt, 50-second policy as the other requests.
            req.setRetryPolicy(new RetryPolicy() {
                @Override
                public int getCurrentTimeout() {
                    return 50 * 1000;
                }

                @Override
                public int getCurrentRetryCount() {
                    return 50 * 1000;
                }

                @Override
                public void retry(VolleyError error) throws VolleyError {
                    throw error;

                }
            });
            AppController.getInstance().addToRequestQueue(req, tag_string_location);
        }catch (NullPointerException e){

        }
    }

    /**
     * Loads the areas of the city in city_id, fills the area spinner with a placeholder on top,
     * and stores each real area the user picks in the session.
     */
    public void getArea()
    {
        try {
            pDialog.setMessage("Loading...");
            pDialog.setCancelable(false);
            pDialog.show();

            isGettingLocations = true;

            // The city id is appended straight to the area URL: city_id 7 requests
            // AppConfig.URL_AREA followed by "7".
            StringRequest req = new StringRequest(Request.Method.GET, AppConfig.URL_AREA + city_id,new Response.Listener<String>() {
                public void onResponse(String response) {
                    if(pDialog != null && pDialog.isShowing())
                        pDialog.hide();
                    isGettingLocations = false;
                    try
                    {
                        JSONArray areaArr = new JSONArray(response);
                        System.out.print("Respose Area:- " + areaArr);
                        for(int i = 0;i < areaArr.length();i++)
                        {
                            JSONObject jsonArea = areaArr.getJSONObject(i);
                            // Each element needs an integer id and a state_name string, which
                            // become the area row's id and label.
                            int areaid = jsonArea.getInt("id");
                            String areaname = jsonArea.getString("state_name");
                            System.out.print("Hello area id:-" + areaid + "area name:-" + areaname);
                            areamodel_spinner = new Model_Spinner(areaid, areaname, "");
                            area_arraylist.add(areamodel_spinner);
                        }
                        // Placeholder at index 0, matching the position check made by the continue
                        // button in onClick.
                        area_arraylist.add(0, new Model_Spinner(-1, "Select Area", ""));
                        SpinnerCityAdapter areaAdapter = new SpinnerCityAdapter(getApplicationContext(), R.layout.spinner_city_item, area_arraylist);
                        spinnerArea.setAdapter(areaAdapter);
                        spinnerArea.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                                                                  @Override
                                                                  public void onItemSelected(AdapterView<?> parentView, View view, int position, long id) {
                                                                      try {
                                                                          area_id = area_arraylist.get(position).getSpinner_Id();
                                                                          area_name = area_arraylist.get(position).getSpinner_Name();

                                                                          // Picking the placeholder keeps the last saved area
                                                                          // in the session; the continue button still refuses
                                                                          // because it checks the spinner position.
                                                                          if(area_id != -1){
                                                                              sessionManager.setAreaId(area_id);
                                                                              sessionManager.setArea(area_name);
                                                                          }
                                                                      }catch (ArrayIndexOutOfBoundsException e) {
                                                                          e.printStackTrace();
                                                                      }
                                                                  }
                                                                  @Override
                                                                  public void onNothingSelected(AdapterView<?> parentView) {

                                                                  }
                                                              }
                        );
                    }
                    catch(JSONException e)
                    {
                        e.printStackTrace();
                        System.out.println(e.getMessage());
                    }
                }
            },  new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Log.e("", "Error: " + error.getMessage());
                    Toast.makeText(getApplicationContext(), "Error, Please try again", Toast.LENGTH_LONG).show();
        if(pDialog != null && pDialog.isShowing())
            pDialog.hide();
                    llLocation.setVisibility(View.GONE);
                    llNoInternet.setVisibility(View.VISIBLE);
                    isGettingLocations = false;
                }
            }) {

            };

            req.setRetryPolicy(new RetryPolicy() {
                @Override
                public int getCurrentTimeout() {
                    return 50 * 1000;
                }

                @Override
                public int getCurrentRetryCount() {
                    return 50 * 1000;
                }

                @Override
                public void retry(VolleyError error) throws VolleyError {
                    throw error;

                }
            });

            // Shares the location tag with getCity, so onPause cancels both kinds of lookup.
            AppController.getInstance().addToRequestQueue(req, tag_string_location);
        }catch (NullPointerException e){

        }
    }

    /**
     * Switches panels in place, hiding the login panel and showing the location chooser; no new
     * activity is started.
     */
    public void startLocationActivity(){
        mLoginLayout.setVisibility(View.GONE);
        mLocationLayout.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The saved login state picks the panel on every resume, so a user who has signed in goes
        // straight to the location chooser.
        if(sessionManager.isLoggedIn()){
            startLocationActivity();
        }else {
            mLocationLayout.setVisibility(View.GONE);
            mLoginLayout.setVisibility(View.VISIBLE);
        }
        if(mPagerHandler != null && mRunnable != null) {
            // The timer callback removed in onPause is posted again with the same 1.5-second first
            // delay.
            mPagerHandler.postDelayed(mRunnable, 1500);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismissed so its window goes away along with the activity; setting the field to null
        // lets getCity and handleRegistrationProcess create a new dialog if they run again.
        if (pDialog != null) {
            pDialog.dismiss();
            pDialog = null;
        }

    }

}
