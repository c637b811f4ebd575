/*
 * Confirms the delivery details for an order: the screen is prefilled from SessionManager, then
 * towers and phases for the session's area id are fetched and loaded into two spinners, whose rows
 * are hidden when none come back. Save runs inputValid, copies the form into the PurchaseRequest
 * from the intent, and postItemAnother joins the cart rows from the local database, stores the
 * delivery details in the session and finishes. The promo dialog checks the typed code against the
 * session's first-thali code and confirms it with a POST. It then subtracts the session discount
 * from MainActivity's totalPrice and runs the same save path. The visibility of llTower and
 * llPhase is the shared state: setTower sets it, and inputValid and handleSaveEvent read it to
 * decide which selections are required and sent.
 */
package com.zallarex.thali;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.Service;
import android.content.DialogInterface;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.Window;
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
import com.zallarex.thali.Adapters.Adapter_Tower;
import com.zallarex.thali.Database.DatabaseHelper1;
import com.zallarex.thali.Model.Model_Spinner;
import com.zallarex.thali.Model.PurchaseRequest;
import com.zallarex.thali.api.ThaliApi;
import com.zallarex.thali.app.AppConfig;
import com.zallarex.thali.app.AppController;
import com.zallarex.thali.app.NetworkAvailability;
import com.zallarex.thali.helpers.SessionManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * btnSave and ivbackimage are routed through onClick, and a pull on RefreshThali reloads towers
 * and phases through onRefresh. llPromo and the back row have their own listeners.
 */
public class ConfirmOrderActivity extends AppCompatActivity implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {
    SwipeRefreshLayout RefreshThali;
    Button btnSave;
    TextView tvDeliveryAddressTextView;
    TextView tvNameTextDeliveryAddr;
    TextView tvEmailAddr;
    TextView tvMobileTextDeliveryAddr;
    TextView tvAddressTextDeliveryAddr;
    TextView tvCityDeliveryAddr;
    TextView tvLocationText;
    TextView tvAddress1Text;
    /**
     * These are declared as TextView. handleSaveEvent reads their trimmed text back into the
     * purchase request, and a blank one leaves the request's own value in place.
     */
    TextView tvUserName, etEmailConfirm, etMobile,tvLocation;
    /**
     * etAddress1Confirm must be non-blank on every path where inputValid returns true.
     * etAddressConfirmAddress is optional.
     */
    EditText  etAddress1Confirm,etAddressConfirmAddress;
    TextView tvCityName;
    TextView tvTowerText;
    LinearLayout llBackFromConfirmAdddress;
    LinearLayout llTransparentBg;
    TextView tvPhaseText,tvHaveAPromo;
    LinearLayout llPromo;
    ImageView ivbackimage;
    /**
     * Phase name handed to setUserDelivery: mphaseName, or "" when no phase was ever selected.
     */
    String phase1;
    /**
     * Volley request tags. onPause cancels only reqFirstTimePromo, so a tower request still in
     * flight is not cancelled there.
     */
    String tag_string_location = "req_tower",reqFirstTimePromo = "request_first_time_promo";
    SessionManager sessionManager;
    Spinner spinnerTower,spinnerPhase;
    DatabaseHelper1 mDbHelper;
    ProgressDialog pDialog;
    /**
     * Name of the current tower spinner item, including the "Select Tower" placeholder.
     * inputValid, handleSaveEvent and postItemAnother read it, and it stays null until the tower
     * spinner reports a selection.
     */
    public String area_name;
    String area_name1;
    /**
     * Cursor over the cart rows, filled in postItemAnother from mDbHelper.getData().
     */
    Cursor rs1;
    /**
     * Phase name of the current phase spinner item, placeholder included. It stays null until the
     * phase spinner reports a selection.
     */
    public String mphaseName;
    Model_Spinner areamodel_spinner;
    PurchaseRequest purchaseRequest;
    Boolean  isRequestingMessage = false;

    /**
     * postItemAnother overwrites these customer fields only when the purchase request holds a
     * non-empty value. Otherwise they keep their earlier value, which is null on the first save.
     */
    String cName;
    String cEmail;
    String cMobile;
    String cLocation;
    String cAddress1;
    String cAddress2;
    String cArea;
    String cTiming;
    /**
     * areaId comes from the session and is appended to the tower URL. area_id and phaseId hold the
     * id of the chosen spinner item.
     */
    int areaId, area_id, phaseId;




    /**
     * Tower items for spinnerTower. After a load that found towers, index 0 is the placeholder
     * with id -1.
     */
    ArrayList<Model_Spinner> area_arraylist = new ArrayList<>();

    /**
     * Phase items for spinnerPhase. After a load that found phases, index 0 is the placeholder
     * whose phase name is "Select Phase".
     */
    ArrayList<Model_Spinner> mAlPhaseList = new ArrayList<>();
/**
 * Code from the session that the promo dialog compares case-insensitively before any request is
 * sent.
 */
private   String firstThaliPromo;

    /**
     * These rows' visibility, set by setTower, selects the validation branch in inputValid.
     */
    LinearLayout llTower, llPhase;

    /**
     * Views must be bound before the session values and fonts are applied and before setTower is
     * queued, because the response callbacks touch llTower, llPhase and RefreshThali.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_confirm_order);
        sessionManager = new SessionManager(this);
        mDbHelper = new DatabaseHelper1(this);
        // Without the "PurchaseDetails" extra, purchaseRequest stays null, and handleSaveEvent
        // then validates but saves nothing.
        if (getIntent() != null)
            if (getIntent().hasExtra("PurchaseDetails"))
                purchaseRequest = (PurchaseRequest) getIntent().getSerializableExtra("PurchaseDetails");

        // This progress dialog is used only while the promo check is running, and it cannot be
        // dismissed by the user.
        pDialog = new ProgressDialog(this);
        pDialog.setCancelable(false);
        findViewIds();
        setFonts();
        /*Setting Old Data*/
        tvCityName.setText(sessionManager.getCity());
        tvUserName.setText(sessionManager.getUserName());
        etEmailConfirm.setText(sessionManager.getEmail());
        tvLocation.setText(sessionManager.getArea());
        etMobile.setText(sessionManager.getMobileNumber());

        /*Getting a City*/
        String city = sessionManager.getCity();
         // areaId has to be read before setTower, which builds the request URL from it.
         areaId = sessionManager.getAreaId();
        System.out.println("\nSessionValue1:-" + city + "\n");
        /*Loading towers and phases for the area*/
        if (NetworkAvailability.isNetworkAvailable(getApplicationContext())) {
            setTower();
        } else {
            RefreshThali.setRefreshing(false);
            Toast.makeText(this, "No Internet Connection...", Toast.LENGTH_LONG).show();
        }
        btnSave.setOnClickListener(this);
        ivbackimage.setOnClickListener(this);
        // The session flag stops a promo from being applied twice, including on later visits to
        // this screen, because it is never cleared here.
        llPromo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (sessionManager.getBoolean("offerDisplayed"))
                    Toast.makeText(ConfirmOrderActivity.this, "Already Applied Promo", Toast.LENGTH_LONG).show();
                else
                    showOffersDialog();
            }
        });
        // The code is only read when Apply is pressed, so loading it after the listeners are set
        // is enough. A null code never matches, because equalsIgnoreCase(null) is false.
        firstThaliPromo = sessionManager.getFirsThali();
        ThaliApi.displaySystemLog("First" + firstThaliPromo);
        RefreshThali.setOnRefreshListener(this);
    }

    /**
     * Binds every widget used by setFonts, the session prefill, the spinners and validation, so it
     * must run before all of them.
     */
    private void findViewIds() {
        llBackFromConfirmAdddress = (LinearLayout) findViewById(R.id.llBackFromConfirmAdddress);
        ivbackimage = (ImageView) findViewById(R.id.ivbackimage);
        RefreshThali = (SwipeRefreshLayout) findViewById(R.id.RefreshThali);
        tvDeliveryAddressTextView = (TextView) findViewById(R.id.tvDeliveryAddressTextView);
        tvNameTextDeliveryAddr = (TextView) findViewById(R.id.tvNameTextDeliveryAddr);
        tvEmailAddr = (TextView) findViewById(R.id.tvEmailAddr);
        tvMobileTextDeliveryAddr = (TextView) findViewById(R.id.tvMobileTextDeliveryAddr);
        tvCityDeliveryAddr = (TextView) findViewById(R.id.tvCityDeliveryAddr);
        tvLocationText = (TextView) findViewById(R.id.tvLocationText);
        tvTowerText = (TextView) findViewById(R.id.tvTowerText);
        tvPhaseText = (TextView) findViewById(R.id.tvPhaseText);
        tvAddress1Text = (TextView) findViewById(R.id.tvAddress1Text);
        tvAddressTextDeliveryAddr = (TextView) findViewById(R.id.tvAddressTextDeliveryAddr);
        tvHaveAPromo = (TextView) findViewById(R.id.tvHaveAPromo);
        btnSave = (Button) findViewById(R.id.btnSave);
        tvUserName = (TextView) findViewById(R.id.tvUserNameDeliveryAddr);
        etEmailConfirm = (TextView) findViewById(R.id.etEmailConfirm);
        etMobile = (TextView) findViewById(R.id.tvMobileNumberAddressConfirm);
        tvCityName = (TextView) findViewById(R.id.tvCityName);
        etAddress1Confirm = (EditText) findViewById(R.id.etAddress1Confirm);
        etAddressConfirmAddress = (EditText) findViewById(R.id.etAddressConfirmAddress);
        tvLocation = (TextView) findViewById(R.id.tvLocationAddressConfirm);
        spinnerTower = (Spinner) findViewById(R.id.spinnerTower);
        spinnerPhase = (Spinner) findViewById(R.id.spinnerPhase);
        llPromo = (LinearLayout) findViewById(R.id.llPromo);

        llTower = (LinearLayout) findViewById(R.id.llTower);
        llTransparentBg = (LinearLayout) findViewById(R.id.llTransparentBg);
        llPhase = (LinearLayout) findViewById(R.id.llPhase);
        // The back row leaves without saving and without clearing the cart, unlike onBackPressed.
        llBackFromConfirmAdddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });


    }

    /**
     * Both lists are cleared before the request so that a swipe refresh rebuilds them instead of
     * appending. For example, areaId 7 requests AppConfig.URL_TOWER + "7".
     */
    public void setTower() {
        area_arraylist.clear();
        mAlPhaseList.clear();

        System.out.println("\nSessionVlaue:-" + areaId + "\n");
        StringRequest strReq = new StringRequest(Request.Method.GET, AppConfig.URL_TOWER + areaId,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // Removing every newline lets the startsWith("[") test below pass when the
                        // body begins with a line break. Leading spaces would still fail it.
                        String s = response.replaceAll("\n", "");
                        System.out.print("Respose Tower:- " + s);
                        // Stops the refresh indicator on every successful response, whatever its
                        // content.
                        RefreshThali.setRefreshing(false);
                        try {

                            if (s == null || s.isEmpty()) {
                                llPhase.setVisibility(View.GONE);
                                llTower.setVisibility(View.GONE);
                            } else {
                                // Only a JSON array is parsed. Any other body, such as a JSON
                                // object, hides both rows.
                                if (s.startsWith("[")) {
                                    JSONArray areaArr = new JSONArray(s);
                                    // areaname and phaseName are declared outside the loop, so
                                    // they carry over between items. For
                                    // [{"id":1,"tower_name":"A","phase_name":"P1"},{"id":2,"phase_name":"P2"}],
                                    // the towers are [(1,A,null)] and the phases are
                                    // [(1,A,P1),(2,A,P2)].
                                    String areaname = null, phaseName = null;
                                    for (int i = 0; i < areaArr.length(); i++) {
                                        JSONObject jsonArea = areaArr.getJSONObject(i);
                                        // A missing or non-numeric "id" throws JSONException. The
                                        // catch below then hides both rows and shows the no-tower
                                        // toast.
                                        int areaid = jsonArea.getInt("id");
                                        if (jsonArea.has("tower_name")) {
                                            // In org.json a JSON null is returned as
                                            // JSONObject.NULL and read back by getString as the
                                            // text "null", which is why the name is also compared
                                            // with "null" below.
                                            if (jsonArea.get("tower_name") != null) {
                                                areaname = jsonArea.getString("tower_name");
                                                areamodel_spinner = new Model_Spinner(areaid, areaname, phaseName);
                                                if (areaname != null && !areaname.equalsIgnoreCase("null")) {
                                                    if (!areaname.isEmpty()) {
                                                        area_arraylist.add(areamodel_spinner);
                                                    }
                                                }
                                            }
                                        }
                                        if (jsonArea.has("phase_name")) {
                                            if (jsonArea.get("phase_name") != null) {

                                                phaseName = jsonArea.getString("phase_name");
                                                if (phaseName != null && !phaseName.equalsIgnoreCase("null")) {
                                                    if (!phaseName.isEmpty()) {
                                                        areamodel_spinner = new Model_Spinner(areaid, areaname, phaseName);
                                                        mAlPhaseList.add(areamodel_spinner);
                                                    }
                                                }
                                            }
                                        }
                                    }

                                    // The placeholder is added only when at least one tower was
                                    // parsed, so position 0 is "Select Tower" with id -1.
                                    if (area_arraylist.size() > 0) {
                                        area_arraylist.add(0, new Model_Spinner(-1, "Select Tower", ""));
                                        Adapter_Tower spinnerAreaAdapter = new Adapter_Tower(getApplicationContext(), R.layout.itemspinnnertower,
                                                area_arraylist, false);
                                        spinnerTower.setAdapter(spinnerAreaAdapter);
                                        // Spinner also reports its first selection after the
                                        // adapter is set. Position 0 is the placeholder, so the
                                        // "Please Select Tower" toast can appear as soon as the
                                        // list is shown.
                                        spinnerTower.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                            @Override
                                            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                                // area_name is set even for the placeholder.
                                                // inputValid rejects the value "Select Tower", so
                                                // saving needs a real tower.
                                                area_name = area_arraylist.get(position).getSpinner_Name();

                                                try {
                                                    if (!area_name.equals("Select Tower")) {
                                                        area_id = area_arraylist.get(position).getSpinner_Id();
                                                        area_name = area_arraylist.get(position).getSpinner_Name();
                                                        Log.e("Select tower", "tower   " + area_name);
                                                    } else {
                                                        Log.e("UNSelect tower", "UNtower   " + area_name);
                                                        ThaliApi.displayToast(ConfirmOrderActivity.this, "Please Select Tower");
                                                    }
                                                } catch (ArrayIndexOutOfBoundsException e) {
                                                    e.printStackTrace();
                                                }
                                            }

                                            @Override
                                            public void onNothingSelected(AdapterView<?> parent) {

                                            }
                                        });

                                        llTower.setVisibility(View.VISIBLE);
                                    } else {
                                        llTower.setVisibility(View.GONE);
                                    }
                                    if (mAlPhaseList.size() > 0) {

                                        // The phase placeholder stores its text in the phase-name
                                        // field because both this listener and inputValid read
                                        // getPhaseName.
                                        mAlPhaseList.add(0, new Model_Spinner(-1, "", "Select Phase"));
                                        Adapter_Tower spinnerAreaAdapter = new Adapter_Tower(getApplicationContext(), R.layout.itemspinnnertower,
                                                mAlPhaseList, true);
                                        spinnerPhase.setAdapter(spinnerAreaAdapter);
                                        spinnerPhase.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                            @Override
                                            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                                // Same rule as the tower spinner: mphaseName becomes
                                                // "Select Phase" on the placeholder, and inputValid
                                                // refuses to save with it.
                                                mphaseName = mAlPhaseList.get(position).getPhaseName();

                                                try {
                                                    if (!mphaseName.equals("Select Phase")) {
                                                        phaseId = mAlPhaseList.get(position).getSpinner_Id();
                                                        mphaseName = mAlPhaseList.get(position).getPhaseName();
                                                        Log.e("Select phase", "phase  " + mphaseName);
                                                    } else {
                                                        Log.e("UNSelect phase", "UNphase   " + mphaseName);
                                                        ThaliApi.displayToast(ConfirmOrderActivity.this, "Please Select Phase");
                                                    }
                                                } catch (ArrayIndexOutOfBoundsException e) {
                                                    e.printStackTrace();
                                                }
                                            }

                                            @Override
                                            public void onNothingSelected(AdapterView<?> parent) {

                                            }
                                        });

                                        llPhase.setVisibility(View.VISIBLE);
                                    } else {
                                        llPhase.setVisibility(View.GONE);
                                    }

                                } else {
                                    llPhase.setVisibility(View.GONE);
                                    llTower.setVisibility(View.GONE);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            System.out.println(e.getMessage());
                            llPhase.setVisibility(View.GONE);
                            llTower.setVisibility(View.GONE);
                            Toast.makeText(getApplicationContext(),
                                    "No Tower/Block/Phase", Toast.LENGTH_LONG).show();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("", "Error: " + error.getMessage());
                RefreshThali.setRefreshing(false);
                Toast.makeText(getApplicationContext(),
                        "No Tower/Block/Phase", Toast.LENGTH_LONG).show();
            }
        }) {
        };
        // Each attempt waits up to 50000 ms (50 s). retry() rethrows, so a timeout goes to the
        // error listener.
        strReq.setRetryPolicy(new RetryPolicy() {
            @Override
            public int getCurrentTimeout() {
                return 50000;
            }

            @Override
            public int getCurrentRetryCount() {
                return 50000;
            }

            @Override
            public void retry(VolleyError error) throws VolleyError {
                throw error;
            }
        });

// Adding request to request queue
        AppController.getInstance().addToRequestQueue(strReq, tag_string_location);
    }

    private boolean inputValid() {
        boolean valid = true;
        // With both rows visible the checks run in order tower, then phase, then address, and only
        // the first failure is reported.
        if (llTower.getVisibility() == View.VISIBLE && llPhase.getVisibility() == View.VISIBLE) {
            if (llTower.getVisibility() == View.VISIBLE) {
                if (area_name != null && !area_name.isEmpty() && !area_name.equals("Select Tower")) {

                    if (llPhase.getVisibility() == View.VISIBLE) {
                        if (mphaseName != null && !mphaseName.isEmpty() && !mphaseName.equals("Select Phase")) {

                            if (etAddress1Confirm.getText().toString().trim().isEmpty()) {
                                valid = false;
                                Toast.makeText(this, "Please provide Address1", Toast.LENGTH_SHORT).show();
                            }

                        } else {
                            valid = false;
                            ThaliApi.displayToast(this, "Please select phase first.");
                        }

                    }

                } else {
                    valid = false;
                    ThaliApi.displayToast(this, "Please select tower first.");

                }
            }

        } else if (llPhase.getVisibility() == View.VISIBLE) {


            if (llPhase.getVisibility() == View.VISIBLE) {
                if (mphaseName != null && !mphaseName.isEmpty() && !mphaseName.equals("Select Phase")) {

                    if (etAddress1Confirm.getText().toString().trim().isEmpty()) {
                        valid = false;
                        Toast.makeText(this, "Please provide Address1", Toast.LENGTH_SHORT).show();
                    }

                } else {
                    valid = false;
                    ThaliApi.displayToast(this, "Please select phase first.");
                }

            }

        } else if (llTower.getVisibility() == View.VISIBLE) {
            if (llTower.getVisibility() == View.VISIBLE) {
                if (area_name != null && !area_name.isEmpty() && !area_name.equals("Select Tower")) {

                    if (etAddress1Confirm.getText().toString().trim().isEmpty()) {
                        valid = false;
                        Toast.makeText(this, "Please provide Address1", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    valid = false;
                    ThaliApi.displayToast(this, "Please select Tower first.");

                }
            }

        } else {
            // If neither row is VISIBLE but one is INVISIBLE, the save is refused with "No
            // Tower/Phase", whatever the address holds.
            if (llTower.getVisibility() == View.GONE && llPhase.getVisibility() == View.GONE) {
                if (etAddress1Confirm.getText().toString().trim().isEmpty()) {
                    valid = false;
                    Toast.makeText(this, "Please provide Address1", Toast.LENGTH_SHORT).show();
                }

            } else {
                ThaliApi.displayToast(getApplicationContext(), "No Tower/Phase");
                valid = false;
            }
        }


        return valid;


    }

    /**
     * Needs findViewIds to have run, since it sets the shared condensed typeface on each bound
     * label, field and button.
     */
    public void setFonts() {
        tvLocation.setTypeface(ThaliApi.typefaceRobotoCondensed);
        etAddressConfirmAddress.setTypeface(ThaliApi.typefaceRobotoCondensed);
        etAddress1Confirm.setTypeface(ThaliApi.typefaceRobotoCondensed);
        tvCityName.setTypeface(ThaliApi.typefaceRobotoCondensed);
        etMobile.setTypeface(ThaliApi.typefaceRobotoCondensed);
        etEmailConfirm.setTypeface(ThaliApi.typefaceRobotoCondensed);
        tvUserName.setTypeface(ThaliApi.typefaceRobotoCondensed);
        btnSave.setTypeface(ThaliApi.typefaceRobotoCondensed);
        tvHaveAPromo.setTypeface(ThaliApi.typefaceRobotoCondensed);
        tvAddress1Text.setTypeface(ThaliApi.typefaceRobotoCondensed);
        tvPhaseText.setTypeface(ThaliApi.typefaceRobotoCondensed);
        tvTowerText.setTypeface(ThaliApi.typefaceRobotoCondensed);
        tvLocationText.setTypeface(ThaliApi.typefaceRobotoCondensed);
        tvCityDeliveryAddr.setTypeface(ThaliApi.typefaceRobotoCondensed);
        tvMobileTextDeliveryAddr.setTypeface(ThaliApi.typefaceRobotoCondensed);
        tvEmailAddr.setTypeface(ThaliApi.typefaceRobotoCondensed);
        tvDeliveryAddressTextView.setTypeface(ThaliApi.typefaceRobotoCondensed);
        tvNameTextDeliveryAddr.setTypeface(ThaliApi.typefaceRobotoCondensed);
    }


    /**
     * Joins the cart rows, records the delivery details in the session, marks the user logged in
     * and closes the screen. A null tower or phase selection is stored as "" rather than null.
     */
    private void postItemAnother(PurchaseRequest purchaseRequest) {
        if (area_name != null)
            area_name1 = area_name;
        else
            area_name1 = "";

        if (mphaseName != null)
            phase1 = mphaseName;
        else
            phase1 = "";
        String sessiontime;
        // The stored item timing is only logged, and the timing actually saved comes from the cart
        // rows below.
        HashMap<String, String> user = sessionManager.getItemDetails();
        sessiontime = user.get("item_timing");
        System.out.println("hello timing session1:-" + sessiontime);

        // Column use is as follows: 2 is the item name, 3 is an int price, 4 is an int quantity
        // and 5 is the time text. Column 1 is read and discarded.
        rs1 = mDbHelper.getData();
        String title = "";
        String price = "";
        String quantity = "";
        String timing = "";
        // Each column is joined with commas. Rows ("Veg",120,2,"Lunch") and ("Dal",80,1,"Dinner")
        // give title "Veg,Dal", price "120,80", quantity "2,1" and timing "Lunch,Dinner". An empty
        // cart leaves all four as "".
        while (rs1.moveToNext()) {
            rs1.getInt(1);
            String name = rs1.getString(2);
            int prices = rs1.getInt(3);
            int quantities = rs1.getInt(4);
            String times = rs1.getString(5);

            // Emptiness stands in for "first row", so a first name of "" makes the next name be
            // appended without a leading comma.
            if (title.isEmpty()) {
                title += name;
            } else {
                title += ("," + name);
            }

            if (price.isEmpty()) {
                price += prices;
            } else {
                price += ("," + prices);
            }
            if (quantity.isEmpty()) {
                quantity += quantities;
            } else {
                quantity += ("," + quantities);
            }

            // Whenever timing is empty the two "Select Time" tests are true, so only emptiness
            // decides between starting the list and appending with a comma.
            if (timing.isEmpty() && !timing.startsWith("Select Time") && !timing.endsWith("Select Time")) {
                timing += times;
                ThaliApi.displaySystemLog("Checktime:-" + timing);
            } else {
                timing += ("," + times);
            }

        }

        if (purchaseRequest.getCustomers_name() != null && !purchaseRequest.getCustomers_name().isEmpty())
            cName = purchaseRequest.getCustomers_name();

        if (purchaseRequest.getCustomer_email() != null && !purchaseRequest.getCustomer_email().isEmpty())
            cEmail = purchaseRequest.getCustomer_email();

        if (purchaseRequest.getCustomer_mobile() != null && !purchaseRequest.getCustomer_mobile().isEmpty())
            cMobile = purchaseRequest.getCustomer_mobile();

        if (purchaseRequest.getCustomer_location() != null && !purchaseRequest.getCustomer_location().isEmpty())
            cLocation = purchaseRequest.getCustomer_location();

        if (purchaseRequest.getArea() != null && !purchaseRequest.getArea().isEmpty())
            cArea = purchaseRequest.getArea();

        if (purchaseRequest.getAddress1() != null && !purchaseRequest.getAddress1().isEmpty())
            cAddress1 = purchaseRequest.getAddress1();

        if (purchaseRequest.getAddress2() != null && !purchaseRequest.getAddress2().isEmpty())
            cAddress2 = purchaseRequest.getAddress2();

        // The request's own timing only decides whether cTiming is set, and the value stored is
        // the timing joined from the cart.
        if (purchaseRequest.getTiming() != null && !purchaseRequest.getTiming().isEmpty())
            cTiming = timing;

        // cArea is not passed here. The stored tower and phase come from the spinner selections,
        // normalised above.
        sessionManager.setUserDelivery(cName, cEmail, cMobile, cLocation, cAddress1, cAddress2, cTiming, area_name1, phase1);
        Log.e("Details", "old value" + cArea + '\n' + cLocation);
        // The details are read back from the session only to be logged.
        HashMap<String, String> user1 = sessionManager.getUserDelivery();
        String name = user1.get("cname");
        String em = user1.get("cemail");
        String mob = user1.get("cmobile");
        String location = user1.get("clocation");
        String adres = user1.get("caddress1");
        String add = user1.get("caddress2");
        String tim = user1.get("timing");
        String tower1 = user1.get("tower1");
        String phas = user1.get("phase1");

        ThaliApi.displaySystemLog("details users");
        ThaliApi.displaySystemLog("name" + name);
        ThaliApi.displaySystemLog("email" + em);
        ThaliApi.displaySystemLog("mobile" + mob);
        ThaliApi.displaySystemLog("Adres" + adres);
        ThaliApi.displaySystemLog("address" + add);
        ThaliApi.displaySystemLog("timing" + tim);
        ThaliApi.displaySystemLog("tower" + tower1);
        ThaliApi.displaySystemLog("phase" + phas);
        Log.e("Details All", "tower 123--" + location);

        sessionManager.setLoggedIn(true);

        // finish() only schedules the activity to close, so the order status below is still
        // written in this call.
        finish();
        sessionManager.setValue("orderstatus", "success");
    }

    /**
     * Only the save button and the back image use this listener, so other ids fall through with no
     * effect.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.btnSave:
                handleSaveEvent();
                break;
            case R.id.ivbackimage:
                onClicks();
                break;

        }
    }

    /**
     * Validation runs first. area and phase are then reset to "" so that a hidden row or an empty
     * selection sends an empty value, and each text field overwrites the request only when its
     * trimmed text is non-blank.
     */
    private void handleSaveEvent() {
        if (inputValid()) {
            if (purchaseRequest != null) {
                purchaseRequest.setArea("");
                purchaseRequest.setPhase("");
                if (!tvCityName.getText().toString().trim().isEmpty())
                    purchaseRequest.setCity(tvCityName.getText().toString().trim());

                if (!etAddress1Confirm.getText().toString().trim().isEmpty())
                    purchaseRequest.setAddress1(etAddress1Confirm.getText().toString().trim());

                if (!etAddressConfirmAddress.getText().toString().trim().isEmpty())
                    purchaseRequest.setAddress2(etAddressConfirmAddress.getText().toString().trim());

                if (!tvUserName.getText().toString().trim().isEmpty())
                    purchaseRequest.setCustomers_name(tvUserName.getText().toString().trim());

                if (!etEmailConfirm.getText().toString().trim().isEmpty())
                    purchaseRequest.setCustomer_email(etEmailConfirm.getText().toString().trim());

                if (!etMobile.getText().toString().trim().isEmpty())
                    purchaseRequest.setCustomer_mobile(etMobile.getText().toString().trim());

                if (!tvLocation.getText().toString().trim().isEmpty())
                    purchaseRequest.setCustomer_location(tvLocation.getText().toString().trim());

                // A visible tower row has already passed inputValid here, so the "Select Tower"
                // placeholder cannot reach the request.
                if (llTower.getVisibility() == View.VISIBLE) {
                    if (area_name != null && !area_name.isEmpty()) {
                        purchaseRequest.setArea(area_name);
                    }
                }

                if (llPhase.getVisibility() == View.VISIBLE) {
                    if (mphaseName != null && !mphaseName.isEmpty()) {
                        purchaseRequest.setPhase(mphaseName);
                    }
                }

                ThaliApi.displaySystemLog("calling post item");
                Log.e("details","view"+tvLocation.getText().toString().trim());
                postItemAnother(purchaseRequest);
            }
        } else {
            ThaliApi.displaySystemLog("not calling post item");
        }
    }

    /**
     * The back image closes the screen without clearing the cart, unlike the system back in
     * onBackPressed.
     */
    private void onClicks() {
        finish();
    }

    /*Checks the first-time promo code with the server*/
    private void checkFirstTimePromo(final String firstTimePromoStr, final Dialog promoDialog) {
        pDialog.setMessage("Checking ...");
        showDialog();
        StringRequest strReq = new StringRequest(Request.Method.POST,
                AppConfig.URL_FIRST_TIME_PROMO, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                // The progress dialog is closed before parsing, so a JSON failure still releases
                // the screen.
                hideDialog();
                try {

                    JSONObject jObj = new JSONObject(response);
                    ThaliApi.displaySystemLog("ResponseOFfer"+jObj);
                    if (jObj.has("success")) {
                        int success = jObj.getInt("success");
                        ThaliApi.displaySystemLog("sucess"+success);
                        if (success == 1) {
                            // Success also requires a "user" object. Without one, getJSONObject
                            // throws and the catch shows "Error, Please try again".
                            jObj.getJSONObject("user");
                            String discount = sessionManager.getDiscount();
                            ThaliApi.displaySystemLog("discount"+discount);
                            // Without a stored discount nothing is subtracted, and the promo
                            // dialog stays open.
                            if (discount == null) {
                                ThaliApi.displayToast(ConfirmOrderActivity.this, "Please go to your Offer Page ,\n Check Your valid Promo Code");
                            } else {
                                int discount1 = Integer.parseInt(discount);
                                //Update Total Price here
                                int totalPrice = (MainActivity.getInstance().totalPrice) - discount1;
                                MainActivity.getInstance().totalPrice = totalPrice;
                                // This flag blocks a second use through llPromo. With llPromo
                                // hidden, onBackPressed clears the cart table.
                                sessionManager.setValue("offerDisplayed", true);
                                promoDialog.dismiss();
                                llPromo.setVisibility(View.GONE);
                                Toast.makeText(ConfirmOrderActivity.this, "Promo Applied,\nDiscount: " + discount, Toast.LENGTH_LONG).show();
                                // Saving follows straight away. If validation fails, its toast
                                // shows, the discount stays applied and the screen stays open.
                                handleSaveEvent();
                            }
                        } else {
                            // Any success value other than 1 counts as an expired promo, and the
                            // dialog stays open for another try.
                            Toast.makeText(ConfirmOrderActivity.this, "Promo Expired for You", Toast.LENGTH_LONG).show();
                        }
                    } else {
                        Toast.makeText(ConfirmOrderActivity.this, "Promo Expired for You", Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(getApplicationContext(),
                            "Error, Please try again", Toast.LENGTH_LONG).show();
                }

            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // On a network or server error the dialog stays open and the total is unchanged.
                Toast.makeText(getApplicationContext(),
                        "Error, Please try again", Toast.LENGTH_LONG).show();
                hideDialog();
            }
        }) {

            @Override
            protected Map<String, String> getParams() {
                // Posting parameters to promo url
                Map<String, String> params = new HashMap<String, String>();
                params.put("tag", "promo");
                params.put("email", sessionManager.getEmail());
                params.put("first_thali", firstTimePromoStr);
                return params;
            }

        };

// Adding request to request queue
        AppController.getInstance().addToRequestQueue(strReq, reqFirstTimePromo);
    }


    /*Shows the promo code dialog*/
    private void showOffersDialog() {
        final Dialog dialog = new Dialog(this);
        dialog.getWindow().setBackgroundDrawable(
                new ColorDrawable(Color.TRANSPARENT));
        // Window features must be requested before setContentView, or Android throws when the
        // content is set.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_have_a_promo);
        ImageView ivCancel = (ImageView) dialog.findViewById(R.id.ivCancelPromo);
        final EditText etPromoValue = (EditText) dialog.findViewById(R.id.etPromoValue);
        final Button btnApplyPromo = (Button) dialog.findViewById(R.id.btnApplyPromo);
        etPromoValue.setTypeface(ThaliApi.typefaceRobotoCondensed);
        btnApplyPromo.setTypeface(ThaliApi.typefaceRobotoCondensed);
        dialog.show();
        etPromoValue.requestFocus();
        InputMethodManager imm = (InputMethodManager) this.getSystemService(Service.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
        ivCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // Each dismissal hides llTransparentBg, whether it comes from the cancel icon, the back
        // key or a successful promo.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                llTransparentBg.setVisibility(View.GONE);
            }
        });
        btnApplyPromo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ThaliApi.displaySystemLog("Promo Code : " + firstThaliPromo);
                ThaliApi.displaySystemLog("User Code : " + etPromoValue.getText().toString());
                // The code is compared untrimmed, so a trailing space typed by the user gives a
                // mismatch.
                if (etPromoValue.getText().toString().equalsIgnoreCase(firstThaliPromo)) {
                    checkFirstTimePromo(etPromoValue.getText().toString(), dialog);
                } else {
                    ThaliApi.displayToast(ConfirmOrderActivity.this, "Please Check Your Promo Code");
                }
            }
        });
    }

    /**
     * Showing & Hiding Dialog
     **/
    private void showDialog() {
        // The isShowing guard keeps repeated calls from showing the dialog twice.
        if (!pDialog.isShowing())
            pDialog.show();
    }

    private void hideDialog() {
        // The guard lets onPause and the response callbacks both call this without failing on an
        // already closed dialog.
        if (pDialog.isShowing())
            pDialog.dismiss();
    }

    /**
     * Cancelling the promo tag keeps its callbacks from running after the screen is paused. When
     * isRequestingMessage is set, the screen is also finished and the flag is reset.
     */
    @Override
    protected void onPause() {
        hideDialog();
        AppController.getInstance().getRequestQueue().cancelAll(reqFirstTimePromo);
        if (isRequestingMessage) {
            super.onPause();
            finish();
            isRequestingMessage = false;
        } else {
            super.onPause();
        }
    }

    @Override
    public void onBackPressed() {
        // The cart table is only cleared on back when a promo has been applied on this screen,
        // which hides llPromo; the session flag alone stays set from earlier orders.
        boolean offerDisplayed = sessionManager.getBoolean("offerDisplayed");
        if (offerDisplayed && llPromo.getVisibility() == View.GONE)
            mDbHelper.clearTable();


        super.onBackPressed();
    }

    @Override
    public void onRefresh() {
        if (NetworkAvailability.isNetworkAvailable(getApplicationContext())) {
            setTower();
        } else {
            RefreshThali.setRefreshing(false);
            Toast.makeText(this, "No Internet Connection...", Toast.LENGTH_LONG).show();
        }
    }
}
