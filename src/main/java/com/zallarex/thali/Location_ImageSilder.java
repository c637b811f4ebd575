/*
 * Runs the sign-in and location-picking screen: a fixed image-slider fragment on top and a bottom
 * area that switches from a login fragment to a location fragment. Google or Facebook sign-in
 * stores the user's name and email in SessionManager, then saveDataOnServer registers them with
 * the server through a Volley POST, first asking for a mobile number if the session has no usable
 * one. A successful or already-existing registration swaps the bottom area to the location
 * fragment, whose city and area spinners are filled by getCity and getArea, with each city choice
 * triggering an area fetch. The isRegistering and isGettingLocations flags are set while a request
 * is in flight, and onPause reads them to decide whether to finish the activity after cancelling
 * the tagged requests.
 */
package com.zallarex.thali;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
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
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.zallarex.thali.Adapters.SpinnerCityAdapter;
import com.zallarex.thali.Fragments.FragmentLocation;
import com.zallarex.thali.Fragments.FragmentLogin;
import com.zallarex.thali.Fragments.FragmentTopSlider;
import com.zallarex.thali.Model.Model_Spinner;
import com.zallarex.thali.api.ThaliApi;
import com.zallarex.thali.app.AppConfig;
import com.zallarex.thali.app.AppController;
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
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;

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
 * Acts as its own Google API connection listener and its own Facebook login callback, so sign-in
 * results from both providers come back to methods of this class.
 */
public class Location_ImageSilder extends AppCompatActivity implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, FacebookCallback {

    /**
     * Containers whose ids are the targets of every fragment replace in this class; the top always
     * holds the slider and the bottom holds login or location.
     */
    LinearLayout fragmentLayoutTop, fragmentLayoutBottom;
    /**
     * Kept as a field but re-created with beginTransaction before each switch, because a committed
     * transaction cannot be committed again.
     */
    android.support.v4.app.FragmentTransaction fragmentTransaction;
    android.support.v4.app.FragmentManager fragmentManager;

    /**
     * Static so other classes can use the fonts, but they stay null until onCreate has loaded them
     * from assets.
     */
    public static Typeface typeFaceArial0, typefacePacifico, typefaceRobotoLight, typefaceSamarn, typefaceScriptMTBold;

    public SessionManager sessionManager;

    /**
     * Each flag is set when a request is queued and cleared in its response or error listener;
     * onPause finishes the activity if either is still set.
     */
    boolean isRegistering, isGettingLocations;

    /**
     * onActivityResult checks only this code; every other request code, including RC_FB_SIGN_IN,
     * is passed to the Facebook callbackManager.
     */
    public static final int RC_GOOGLE_SIGN_IN = 1;
    public static final int RC_FB_SIGN_IN = 2;

    /**
     * Filled in onCreate with the email and public_profile permissions; both the login-button path
     * and the LoginManager path request this same list.
     */
    List<String> permissionsList;

    CallbackManager callbackManager;

    Profile profile;
    ProfileTracker profileTracker;

    private ProgressDialog pDialog;

    /**
     * Static so signOutGoogle can reach it, but it only holds a client after signInGoogle has
     * built one.
     */
    static GoogleApiClient mGoogleApiClient;

    //Location fragment items
    public String city_name, area_name;
    int city_id, area_id;
    /**
     * After a load, index 0 is the placeholder row, so spinner positions map directly to list
     * indices.
     */
    ArrayList<Model_Spinner> city_arraylist = new ArrayList<>();
    Model_Spinner citymodel_spinner;
    ArrayList<Model_Spinner> area_arraylist = new ArrayList<>();
    Model_Spinner areamodel_spinner;
    LinearLayout llTransparentBg;

    /**
     * Created once in onCreate and reused; getCity and getArea write into its spinner and layout
     * fields, so its views must exist before those requests return.
     */
    FragmentLocation fragmentLocation;
    FragmentLogin fragmentLogin;

    /**
     * Tags attached to queued requests so onPause can cancel each kind with one call.
     */
    String tag_string_req_register = "req_register_home", tag_string_location = "req_location";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_location__image_silder);

        sessionManager = new SessionManager(Location_ImageSilder.this);
        pDialog = new ProgressDialog(this);
        pDialog.setCancelable(false);

        // The Facebook SDK is initialised before CallbackManager is created and before any login
        // call uses it.
        FacebookSdk.sdkInitialize(getApplicationContext());
        AppEventsLogger.activateApp(this);

        permissionsList = new ArrayList<String>(); permissionsList.add("email"); permissionsList.add("public_profile");

        callbackManager = CallbackManager.Factory.create();


        typeFaceArial0 = Typeface.createFromAsset(getAssets(), "arial_0.ttf");
        typefacePacifico = Typeface.createFromAsset(getAssets(), "pacifico_0.ttf");
        typefaceRobotoLight = Typeface.createFromAsset(getAssets(), "roboto_light.ttf");
        typefaceScriptMTBold = Typeface.createFromAsset(getAssets(), "script_mt_bold.ttf");
        typefaceSamarn = Typeface.createFromAsset(getAssets(), "samarn.ttf");


        fragmentLayoutTop = (LinearLayout) findViewById(R.id.fragmentImages);
        fragmentLayoutBottom = (LinearLayout) findViewById(R.id.fragmentBottom);
        fragmentManager = getSupportFragmentManager();
        fragmentTransaction = fragmentManager.beginTransaction();

        FragmentTopSlider fragmentTopSlider = new FragmentTopSlider();
        fragmentLogin = new FragmentLogin();
        fragmentLocation = new FragmentLocation();

        // Starts with the login fragment at the bottom; onResume runs after this and may replace
        // it again depending on the session.
        fragmentTransaction.replace(fragmentLayoutTop.getId(), fragmentTopSlider);
        fragmentTransaction .replace(fragmentLayoutBottom.getId(), fragmentLogin);
        fragmentTransaction.commit();

    }

    /**
     * Shows the progress dialog and GETs AppConfig.URL_CITY, expecting a JSON array of objects
     * with "id" and "country_name". For a response such as [{"id":3,...},{"id":5,...}], the list
     * becomes [(-1,"Select City"),(3,..),(5,..)], so picking spinner position 1 selects id 3. A
     * parse failure shows a toast and leaves the spinner unchanged; a network error swaps the
     * location layout for the no-internet layout.
     */
    public void getCity() {
        pDialog.setMessage("Getting Locations...");
        showDialog();

        // Cleared before the request so that calling getCity again does not append duplicate
        // cities.
        city_arraylist.clear();
        isGettingLocations = true;

        StringRequest strReq = new StringRequest(Request.Method.GET,
                AppConfig.URL_CITY, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                hideDialog();
                isGettingLocations = false;

                try {

                    JSONArray cityArr = new JSONArray(response);
                    System.out.print("Respose:- "+cityArr);

                    for (int i=0;i<cityArr.length();i++)
                    {
                        JSONObject jsonCity = cityArr.getJSONObject(i);

                        int cityid = jsonCity.getInt("id");
                        // This local city_name shadows the field; the field is only set in the
                        // selection listener.
                        String city_name = jsonCity.getString("country_name");

                        System.out.print("Hello city id:-"+cityid +"city name:-"+city_name);

                        citymodel_spinner = new
                                Model_Spinner(cityid, city_name,"");
                        city_arraylist.add(citymodel_spinner);
                    }

                    // Inserted after the loop so the placeholder sits at position 0 and every real
                    // city shifts down by one.
                    city_arraylist.add(0, new Model_Spinner(-1, "Select City", ""));

                    SpinnerCityAdapter spinnerCityAdapter = new SpinnerCityAdapter(getApplicationContext(), R.layout.spinner_city_item, city_arraylist);

                    fragmentLocation.spinnerCity.setAdapter(spinnerCityAdapter);

                    // A spinner reports its initial selection, position 0, once laid out, so this
                    // listener first runs with the placeholder and takes the else branch.
                    fragmentLocation.spinnerCity.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                            try {

                                city_id = city_arraylist.get(position).getSpinner_Id();
                                city_name = city_arraylist.get(position).getSpinner_Name();

                                System.out.println("city id:-" + city_id + "\nset city name:-" + city_name);
                                // A real city is saved to the session and its areas are fetched;
                                // the placeholder only resets the area spinner.
                                if (city_id != -1) {

                                    sessionManager.setCity(city_name);
                                    sessionManager.setCityID(city_id);

                                    //Get area of selected city
                                    area_arraylist.clear();
                                    // getArea builds its URL from the city_id field, so that field
                                    // must be set before this call.
                                    getArea();

                                } else {

                                    // A new list object replaces the old one; getArea's listener
                                    // reads the area_arraylist field when a selection happens, so
                                    // it sees this list.
                                    area_arraylist =  new ArrayList<>();
                                    area_arraylist.add(0, new Model_Spinner(-1, "Select Area", ""));

                                    SpinnerCityAdapter spinnerAreaAdapter = new SpinnerCityAdapter(getApplicationContext(), R.layout.spinner_city_item, area_arraylist);
                                    fragmentLocation.spinnerArea.setAdapter(spinnerAreaAdapter);

                                }

                            } catch (ArrayIndexOutOfBoundsException e) {
                                e.printStackTrace();
                            }

                        }
                        public void onNothingSelected(AdapterView<?> parent) { }
                    });

                } catch (JSONException e) {
                    e.printStackTrace();
                    System.out.println(e.getMessage());
                    Toast.makeText(getApplicationContext(), "Error, Please try again", Toast.LENGTH_LONG).show();
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("", "Error: " + error.getMessage());
                Toast.makeText(getApplicationContext(), "Error, Please try again", Toast.LENGTH_LONG).show();
                // hide the progress dialog
                hideDialog();
                // Hides the location picker and shows the no-internet layout instead of leaving
                // empty spinners.
                fragmentLocation.llLocation.setVisibility(View.GONE);
                fragmentLocation.llNoInternet.setVisibility(View.VISIBLE);
                isGettingLocations = false;
            }
        }) {

        };

        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(strReq, tag_string_location);

    }

    /**
     * Fetches the areas for the current city_id by appending it to AppConfig.URL_AREA, so city id
     * 7 requests that URL followed by "7". Each object gives "id" and "state_name"; the list gets
     * a placeholder at index 0, and the spinner's selections are written to the session. No dialog
     * is shown here, but the progress dialog from getCity is dismissed when a reply arrives.
     */
    public void getArea()
    {
        isGettingLocations = true;

        StringRequest strReq = new StringRequest(Request.Method.GET,
                AppConfig.URL_AREA + city_id, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                hideDialog();
                isGettingLocations = false;

                try {

                    JSONArray areaArr = new JSONArray(response);
                    System.out.print("Respose Area:- "+areaArr);

                    for (int i=0;i<areaArr.length();i++)
                    {
                        JSONObject jsonArea = areaArr.getJSONObject(i);

                        int areaid = jsonArea.getInt("id");
                        String areaname = jsonArea.getString("state_name");

                        System.out.print("Hello area id:-"+areaid +"area name:-"+areaname);

                        areamodel_spinner = new
                                Model_Spinner(areaid, areaname,"");
                        area_arraylist.add(areamodel_spinner);
                    }

                    // Placed at index 0 after the loop, the same way as the city placeholder, so
                    // positions match list indices.
                    area_arraylist.add(0, new Model_Spinner(-1, "Select Area", ""));

                    SpinnerCityAdapter spinnerAreaAdapter = new SpinnerCityAdapter(getApplicationContext(), R.layout.spinner_city_item, area_arraylist);

                    fragmentLocation.spinnerArea.setAdapter(spinnerAreaAdapter);

                    fragmentLocation.spinnerArea.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                            try {

                                area_id = area_arraylist.get(position).getSpinner_Id();
                                area_name = area_arraylist.get(position).getSpinner_Name();

                                // Choosing the placeholder leaves any area saved earlier in the
                                // session unchanged.
                                if (area_id != -1) {

                                    sessionManager.setAreaId(area_id);
                                    sessionManager.setArea(area_name);

                                }

                            } catch (ArrayIndexOutOfBoundsException e) {
                                e.printStackTrace();
                            }

                        }
                        public void onNothingSelected(AdapterView<?> parent) { }
                    });

                } catch (JSONException e) {
                    e.printStackTrace();
                    System.out.println(e.getMessage());
                    Toast.makeText(getApplicationContext(), "Error, Please try again", Toast.LENGTH_LONG).show();
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("", "Error: " + error.getMessage());
                Toast.makeText(getApplicationContext(), "Error, Please try again", Toast.LENGTH_LONG).show();
                // hide the progress dialog
                hideDialog();
                fragmentLocation.llLocation.setVisibility(View.GONE);
                fragmentLocation.llNoInternet.setVisibility(View.VISIBLE);

                isGettingLocations = false;
            }
        }) {

        };

        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(strReq, tag_string_location);

    }

    /**
     * Only swaps the bottom fragment to the location picker; no new activity is started.
     */
    public void startLocationActivity() {
       //Start Location fragment
        changeBottomToLocationFragment();
    }

    /**
     * Uses a fresh transaction each time. Any exception, for example from committing after the
     * activity state has been saved, is printed, and the bottom fragment stays as it was.
     */
    public void changeBottomToLocationFragment() {
        try {
            fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.replace(fragmentLayoutBottom.getId(), fragmentLocation);
            fragmentTransaction.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Static so it can be called with any Context; clears the Facebook login and shows a
     * confirmation toast.
     */
    public static void logOutFBNow(Context ctx) {
        LoginManager.getInstance().logOut();
        Toast.makeText(ctx, "Logged Out Successfully", Toast.LENGTH_LONG).show();
    }

    /**
     * Signs out only when the client is connected, and the toast appears in the asynchronous
     * result callback. Otherwise this call only starts a connection and does not sign out.
     */
    public static void signOutGoogle(final Context ctx) {
        if (mGoogleApiClient.isConnected()) {
            Auth.GoogleSignInApi.signOut(mGoogleApiClient).setResultCallback(new ResultCallback<Status>() {
                @Override
                public void onResult(@NonNull Status status) {
                    Toast.makeText(ctx, "Signed Out Successfully", Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            mGoogleApiClient.connect();
        }
    }

    /**
     * Left empty; auto-management in signInGoogle handles connecting and disconnecting the client.
     */
    @Override
    public void onConnected(@Nullable Bundle bundle) {

    }

    /**
     * Left empty; no action is taken when the Google connection is suspended.
     */
    @Override
    public void onConnectionSuspended(int i) {

    }

    /**
     * Left empty; it is registered as the failure listener through enableAutoManage in
     * signInGoogle.
     */
    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {

    }

    /**
     * On success, stores the display name and email, marks the session as a Google user, and
     * starts registration with a random UUID string as the password. Auto-management is stopped on
     * both branches so the next signInGoogle can build and auto-manage a new client on this
     * activity, since auto-manage takes only one client per id.
     */
    public void handleGoogleSignInResult(GoogleSignInResult result) {
        if (result.isSuccess()) {
            GoogleSignInAccount acct = result.getSignInAccount();
            String userName = acct.getDisplayName();
            String email = acct.getEmail();

            sessionManager.setUserName(userName);
            sessionManager.setEmail(email);
            sessionManager.setGoogleUser(true);

            saveDataOnServer(UUID.randomUUID().toString());

            Toast.makeText(this, "Signed In Successfully", Toast.LENGTH_SHORT).show();

        } else {
            Toast.makeText(this, "Could Not Sign You In", Toast.LENGTH_SHORT).show();
        }

        mGoogleApiClient.stopAutoManage(this);
    }

    /**
     * Builds a new auto-managed client that requests the email on each call, then launches the
     * Google sign-in screen; the outcome comes back through onActivityResult with
     * RC_GOOGLE_SIGN_IN.
     */
    public void signInGoogle(SignInButton signInButton) {
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .build();

        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .enableAutoManage(this, this)
                .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
                .build();

        signInButton.setSize(SignInButton.SIZE_STANDARD);
        signInButton.setScopes(gso.getScopeArray());
        // Makes the Google button fully transparent.
        signInButton.setAlpha(0.0f);

        Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(mGoogleApiClient);
        startActivityForResult(signInIntent, RC_GOOGLE_SIGN_IN);
    }

    /**
     * Routes the Facebook button's login result to this activity's onSuccess, onCancel and onError
     * through callbackManager. The profile tracker keeps the profile field set to the current
     * Facebook profile.
     */
    public void registerFacebookButton(LoginButton loginButton) {
        loginButton.setReadPermissions(permissionsList);
        loginButton.registerCallback(callbackManager, this);

        profileTracker = new ProfileTracker() {
            @Override
            protected void onCurrentProfileChanged(Profile oldProfile, Profile currentProfile) {
                Profile.setCurrentProfile(currentProfile);
                profile = Profile.getCurrentProfile();

                if (profile == null) {
                }
            }
        };
    }

    /**
     * Starts a Facebook login without the button; its result reaches onActivityResult and is
     * passed through callbackManager to the same callback methods.
     */
    public void loginFacebookNow() {
        LoginManager.getInstance().registerCallback(callbackManager, this);
        LoginManager.getInstance().logInWithReadPermissions(this, permissionsList);
    }

    /**
     * The Google sign-in result is decoded here; everything else goes to the Facebook
     * callbackManager, which delivers the login result to this class.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == RC_GOOGLE_SIGN_IN) {
            GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
            handleGoogleSignInResult(result);
        } else {
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * The raw FacebookCallback passes an Object, which is cast to LoginResult. A Graph "me"
     * request then fetches the name and email, and its callback stores them and starts
     * registration with a random UUID password. If the response lacks any requested field,
     * getString throws, the catch prints the error, and neither the session nor the server is
     * updated.
     */
    @Override
    public void onSuccess(Object result) {
        final LoginResult loginRes = (LoginResult) result;

        String token = loginRes.getAccessToken().getToken();

        GraphRequest request = GraphRequest.newMeRequest(loginRes.getAccessToken(), new GraphRequest.GraphJSONObjectCallback() {
            public void onCompleted(JSONObject object, GraphResponse response) {
                try {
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

        Bundle bundle = new Bundle();
        // Limits the Graph response to these three fields, which the callback then reads.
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
     * The stored mobile number counts as missing when it is null, empty, or starts or ends with
     * '#'; a number such as "#123" opens the number dialog, and any other value goes straight to
     * registration.
     */
    private void saveDataOnServer(String password) {

        ThaliApi.displaySystemLog("Mobile number : " + sessionManager.getMobileNumber());

        if (sessionManager.getMobileNumber() == null || sessionManager.getMobileNumber().isEmpty() ||
                sessionManager.getMobileNumber().startsWith("#") || sessionManager.getMobileNumber().endsWith("#")) {
            showOffersDialog(password);
        } else {
            handleRegistrationProcess(password);
        }

    }

    /**
     * Opens a titleless, transparent, undimmed dialog that asks for a mobile number and forces the
     * soft keyboard open. Apply trims the input: empty input gives one toast and fewer than 10
     * characters gives another, so "12345" is rejected and "9876543210" is accepted. Only length
     * is checked. An accepted number is saved to the session before registration so getParams can
     * read it.
     */
    private void showOffersDialog(final String password) {
        ThaliApi.displayToast(this, "Please provide mobile number.");
        ThaliApi.displaySystemLog("Please provide mobile number");

        final Dialog dialog = new Dialog(this);

        if (dialog != null && dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }

        // requestFeature has to run before setContentView; the platform rejects it once content
        // has been set.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        Window window = dialog.getWindow();
        // Non-touch-modal, so touches outside the dialog pass to the window behind instead of
        // being blocked.
        window.setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
        window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

        dialog.setContentView(R.layout.dialog_have_a_number);
        ImageView ivCancel = (ImageView) dialog.findViewById(R.id.ivCancel);
        final EditText etNumberValue = (EditText) dialog.findViewById(R.id.etNumberValue);
        Button btnApplyNumber = (Button) dialog.findViewById(R.id.btnApplyNumber);
        etNumberValue.setTypeface(typefaceRobotoLight);
        btnApplyNumber.setTypeface(typefaceRobotoLight);

        dialog.show();
        etNumberValue.requestFocus();

        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);

        ivCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

            }
        });
        // Dismissing does nothing extra, so cancelling the dialog simply leaves the user
        // unregistered.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {

            }
        });

        btnApplyNumber.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Trimmed so that leading or trailing spaces are not counted toward the length
                // check.
                final String mobile = etNumberValue.getText().toString().trim();

                if (!mobile.isEmpty()) {

                    if (mobile.length() < 10) {
                        ThaliApi.displayToast(Location_ImageSilder.this, "Please provide Correct mobile number.");

                    } else {
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        sessionManager.setMobileNumber(mobile);

                        handleRegistrationProcess(password);

                    }

                } else {
                    ThaliApi.displayToast(Location_ImageSilder.this, "Please provide mobile number.");
                }
            }

        });

    }

    /**
     * POSTs the session's user details to AppConfig.URL_REGISTER. A "success" of 1 saves the
     * returned user and shows the location picker. Any other value shows the "error_msg" text
     * unless it contains "existed", which is treated as a login of an existing user. A reply
     * without a "success" key only hides the dialog. A network error undoes the social sign-in in
     * the session and signs out of that provider.
     */
    private void handleRegistrationProcess(final String pwd) {
        isRegistering = true;

        pDialog.setMessage("Registering ...");
        showDialog();

        StringRequest strReq = new StringRequest(Request.Method.POST,
                AppConfig.URL_REGISTER, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                isRegistering = false;
                hideDialog();

                try {
                    JSONObject jObj = new JSONObject(response);
                    if (jObj.has("success")) {

                        int success = jObj.getInt("success");
                        if (success == 1) {
                            JSONObject user = jObj.getJSONObject("user");
                            LoginActivity.saveUser(sessionManager, user);

                            Toast.makeText(Location_ImageSilder.this, "Logged In Successfully", Toast.LENGTH_SHORT).show();

                            // Launch Location screen
                            startLocationActivity();

                        } else {

                            String errorMsg = jObj.getString("error_msg");
                            // An existing account is treated as logged in by setting the session
                            // flag directly, without saving any user object from the reply.
                            if (errorMsg.contains("existed")) {
                                sessionManager.setLoggedIn(true);
                                Toast.makeText(Location_ImageSilder.this, "Logged In Successfully", Toast.LENGTH_SHORT).show();
                                startLocationActivity();
                            } else {
                                Toast.makeText(getApplicationContext(), errorMsg, Toast.LENGTH_LONG).show();
                            }
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(getApplicationContext(), "Problem Registering User, Please try Again", Toast.LENGTH_LONG).show();
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                isRegistering = false;
                Log.e("", "Registration Error: " + error.getMessage());
                //Log out FB or Google user
                if (sessionManager.isFBUser()) {
                    sessionManager.setLoggedIn(false);
                    sessionManager.setFBUser(false);
                    sessionManager.setUserName(null);
                    sessionManager.setPassword(null);

                    logOutFBNow(Location_ImageSilder.this);
                } else if (sessionManager.isGoogleUser()) {
                    sessionManager.setLoggedIn(false);
                    sessionManager.setGoogleUser(false);
                    sessionManager.setUserName(null);
                    sessionManager.setPassword(null);

                    signOutGoogle(Location_ImageSilder.this);
                }

                Toast.makeText(getApplicationContext(), "Problem Registering User, Please try Again", Toast.LENGTH_LONG).show();

                hideDialog();
            }
        }) {

            // Volley calls this when it builds the request body, so the values are read from the
            // session at send time, after the mobile number dialog has stored its number.
            @Override
            protected Map<String, String> getParams() {

                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(System.currentTimeMillis());

                // Posting parameters to register url
                Map<String, String> params = new HashMap<String, String>();
                params.put("tag", "signup");
                params.put("username", sessionManager.getUserName());
                params.put("email", sessionManager.getEmail());
                params.put("phone", sessionManager.getMobileNumber());
                params.put("password", pwd);
                params.put("user_addr", "");
                params.put("verificationCode", "123");

                return params;
            }
        };

        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(strReq, tag_string_req_register);

    }

    /**
     * Shows the dialog only if it is hidden, so repeated calls do not stack or fail.
     */
    private void showDialog() {
        if (!pDialog.isShowing())
            pDialog.show();
    }

    /**
     * Dismisses the dialog only if it is showing, so response listeners can call this even when no
     * dialog was opened.
     */
    private void hideDialog() {
        if (pDialog.isShowing())
            pDialog.dismiss();
    }

    /**
     * Cancelled Volley requests deliver no response or error, so their listeners would never clear
     * the flags. If a request was in flight, the activity finishes instead of resuming in a
     * half-loaded state, and the flags are reset here.
     */
    @Override
    protected void onPause() {
        hideDialog();
        AppController.getInstance().getRequestQueue().cancelAll(tag_string_req_register);
        AppController.getInstance().getRequestQueue().cancelAll(tag_string_location);

        if (isRegistering || isGettingLocations) {
            super.onPause();
            finish();
            isRegistering = false;
            isGettingLocations = false;
        } else {
            super.onPause();
        }
    }

    /**
     * Runs after onCreate as well, so on a fresh start the bottom fragment is replaced again
     * straight away. Logged-in users go to the location picker; others get a newly created login
     * fragment.
     */
    @Override
    protected void onResume() {
        super.onResume();

        if (sessionManager.isLoggedIn()) {
            //Launch Location Fragment
            startLocationActivity();
        } else {
            try {
                fragmentManager = getSupportFragmentManager();
                fragmentTransaction = fragmentManager.beginTransaction();

                fragmentLogin = new FragmentLogin();

                fragmentTransaction.replace(fragmentLayoutBottom.getId(), fragmentLogin);
                fragmentTransaction.commit();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Only delegates to the default back handling, which finishes the activity.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }


}
