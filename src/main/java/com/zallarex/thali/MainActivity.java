/*
 * Runs the app's home screen: it loads the products on offer in the signed-in user's area, shows a
 * cart total built from a local database table, and places orders. Product rows fetched with
 * Volley become tabs in a TabLayout, and each tab is backed by a Fragment_HomeDetails page in a
 * ViewPager. An order goes either straight to the order endpoint as cash on delivery, or through
 * the Paytm SDK first and then to the same endpoint with the bank's transaction fields. The cart
 * rows, delivery details from SessionManager and the totalPrice field are shared by the price
 * display, both order requests and the payment call, so updatePrice must have run before a dialog
 * shows the amount. A successful order fetches the SMS template, sends a confirmation text in the
 * background, clears the cart and reloads the tabs.
 */
package com.zallarex.thali;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.zallarex.thali.Database.DatabaseHelper1;
import com.zallarex.thali.DialogBox.ChangePassDialog;
import com.zallarex.thali.DialogBox.FeedbackDialog;
import com.zallarex.thali.Fragments.Fragment_HomeDetails;
import com.zallarex.thali.Fragments.MenuCart_detail;
import com.zallarex.thali.Loading.CatLoadingView;
import com.zallarex.thali.Model.PurchaseRequest;
import com.zallarex.thali.NavigationActivity.AllOrderActivity;
import com.zallarex.thali.NavigationActivity.HelpActivity;
import com.zallarex.thali.api.ThaliApi;
import com.zallarex.thali.app.AppConfig;
import com.zallarex.thali.app.AppController;
import com.zallarex.thali.app.NetworkAvailability;
import com.zallarex.thali.app.SendSMS;
import com.zallarex.thali.helpers.SessionManager;
import com.paytm.pgsdk.PaytmMerchant;
import com.paytm.pgsdk.PaytmOrder;
import com.paytm.pgsdk.PaytmPGService;
import com.paytm.pgsdk.PaytmPaymentTransactionCallback;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import static com.zallarex.thali.api.ThaliApi.typefaceRobotoCondensed;
import static com.zallarex.thali.api.ThaliApi.typefaceRobotoLight;
import static com.zallarex.thali.api.ThaliApi.typefaceSamarn;

public class MainActivity extends AppCompatActivity {

    Button btnDrawLogout;
    TabLayout tabThalis;                                                                               //objectCode To Show Tabs
    /**
     * Dim overlay that createOrderNowDialog makes visible behind its dialog; each dialog's dismiss
     * listener hides it again.
     */
    ImageView ivTransparentBg;
    SessionManager sessionManager;
    CatLoadingView mView;
    /**
     * Wraps the local cart table. updatePrice and both order requests read it, and logout, back
     * navigation, a cancelled payment and a successful order clear it.
     */
    public DatabaseHelper1 mDbHelper;
    Dialog dialog;
    /**
     * Cursor shared by updatePrice and the two getParams builders; each of them replaces it with a
     * fresh query before iterating.
     */
    Cursor rs1;
    int mPaymentMode;
    LinearLayout llShowProfile, llDrawYourOrder, llDrawOffers, llDrawWeeklyMenu, llDrawFeedback, llDrawNotification, llDrawHelp, llBackFromProfile, llEditPassword,
            ivCartDetails, ivOrderNow, llDownWeeklyMenu, llDownLogout, llDownProfile, llDownOrder;
    TextView tvDrawThaliText, tvDrawUserName, tvDrawEmailText, tvDrawEmail, tvTotalPrice, tvMobileText, tvDrawMobileNumber,
            tvDrawPasswordText, tvDrawOffersText, tvDrawYourOrderText, tvDrawWeekly, tvDrawFeedbackText, tvDrawNotification, tvDrawHelp, tvmiddleTextview1, tvmiddleTextview2, tvmiddleTextview3, tvmiddleTextview4, tvBottomTextview1, tvBottomTextview2, tvBottomTextview3, tvBottomTextview4;
    ViewPager viewPager;
    /**
     * Area and city are copied from the session in onCreate, and they decide which products the
     * server returns.
     */
    String currentArea, currentCity, orderInvoice;
    /**
     * Area id sent with the product request, so each area can get its own tab list.
     */
    int currentAreaId;
    public TextView tvLocation;
    /**
     * Set in onCreate and handed out by getInstance, so other classes can reach the live activity,
     * for example to call updatePrice or updateMenu.
     */
    private static MainActivity thaliInstance;
   /**
    * Static so code outside this activity can toggle it; it starts hidden and is hidden again
    * after each successful order.
    */
   public static RelativeLayout rl1;
    /**
     * Tags let onPause and onBackPressed cancel queued Volley requests by name. The three
     * transaction fields are filled by the Paytm success callback and then read by
     * submitOrderPaytm's getParams.
     */
    String tag_string_req_order = "req_order", tag_string_req_thali = "req_thali", tabid, TXNID, BANKNAME, BANKTXNID;

    // Progress dialog
    private ProgressDialog pDialog;

    /**
     * When true, the next onPause clears it and finishes the activity instead of only pausing.
     */
    boolean isDownloadingThalis;

    DrawerLayout drawerLayout;

    /**
     * Cart total in whole currency units, recomputed by updatePrice. It is the amount shown in the
     * order dialog, posted as the subtotal and sent as the payment amount.
     */
    int totalPrice = 0;
    /**
     * One page per product, in the same order as the JSON array the adapter reads its titles from;
     * it is cleared and refilled on every product reload.
     */
    ArrayList<Fragment> arrayList_Fragment = new ArrayList<>();

    /**
     * Page index last reported through updateMenu, which the cart dialog receives when opened.
     */
    private int menuPosition;

    //messageApi Global variables same for order success and failed

    String msgUserName, msgPassword, msgSenderId, msgMesssage, msgFlash, msgMsisdn, msgCustomerName,
            tag_string_get_msg_details = "req_msgdetails";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // findViewByIds must run first: every later step dereferences the views it assigns, and it
        // also creates mDbHelper and shows the stored cart total.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        findViewByIds();
        thaliInstance = this;
        pDialog = new ProgressDialog(this);
        mView = new CatLoadingView();
        // The loading view is created once and reused by showDialog1 and hideDialog1 for every
        // product reload.
        mView.setCancelable(false);                                                                      //not cancelable by the user

        // The session has to exist before setUpDrawerLayout and the product request, which read
        // the user's details and area id from it.
        sessionManager = new SessionManager(this);
        currentCity = sessionManager.getCity();
        currentArea = sessionManager.getArea();
        currentAreaId = sessionManager.getAreaId();
        System.out.println("------Hello Area-----" + currentArea);
        tvLocation.setText(currentArea);

        setClickListeners();
        setTypeFaces();
        setUpDrawerLayout();

        // Selected tabs are drawn in light green with a light-grey colour for the others. The
        // colours are set before the tabs exist so that every tab added later picks them up.
        tabThalis.setSelectedTabIndicatorColor(Color.parseColor("#90EE90"));
        tabThalis.setTabTextColors(Color.parseColor("#D3D3D3"), Color.parseColor("#90EE90"));

        callApiForProductDetails();

    }

    //loads the product tabs for the current area.
    private void callApiForProductDetails() {

        // The loading view is shown before the network check, so the offline branch below has to
        // dismiss it as well.
        showDialog1(); // Showing progress dialog

        if (NetworkAvailability.isNetworkAvailable(MainActivity.this)) {
            // The request query is built from a format string resource, filled with a fixed
            // literal and the current area id.
            Log.e("String Fromat", String.format(getString(R.string.product_detailapi),"prodt",currentAreaId));
            String url = "http://meals.example/api/product_detailapi.php?"+String.format(getString(R.string.product_detailapi),"prodt",currentAreaId);
        StringRequest strReq = new StringRequest(Request.Method.GET,
            url, new Response.Listener<String>() {

                @Override
                public void onResponse(String response) {
                    try {
                        // The response is expected to be a JSON array of objects, each holding at
                        // least product_id and product_name; any other shape lands in the catch,
                        // which only dismisses the loading view.
                        JSONArray tabArr = new JSONArray(response);
                        ThaliApi.displaySystemLog("Respose Tab Value:- " + tabArr + "\n");
                        // Clearing first keeps a repeated call, such as the reload after an order,
                        // from stacking a second set of pages onto the old ones.
                        arrayList_Fragment.clear();
                        for (int i = 0; i < tabArr.length(); i++) {
                            JSONObject jsontab = tabArr.getJSONObject(i);
                            // The tabid field is overwritten on every pass, so after the loop it
                            // holds the last product's id. Each page gets its own id through
                            // newInstance.
                            tabid = jsontab.getString("product_id");
                            tabThalis.addTab(tabThalis.newTab().setText(jsontab.getString("product_name")));
                            arrayList_Fragment.add(Fragment_HomeDetails.newInstance(0, tabid));
                            System.out.println(" tab length" + tabArr.length() + "\nProduct id--:" + tabid + "/n" + jsontab.getString("product_name") + "\n");
                        }

                        // setupWithViewPager rebuilds the tab strip from the adapter's page
                        // titles, which MyPagerAdapter reads from the same product_name values.
                        // The labels added by hand above are therefore replaced by equal ones.
                        viewPager = (ViewPager) findViewById(R.id.viewPager);
                        MyPagerAdapter adapter = new MyPagerAdapter(getSupportFragmentManager(), arrayList_Fragment, tabArr);
                        viewPager.setAdapter(adapter);
                        tabThalis.setupWithViewPager(viewPager);
                        // The limit is raised to the page count so every product page stays alive.
                        // The order button relies on finding an attached Fragment_HomeDetails
                        // through the fragment manager.
                        viewPager.setOffscreenPageLimit(arrayList_Fragment.size());
                        hideDialog1();
                    } catch (JSONException e) {
                        e.printStackTrace();
                        hideDialog1();
                    }

                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    hideDialog1();
                    Toast.makeText(MainActivity.this, "Error, Please try again", Toast.LENGTH_LONG).show();
                }
            }) {

            };

            // The timeout is 50 seconds. retry rethrows the error it is given, so Volley makes no
            // second attempt and a failed or timed-out request goes straight to the error
            // listener.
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
            AppController.getInstance().addToRequestQueue(strReq);
        }
        else{
            hideDialog1();
            Toast.makeText(MainActivity.this, "Please connect to internet", Toast.LENGTH_LONG).show();
        }
    }

    public void findViewByIds() {
        // Plain view lookups. Each assignment must happen before setTypeFaces, setClickListeners
        // and setUpDrawerLayout, which use these fields without null checks.
        llShowProfile = findViewById(R.id.llShowProfile);
        drawerLayout = findViewById(R.id.drawerLayout);
        tabThalis = findViewById(R.id.tabsThalis);
        llDrawYourOrder = findViewById((R.id.llYourOrder));
        llEditPassword = findViewById((R.id.llEditPassword));
        llDrawOffers = findViewById(R.id.llDrawOffers);
        llDrawFeedback = findViewById(R.id.llFeedback);
        llDrawWeeklyMenu = findViewById((R.id.llDrawWeeklyMenu));
        llDrawNotification = findViewById(R.id.llDrawNotification);
        llDrawHelp = findViewById((R.id.llHelp));
        llBackFromProfile = (LinearLayout) findViewById(R.id.llBackFromProfile);
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        ivCartDetails = findViewById(R.id.ivCartDetails);
        tvTotalPrice = findViewById(R.id.tvTotalPrice);
        tvDrawWeekly = findViewById(R.id.tvWeekly);
        ivOrderNow = findViewById(R.id.ivorderNow);
        // The database helper is created here rather than in onCreate because updatePrice at the
        // end of this method needs it.
        mDbHelper = new DatabaseHelper1(MainActivity.this);
        tvLocation = findViewById(R.id.tvLocation1);
        btnDrawLogout = findViewById(R.id.btnDrawLogout);
        ivTransparentBg = findViewById(R.id.ivTransparentBgSelectThali);
        tvDrawThaliText = findViewById(R.id.tvWelcome);
        tvDrawUserName = findViewById(R.id.tvUserName);
        tvDrawEmailText = findViewById(R.id.tvEmailText);
        tvDrawEmail = findViewById(R.id.tvEmailId);
        tvMobileText = findViewById(R.id.tvMobileText);
        tvDrawMobileNumber = findViewById(R.id.tvMobileNumber);
        tvDrawPasswordText = findViewById(R.id.tvPassword);
        tvDrawYourOrderText = findViewById(R.id.tvYourOrder);
        tvDrawOffersText = findViewById(R.id.tvOffers);
        tvDrawFeedbackText = findViewById(R.id.tvFeedback);
        tvDrawHelp = findViewById(R.id.tvHelp);
        tvDrawNotification = findViewById(R.id.tvNotification);
        tvDrawHelp = findViewById(R.id.tvHelp);
        tvmiddleTextview1 = findViewById(R.id.tvmiddleTextview1);
        tvmiddleTextview2 = findViewById(R.id.tvmiddleTextview2);
        tvmiddleTextview3 = findViewById(R.id.tvmiddleTextview3);
        tvmiddleTextview4 = findViewById(R.id.tvmiddleTextview4);
        tvBottomTextview1 = findViewById(R.id.tvBottomTextview1);
        tvBottomTextview2 = findViewById(R.id.tvBottomTextview2);
        tvBottomTextview3 = findViewById(R.id.tvBottomTextview3);
        tvBottomTextview4 = findViewById(R.id.tvBottomTextview4);
        llDrawYourOrder = findViewById((R.id.llYourOrder));
        llDrawFeedback = findViewById(R.id.llFeedback);
        llDrawHelp = findViewById((R.id.llHelp));
        llBackFromProfile = findViewById((R.id.llBackFromProfile));
        llDownWeeklyMenu = findViewById(R.id.llDownWeeklyMenu);
        llDownLogout = findViewById((R.id.llDownLogout));
        llDownProfile = findViewById(R.id.llDownProfile);
        llDownOrder = findViewById(R.id.llDownOrder);
        rl1 = (RelativeLayout) findViewById(R.id.rl);
        // The shared layout starts hidden; other code shows it, and it is hidden again after each
        // successful order.
        rl1.setVisibility(View.GONE);
        // Shows the total of whatever is already in the cart table when the screen opens; this
        // runs after tvTotalPrice has been assigned.
        updatePrice();
    }

    private void setTypeFaces() {

        // Applies the shared typefaces held by ThaliApi; they must already be loaded before
        // onCreate reaches this call.
        tvLocation.setTypeface(typefaceRobotoLight);
        tvDrawThaliText.setTypeface(typefaceSamarn);
        tvDrawEmailText.setTypeface(typefaceRobotoCondensed);
        tvDrawEmail.setTypeface(typefaceRobotoCondensed);
        tvMobileText.setTypeface(typefaceRobotoCondensed);
        tvDrawMobileNumber.setTypeface(typefaceRobotoCondensed);
        tvDrawPasswordText.setTypeface(typefaceRobotoCondensed);
        tvDrawOffersText.setTypeface(typefaceRobotoCondensed);
        tvDrawYourOrderText.setTypeface(typefaceRobotoCondensed);
        tvDrawWeekly.setTypeface(typefaceRobotoCondensed);
        tvDrawFeedbackText.setTypeface(typefaceRobotoCondensed);
        tvDrawNotification.setTypeface(typefaceRobotoCondensed);
        tvDrawHelp.setTypeface(typefaceRobotoCondensed);
        tvDrawUserName.setTypeface(typefaceRobotoCondensed);
        tvmiddleTextview1.setTypeface(typefaceRobotoCondensed);
        tvmiddleTextview2.setTypeface(typefaceRobotoCondensed);
        tvmiddleTextview3.setTypeface(typefaceRobotoCondensed);
        tvmiddleTextview4.setTypeface(typefaceRobotoCondensed);
        tvTotalPrice.setTypeface(typefaceRobotoCondensed);
        tvBottomTextview1.setTypeface(typefaceRobotoCondensed);
        tvBottomTextview2.setTypeface(typefaceRobotoCondensed);
        tvBottomTextview3.setTypeface(typefaceRobotoCondensed);
        tvBottomTextview4.setTypeface(typefaceRobotoCondensed);

    }

    public void setClickListeners() {
        // Both the profile header and the bottom profile item open the navigation drawer from the
        // start edge.
        llShowProfile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                drawerLayout.openDrawer(Gravity.START);
                drawerLayout.isDrawerOpen(Gravity.RIGHT);
            }
        });

        llEditPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each drawer entry opens its screen or dialog and then closes the drawer, so the
                // drawer is not left open when the user comes back.
                ChangePassDialog editAddressDialog = new ChangePassDialog();
                editAddressDialog.show(getSupportFragmentManager(), "changepass_dialog");
                drawerLayout.closeDrawer(Gravity.START);
            }
        });

        llDrawYourOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(MainActivity.this, AllOrderActivity.class));
                drawerLayout.closeDrawer(Gravity.START);
            }
        });

        llDrawOffers.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(MainActivity.this, OffersActivity.class));
                drawerLayout.closeDrawer(Gravity.START);

            }
        });

        llDrawWeeklyMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(MainActivity.this, WeeklyMenuActivity.class));
                drawerLayout.closeDrawer(Gravity.START);
            }
        });

        llDrawNotification.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(MainActivity.this, NotificationActivity.class));
                drawerLayout.closeDrawer(Gravity.START);
            }
        });

        llDrawHelp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                startActivity(new Intent(MainActivity.this, HelpActivity.class));
                drawerLayout.closeDrawer(Gravity.START);

            }
        });
        llDrawHelp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(MainActivity.this, HelpActivity.class));
                drawerLayout.closeDrawer(Gravity.START);
            }
        });

        llDrawFeedback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FeedbackDialog editAddressDialog = new FeedbackDialog();
                editAddressDialog.show(getSupportFragmentManager(), "feedback_dialog");
                drawerLayout.closeDrawer(Gravity.START);
            }
        });
        llBackFromProfile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                drawerLayout.closeDrawer(Gravity.START);
            }
        });
        // menuPosition is whatever updateMenu last stored; it is 0 if updateMenu has not been
        // called yet.
        ivCartDetails.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                drawerLayout.closeDrawer(Gravity.START);
                MenuCart_detail order_detail = new MenuCart_detail();
                order_detail.setContext(MainActivity.this, menuPosition);
                order_detail.show(getSupportFragmentManager(), "Order");
                Toast.makeText(MainActivity.this, "Welcome to Cart ", Toast.LENGTH_SHORT).show();
            }
        });

        ivOrderNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                drawerLayout.closeDrawer(Gravity.START);
                // The session keeps the chosen delivery slot under item_timingid. A value of -1
                // means no slot has been picked, which the check below rejects.
                HashMap<String, Integer> user1 = sessionManager.getItemDetails1();
                int sessiontimeid = user1.get("item_timingid");
                PurchaseRequest product = null;
                // Takes the purchase details from the first attached Fragment_HomeDetails found.
                // If none is attached, product stays null and the intent carries a null extra.
                for (android.support.v4.app.Fragment f : getSupportFragmentManager().getFragments()) {
                    if (f instanceof Fragment_HomeDetails) {
                        product = ((Fragment_HomeDetails) f).getPurchaseDetails();
                        break;
                    }
                }
                // The empty cart is tested before the time slot. For example, with totalPrice 0
                // and a slot chosen, the user sees "Please select any item." and nothing starts.
                if (totalPrice != 0) {
                    if (sessiontimeid != -1) {
                        startActivity(new Intent(MainActivity.this, ConfirmOrderActivity.class).putExtra("PurchaseDetails", product));
                    } else {
                        ThaliApi.displayToast(MainActivity.this, "Please select time.");
                    }
                } else {
                    ThaliApi.displayToast(MainActivity.this, "Please select any item.");
                }

            }
        });

        // Logout from the drawer and from the bottom bar both go through logoutUser, so the cart
        // is cleared either way.
        btnDrawLogout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                logoutUser(MainActivity.this);
            }


        });
        llDownProfile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawerLayout.openDrawer(Gravity.START);
                drawerLayout.isDrawerOpen(Gravity.RIGHT);
            }


        });
        llDownOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, AllOrderActivity.class));
                drawerLayout.closeDrawer(Gravity.START);
            }


        });
        llDownWeeklyMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, WeeklyMenuActivity.class));
                drawerLayout.closeDrawer(Gravity.START);
            }


        });

        llDownLogout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                logoutUser(MainActivity.this);
            }


        });
    }

    public void updatePrice() {
        // The total is rebuilt from scratch on every call, so rows removed from the table since
        // the last call are no longer counted.
        totalPrice = 0;
        rs1 = mDbHelper.getData();
        while (rs1.moveToNext()) {

            // Columns 3 and 4 hold unit price and quantity. Columns 1 and 2 are read here but not
            // used in the sum.
            int idItem = rs1.getInt(1);
            String title = rs1.getString(2);
            int price = rs1.getInt(3);
            int quant = rs1.getInt(4);


            // Rows whose quantity or price is zero or negative add nothing. For example, rows
            // priced 50 with quantity 2 and priced 30 with quantity 0 give 50 × 2 = 100.
            if (quant > 0 && price > 0) {
                int perItemPrice = quant * price;
                totalPrice += perItemPrice;
            }


        }
        if (totalPrice != 0) {
            tvTotalPrice.setText(String.valueOf(totalPrice));
        } else {
            tvTotalPrice.setText(String.valueOf(0));
        }
    }

    private void setUpDrawerLayout() {

        // Fills the drawer header from the session. An empty stored mobile number shows a row of #
        // characters instead of a blank line.
        tvDrawThaliText.setText("thali");
        tvDrawUserName.setText(sessionManager.getUserName());
        tvDrawEmail.setText(sessionManager.getEmail());
        String mobileNumber = sessionManager.getMobileNumber();
        // The stored number is only tested for length, so the session is expected to return an
        // empty string rather than null when no number is saved.
        if (mobileNumber.length() == 0) {
            tvDrawMobileNumber.setText("##########");
        } else {
            tvDrawMobileNumber.setText(sessionManager.getMobileNumber());
        }

    }

    public static MainActivity getInstance() {
        // Returns the activity most recently created; it stays set to that instance even after it
        // is finished.
        return thaliInstance;
    }

    /**
     * Shows a one-off message dialog with a transparent window; tapping the background image
     * dismisses it.
     */
    public void showPrompt(String text) {
        final Dialog dialog = new Dialog(MainActivity.this, R.style.customDialog);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.setContentView(R.layout.prompt);

        ImageView ivPopupBg = (ImageView) dialog.findViewById(R.id.ivPopupBg);
        TextView tvPromptText = (TextView) dialog.findViewById(R.id.tvPopupText);

        ivPopupBg.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        tvPromptText.setText(text);

        // Dismissing hides the dim overlay. This method does not show the overlay itself, so it
        // only matters if a caller made it visible first.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface d) {
                ivTransparentBg.setVisibility(View.GONE);
            }
        });

        dialog.show();
    }

    public void logoutUser(Context ctx) {

        // The cart table is cleared before logging out, so the next user does not inherit the
        // previous user's items.
        mDbHelper.clearTable();
        // All three account types end in the same ThaliApi.logout call. Only the Google and
        // plain-account paths catch its exceptions and show them in a toast.
        if (sessionManager.isFBUser()) {

            ThaliApi.logout(ctx);
        } else if (sessionManager.isGoogleUser()) {
            try {
                ThaliApi.logout(ctx);
            } catch (Exception e) {
                Toast.makeText(ctx, "Exception: " + e, Toast.LENGTH_LONG).show();
            }
        } else {
            try {
                ThaliApi.logout(ctx);
            } catch (Exception e) {
                Toast.makeText(ctx, "Exception: " + e, Toast.LENGTH_LONG).show();
            }

        }
    }

    public void createOrderNowDialog() {


        // Builds the payment-choice dialog and keeps it in the dialog field, which
        // submitOrderPaytm later dismisses after a card payment.
        dialog = new Dialog(this, R.style.SampleTheme);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.setContentView(R.layout.dialog_submit_order);

        TextView tvTotalAmount = (TextView) dialog.findViewById(R.id.tvTotalPriceDialog);
        final TextView tvOderTextview1 = dialog.findViewById(R.id.tvOderTextview1);
        final Button tvSubmit = dialog.findViewById(R.id.tvSubmit);
        tvOderTextview1.setTypeface(typefaceRobotoCondensed);
        tvSubmit.setTypeface(typefaceRobotoCondensed);
        tvTotalAmount.setTypeface(typefaceRobotoCondensed);
        // The amount shown is the totalPrice field as last computed by updatePrice, prefixed with
        // the rupee sign.
        tvTotalAmount.setText("Total amount to be paid \u20b9 " + totalPrice);

        final RadioGroup radioGroup;
        radioGroup = (RadioGroup) dialog.findViewById(R.id.radioGroup);
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                RadioButton rb = (RadioButton) group.findViewById(checkedId);
            }
        });

        tvSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    // The checked button's label decides the path. Any label other than "Cash on
                    // delivery", compared ignoring case and surrounding spaces, goes to the
                    // payment gateway.
                    int selectedId = radioGroup.getCheckedRadioButtonId();

                    // find the radiobutton by returned id
                    RadioButton rb = (RadioButton) radioGroup.findViewById(selectedId);
                    if (rb.getText().toString().trim().equalsIgnoreCase("Cash on delivery") || rb.getText().toString().trim() == "Cash on delivery") {
                        Toast.makeText(MainActivity.this, rb.getText().toString().trim(), Toast.LENGTH_SHORT).show();
                        // mPaymentModeName is set before either request is built, because both
                        // getParams methods post it as payment_mode.
                        mPaymentModeName = "Cash on delivery";
                        submitOrder(dialog);

                    }
                    else {
                        // hide keeps the dialog object alive without firing its dismiss listener,
                        // so the overlay stays until submitOrderPaytm dismisses the dialog after a
                        // successful payment order.
                        dialog.hide();
                        mPaymentModeName = "Payment";
                        onStartTransaction();
                    }

            }
        });
        // The overlay is shown just before the dialog, and the dismiss listener registered right
        // after hides it again.
        ivTransparentBg.setVisibility(View.VISIBLE);
        dialog.show();
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                ivTransparentBg.setVisibility(View.GONE);
            }
        });
    }

    private void submitOrder(final Dialog dialog) {
        // Takes the dialog to close once the server answers. Nothing is queued while offline, and
        // only a toast is shown.
        if (NetworkAvailability.isNetworkAvailable(MainActivity.this)) {
            // A fresh local SessionManager is used inside the request callbacks in place of the
            // activity's field.
            final SessionManager sessionManager = new SessionManager(MainActivity.this);
            pDialog.setMessage("Placing Order ...");
            pDialog.setCancelable(false);
            showDialog();
            StringRequest strReq = new StringRequest(Request.Method.POST, AppConfig.URL_ORDER, new Response.Listener<String>() {

                @Override
                public void onResponse(String response) {
                    Log.e("main", "Order Response:" + response.toString());
                    try{
                        // The order dialog is closed before the response is parsed, so it goes
                        // away even when the order is rejected or the JSON is malformed.
                        dialog.hide();
                        dialog.dismiss(); }catch (Exception e1){
                        e1.printStackTrace();
                    }
                    hideDialog();

                    try {
                        JSONObject jObj = new JSONObject(response);
                        // With no success key, the server's error_msg is shown. With success
                        // present but not 1, nothing is shown at all.
                        if(jObj.has("success")) {
                            int success = jObj.getInt("success");
                            if (success == 1) {
                                // The invoice number from user.invoice_number is stored in the
                                // session and used both for the SMS and the toast text.
                                String orderInvoice = jObj.getJSONObject("user").getString("invoice_number");
                                sessionManager.setInvoicNumber(orderInvoice);
                                System.out.println("invoice"+orderInvoice);
                                // The SMS step is started before the cart is cleared; it only
                                // needs the invoice number and session data, not the cart rows.
                                getMessageData(orderInvoice);
                                Toast.makeText(MainActivity.this, "Order Placed, OrderNo is "+getResources().getString(R.string.order_pre_text)+orderInvoice, Toast.LENGTH_LONG).show();
                                mDbHelper.clearTable();
                                dialog.hide();
                                dialog.dismiss();
                                tvTotalPrice.setText(String.valueOf(0));
                                // After the cart is emptied, the displayed total is reset and the
                                // product tabs are reloaded, which rebuilds every page.
                                callApiForProductDetails();
                                rl1.setVisibility(View.GONE);
                            }
                        }else {
                            String errorMsg = jObj.getString("error_msg");
                            Toast.makeText(getApplicationContext(), errorMsg, Toast.LENGTH_LONG).show();
                        }
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }
                }
            }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    dialog.dismiss();
                    Toast.makeText(MainActivity.this, "Error, Please try again", Toast.LENGTH_LONG).show();
                    hideDialog();
                }
            }) {

                @Override
                protected Map<String, String> getParams() {
                    // Posting parameters to post url
                    rs1 = mDbHelper.getData();
                    String itemName = "", price = "", quantity = "";
                    while (rs1.moveToNext()) {
                        int idItem = rs1.getInt(1);
                        String title = rs1.getString(2);
                        int price1 = rs1.getInt(3);
                        int quant = rs1.getInt(4);
                        // The three lists are joined with commas and stay in step, one entry per
                        // cart row. For example, rows (Dal, 50, 2) and (Roti, 10, 4) give names
                        // "Dal,Roti", prices "50,10" and quantities "2,4".
                        if (itemName.isEmpty()) {
                            itemName += title;
                        } else {
                            itemName += "," + title;
                        }
                        if (price.isEmpty()) {
                            price += price1;
                        } else {
                            price += "," + price1;
                        }
                        if (quantity.isEmpty()) {
                            quantity += quant;
                        } else {
                            quantity += "," + quant;
                        }
                    }
                    Map<String, String> params = new HashMap<String, String>();
                    // Delivery details saved in the session earlier; any key the map lacks is
                    // posted as a null value.
                    HashMap<String, String> getUserDeliveryDetails = sessionManager.getUserDelivery();
                    String name = getUserDeliveryDetails.get("cname");
                        String email = getUserDeliveryDetails.get("cemail");
                        String mobile = getUserDeliveryDetails.get("cmobile");
                        String location = getUserDeliveryDetails.get("clocation");
                        String address1 = getUserDeliveryDetails.get("caddress1");
                        String address2 = getUserDeliveryDetails.get("caddress2");
                        String timing = getUserDeliveryDetails.get("timing");
                        String tower = getUserDeliveryDetails.get("tower1");
                    String phase = getUserDeliveryDetails.get("phase1");
                        params.put("tag", "register");
                        params.put("customers_name", name);
                        params.put("customer_mobile", mobile);
                        params.put("customer_email", email);
                        params.put("customer_location", location);

                        // A missing or empty tower or phase is posted as an empty string, so the
                        // server always receives both keys.
                        if (tower != null && !tower.isEmpty()) {
                            params.put("tower", tower);
                        }
                        else{
                            params.put("tower", "");
                        }
                        if (phase != null && !phase.isEmpty()) {
                            params.put("phase", phase);
                        }
                        else{
                            params.put("phase", "");
                        }

                        params.put("customer_address", address1);
                        params.put("address2", address2);
                        params.put("deliver_time", timing);
                        params.put("order_product_name", itemName);
                        // The quantity list is posted under the sku key, and the subtotal is the
                        // current totalPrice field.
                        params.put("order_product_sku", quantity);
                        params.put("payment_mode",mPaymentModeName);
                        params.put("order_product_price",price);
                        params.put("order_product_subtotal",String.valueOf(totalPrice));
                        // Cash orders carry fixed placeholder text in the three bank fields that a
                        // gateway order fills with real values.
                        params.put("bank_name","only cash");
                        params.put("paytm_trans_id","only cash");
                        params.put("bank_transaction_id","only cash");

                    Log.i("Params", "Value All" + params);
                    return params;
                }


            };

            // Adding request to request queue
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
            // The tag lets onPause cancel a pending order request when the activity leaves the
            // foreground.
            AppController.getInstance().addToRequestQueue(strReq, tag_string_req_order);
        } else {
            // Offline the dialog stays open and no request is queued.
            Toast.makeText(MainActivity.this, "Please connect to internet", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Fetches the SMS gateway settings and message template from the server, then sends the order
     * confirmation to the signed-in user's number.
     */
    private void getMessageData(String invoiceNumber) {
        StringRequest strReq = new StringRequest(Request.Method.GET,
                AppConfig.URL_MESSAGE, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                try {
                    JSONArray cityArr = new JSONArray(response);
                    // the response carries SMS gateway credentials, so only its size is printed
                    System.out.print("Respose entries:- " + cityArr.length());

                    for (int i = 0; i < cityArr.length(); i++) {
                        JSONObject jObj = cityArr.getJSONObject(i);
                        // Each array entry overwrites the shared msg fields and starts a send. The
                        // task reads those activity fields when it runs rather than taking copies.
                        msgUserName = jObj.getString("username");
                        msgPassword = jObj.getString("password");
                        msgSenderId = jObj.getString("sender_id");
                        msgMesssage = jObj.getString("message_details");
                        // Flash mode is always passed as "0".
                        msgFlash = "0";
                        msgMsisdn = sessionManager.getMobileNumber();
                        msgCustomerName = sessionManager.getUserName();
                        // last ten digits with the country code in front
                        msgMsisdn = "91" + msgMsisdn.substring(Math.max(0, msgMsisdn.length() - 10));

                        // The template holds the literal placeholders user_name and order_number,
                        // which are replaced with the user's name and the order reference.
                        msgMesssage = msgMesssage.replace("user_name", sessionManager.getUserName());
                        // The order reference is the third space-separated word of the
                        // order_pre_text resource joined to the invoice number; the resource must
                        // contain at least three words.
                        String[] orderArr = (getResources().getString(R.string.order_pre_text)).split(" ");
                        msgMesssage = msgMesssage.replace("order_number", orderArr[2] + invoiceNumber);
                        new SendSMSAsyncTask(MainActivity.this).execute();
                        }
                    }catch(JSONException ex){
                        ex.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // A failure only shows Volley's message, or a fallback if it has none, and hides
                // any progress dialog; the order itself is already placed by then.
                Log.e("", "Login Error: " + error.getMessage());
                Toast.makeText(getApplicationContext(),
                        error.getMessage() != null ? error.getMessage() : "Error, Please try again", Toast.LENGTH_LONG).show();
                hideDialog();
            }
        }) {

        };
        // Same policy as the other requests: a 50-second timeout and no retry, because retry
        // rethrows.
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
        AppController.getInstance().addToRequestQueue(strReq, tag_string_get_msg_details);
    }

    //Aynctask for Sending
    class SendSMSAsyncTask extends AsyncTask<Void, Void, Void> {
        /**
         * The inner class reads the message fields from the activity it is given, which
         * getMessageData has filled before starting it.
         */
        MainActivity mAct;
        String returnValue;

        SendSMSAsyncTask(MainActivity activity) {
            mAct = activity;
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // The gateway call runs on the background thread, since AsyncTask runs doInBackground
            // off the UI thread. Its result is kept for logging.
            returnValue = SendSMS.SMSSender(msgUserName, msgPassword, mAct.msgMsisdn, mAct.msgMesssage, mAct.msgSenderId, mAct.msgFlash);

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // The gateway's reply is only logged; it does not change the order flow.
            ThaliApi.displaySystemLog("msg check" + returnValue);

        }
    }


    //Paytm Gateway

    String mPaymentModeName;

    public void onStartTransaction() {
        // Uses the SDK's production service, so payments started here are charged for real.
        PaytmPGService Service = PaytmPGService.getProductionService();

        Map<String, String> paramMap = new HashMap<String, String>();

        // these are mandatory parameters
        paramMap.put("ORDER_ID", sessionManager.getInvoice());
        paramMap.put("MID", "YOUR_PAYTM_MID");
        paramMap.put("CUST_ID", sessionManager.getSignuUserId());
        paramMap.put("CHANNEL_ID", "WAP");
        paramMap.put("INDUSTRY_TYPE_ID", "Retail109");
        paramMap.put("WEBSITE", "YOUR_PAYTM_WEBSITE");
        // The amount charged is the current totalPrice field, the same value the order dialog
        // showed.
        paramMap.put("TXN_AMOUNT", String.valueOf(totalPrice));
        paramMap.put("THEME", "merchant");
        paramMap.put("EMAIL", sessionManager.getEmail());
        paramMap.put("MOBILE_NO", sessionManager.getMobileNumber());


        PaytmOrder Order = new PaytmOrder(paramMap);
        ThaliApi.displaySystemLog("ParamsPa:-" + paramMap);
        // The SDK gets two server endpoints to call, one to generate the request checksum and one
        // to verify the response.
        PaytmMerchant Merchant = new PaytmMerchant("http://meals.example/api/paytm_android/generateChecksum.php",
                "http://meals.example/api/paytm_android/verifyChecksum.php");

        // The third argument, the certificate, is passed as null.
        Service.initialize(Order, Merchant, null);

        Service.startPaymentTransaction(this, true, true,
                new PaytmPaymentTransactionCallback() {
                    @Override
                    public void someUIErrorOccurred(String inErrorMessage) {
                        // A UI error reopens the payment-choice dialog so the user can pick a
                        // method again.
                        createOrderNowDialog();
                        ThaliApi.displayToast(getApplicationContext(), "Please Check Your Internet...");
                    }

                    @Override
                    public void onTransactionSuccess(Bundle inResponse) {
                            // The success path reads the bank and transaction ids into fields
                            // before submitOrderPaytm, whose getParams posts them as bank_name,
                            // paytm_trans_id and bank_transaction_id.
                            if (NetworkAvailability.isNetworkAvailable(getApplicationContext())) {
                                // After successful transaction this method gets called.
                                // Response bundle contains the merchant response
                                // parameters.
                                Log.e("LOG", "Payment Transaction is successful " + inResponse);

                                String details = inResponse.toString();
                                Log.e("LOG", "string details" + details);
                                BANKNAME = inResponse.getString("BANKNAME");
                                TXNID = inResponse.getString("TXNID");
                                BANKTXNID = inResponse.getString("BANKTXNID");
                                Log.e("LOG", "dteails" + BANKNAME + "\t" + TXNID + "\t" + BANKTXNID + "\t");
                                submitOrderPaytm();
                                rl1.setVisibility(View.GONE);
                            } else {
                                // While offline this calls the callback's own networkNotAvailable,
                                // which checks the network again and reloads the products or shows
                                // a toast.
                                networkNotAvailable();
                            }
                        // This toast is shown after either branch, including when the order could
                        // not be sent because the device was offline.
                        Toast.makeText(getApplicationContext(), "Payment Transaction is successful ", Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onTransactionFailure(String inErrorMessage,
                                                     Bundle inResponse) {
                        // A failed payment keeps the cart and only logs and toasts, so the user
                        // can try again.
                        Log.d("LOG", "Payment Transaction Failed " + inErrorMessage);
                        Toast.makeText(getBaseContext(), "Payment Transaction Failed ", Toast.LENGTH_LONG).show();

                    }

                    @Override
                    public void networkNotAvailable() {
                        // Reloads the product tabs if the device is back online, otherwise it asks
                        // the user to check the connection.
                        if(NetworkAvailability.isNetworkAvailable(getApplicationContext())){
                            callApiForProductDetails();
                        }
                        else{
                            ThaliApi.displayToast(getApplicationContext(), "Please Check Your Internet...");
                        }
                    }

                    @Override
                    public void clientAuthenticationFailed(String inErrorMessage) {
                    }

                    @Override
                    public void onErrorLoadingWebPage(int iniErrorCode,
                                                      String inErrorMessage, String inFailingUrl) {

                    }

                    @Override
                    public void onBackPressedCancelTransaction() {
                        // Leaving the payment page with back empties the cart and moves to
                        // InfoActivity.
                        mDbHelper.clearTable();
                        startActivity(new Intent(MainActivity.this,InfoActivity.class));

                    }

                });
    }

    /**
     * Posts the same order request as submitOrder, but with the gateway's bank details. It has no
     * network check, because the success callback checks before calling it.
     */
    private void submitOrderPaytm() {
        final SessionManager sessionManager = new SessionManager(MainActivity.this);
        pDialog.setMessage("Placing Order ...");
        pDialog.setCancelable(false);
        showDialog();
        StringRequest strReq = new StringRequest(Request.Method.POST, AppConfig.URL_ORDER, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                Log.e("Paytm", "Order Response:" + response.toString());


                // The progress dialog is hidden as soon as any response arrives, before parsing.
                hideDialog();

                try {
                    JSONObject jObj = new JSONObject(response);
                    if(jObj.has("success")) {
                        int success = jObj.getInt("success");
                        if (success == 1) {
                            String orderInvoice = jObj.getJSONObject("user").getString("invoice_number");
                            sessionManager.setInvoicNumber(orderInvoice);
                            System.out.println("invoice"+orderInvoice);
                            Log.e("orderInvoice",orderInvoice);
                            getMessageData(orderInvoice);
                            ThaliApi.displaySystemLog("invoiceNumber:-"+orderInvoice);
                            ThaliApi.displayToast(MainActivity.this, "Order Placed, OrderNo is "+getResources().getString(R.string.order_pre_text)+orderInvoice);
                            // Dismisses the payment-choice dialog that was only hidden when the
                            // payment started, which also hides the overlay through its dismiss
                            // listener.
                            dialog.hide();
                            dialog.dismiss();
                            mDbHelper.clearTable();
                            tvTotalPrice.setText(String.valueOf(0));
                            // As in the cash path, the displayed total is reset and the product
                            // tabs are reloaded after the cart is emptied.
                            callApiForProductDetails();
                            rl1.setVisibility(View.GONE);
                        }
                    }else {
                        String errorMsg = jObj.getString("error_msg");
                        Toast.makeText(getApplicationContext(), errorMsg, Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {

                // On a transport error only a toast is shown. The hidden order dialog and the cart
                // are left as they were.
                Toast.makeText(MainActivity.this, "Error, Please try again", Toast.LENGTH_LONG).show();
                hideDialog();
            }
        }) {

            @Override
            protected Map<String, String> getParams() {
                // Posting parameters to post url
                rs1 = mDbHelper.getData();
                String itemName = "", price = "", quantity = "";
                while (rs1.moveToNext()) {
                    int idItem = rs1.getInt(1);
                    String title = rs1.getString(2);
                    int price1 = rs1.getInt(3);
                    int quant = rs1.getInt(4);
                    if (itemName.isEmpty()) {
                        itemName += title;
                    } else {
                        itemName += "," + title;
                    }
                    if (price.isEmpty()) {
                        price += price1;
                    } else {
                        price += "," + price1;
                    }
                    if (quantity.isEmpty()) {
                        quantity += quant;
                    } else {
                        quantity += "," + quant;
                    }
                }
                Map<String, String> params = new HashMap<String, String>();
                HashMap<String, String> getUserDeliveryDetails = sessionManager.getUserDelivery();
                String name = getUserDeliveryDetails.get("cname");
                String email = getUserDeliveryDetails.get("cemail");
                String mobile = getUserDeliveryDetails.get("cmobile");
                String location = getUserDeliveryDetails.get("clocation");
                String address1 = getUserDeliveryDetails.get("caddress1");
                String address2 = getUserDeliveryDetails.get("caddress2");
                String timing = getUserDeliveryDetails.get("timing");
                String tower = getUserDeliveryDetails.get("tower1");
                String phase = getUserDeliveryDetails.get("phase1");
                params.put("tag", "register");
                params.put("customers_name", name);
                params.put("customer_mobile", mobile);
                params.put("customer_email", email);
                params.put("customer_location", location);

                if (tower != null && !tower.isEmpty()) {
                    params.put("tower", tower);
                }
                else{
                    params.put("tower", "");
                }
                if (phase != null && !phase.isEmpty()) {
                    params.put("phase", phase);
                }
                else{
                    params.put("phase", "");
                }

                params.put("customer_address", address1);
                params.put("address2", address2);
                params.put("deliver_time", timing);
                params.put("order_product_name", itemName);
                params.put("order_product_sku", quantity);
                params.put("payment_mode",mPaymentModeName);
                params.put("order_product_price",price);
                params.put("order_product_subtotal",String.valueOf(totalPrice));
                // The three bank fields come from the values the success callback stored just
                // before this request was queued.
                params.put("bank_name",BANKNAME);
                params.put("paytm_trans_id",TXNID);
                params.put("bank_transaction_id",BANKTXNID);

                Log.i("Params", "Value All" + params);
                return params;
            }


        };

        // Adding request to request queue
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
        // Queued under the same tag as cash orders, so onPause cancels either kind.
        AppController.getInstance().addToRequestQueue(strReq, tag_string_req_order);

    }


    private void showDialog() {
        // The check keeps a second show from running while the dialog is already on screen.
        if (!pDialog.isShowing())
            pDialog.show();
    }

    private void hideDialog() {
        // Exceptions from dismissing are printed rather than thrown, since this also runs from
        // onPause and from network callbacks.
        try {
            if (pDialog != null) {
                if (pDialog.isShowing())
                    pDialog.dismiss();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public void showDialog1() {
        // Shows the loading view with an empty tag. Each product reload calls this once and is
        // paired with hideDialog1.
        mView.show(getSupportFragmentManager(), "");
    }

    private void hideDialog1() {
        try {
            // Errors from dismissing are printed and ignored.
            if (mView != null) {
                mView.dismiss();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }


    public void updateMenu(int position) {
        // Stores the page position that the cart dialog receives when it is opened.
        menuPosition = position;
    }

    /**
     * Static nested task that loads an image from a URL into an ImageView, scaled to the view's
     * measured size. The activity is held explicitly because a static class has no outer instance.
     */
    public static class DownloadImageTask extends AsyncTask<String, String, String> {

        MainActivity MainActivitythali;
        ImageView imageView;
        String url;
        ProgressDialog pd;
        Bitmap bitmap;
        Bitmap tempBmp;

        public DownloadImageTask(MainActivity MainActivitythali,ImageView imageView, String url,Bitmap bmp) {
            this.MainActivitythali = MainActivitythali;
            this.imageView = imageView;
            this.url = url;
            // The bitmap passed in is only kept until onPostExecute replaces it with the scaled
            // result.
            tempBmp=bmp;
        }

        @Override
        protected void onPreExecute() {
            // Builds a cancelable progress dialog with a message.
            pd = new ProgressDialog(MainActivitythali);
            pd.setCancelable(true);
            pd.setMessage("Loading Image...");

        }

        @Override
        protected String doInBackground(String... params) {

            try {
                // Opens the URL's content as a stream and decodes it. Any failure is swallowed,
                // leaving bitmap null.
                URL url1 = new URL(url);
                InputStream is = (InputStream) url1.getContent();
                bitmap=BitmapFactory.decodeStream(is);
                is.close();

            } catch (Exception e) {
            }

            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            // onPostExecute already runs on the UI thread, so the Runnable is executed there at
            // once.
            MainActivitythali.runOnUiThread(new Runnable() {

                public void run() {
                    try {
                        // Scaling to the view's measured size throws if the bitmap is null or the
                        // view has not been measured yet; the catch prints the error and leaves
                        // the view unchanged.
                        tempBmp= Bitmap.createScaledBitmap(bitmap, imageView.getMeasuredWidth(), imageView.getMeasuredHeight(), false);
                        imageView.setImageBitmap(tempBmp);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            });
        }

    }


    @Override
    public void onBackPressed() {
        // Leaving via back cancels any pending SMS-details request, finishes the screen and
        // empties the cart, so the cart does not survive back navigation.
        AppController.getInstance().getRequestQueue().cancelAll(tag_string_get_msg_details);
        finish();
        mDbHelper.clearTable();
    }

    @Override
    protected void onPause() {
        // The progress dialog and the tagged order, thali and message requests are dropped
        // whenever the screen leaves the foreground.
        hideDialog();
        AppController.getInstance().getRequestQueue().cancelAll(tag_string_req_thali);
        AppController.getInstance().getRequestQueue().cancelAll(tag_string_req_order);
        AppController.getInstance().getRequestQueue().cancelAll(tag_string_get_msg_details);
        // super.onPause is called in both branches; the flagged branch also finishes the activity.
        if (isDownloadingThalis) {
            isDownloadingThalis = false;
            super.onPause();
            finish();
        } else {
            super.onPause();
        }
    }

    @Override
    protected void onResume() {
        // The session is recreated so that changes made by other screens, such as logging out or
        // finishing an order, are seen here.
        sessionManager=new SessionManager(this);
        if (sessionManager.getBoolean("loggedin")) {

            // A success value under orderstatus means the order dialog should open. The flag is
            // cleared first so it opens once per success.
            String orderStatus = sessionManager.getValue("orderstatus");
            ThaliApi.displaySystemLog("order status" + orderStatus);
            if (orderStatus.equalsIgnoreCase("success")) {
                sessionManager.setValue("orderstatus", "");
                createOrderNowDialog();
            }
        } else {
            // A session that is no longer logged in closes this screen.
            finish();
        }
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            // The loading view may still be showing when the activity goes away; errors from
            // dismissing it are printed and ignored.
            if (mView != null) {
                mView.dismiss();
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Serves the prebuilt product pages and takes each tab title from the product JSON at the same
     * index. Both lists come from the same loop, so positions line up.
     */
    public static class MyPagerAdapter extends FragmentStatePagerAdapter {

        ArrayList<Fragment> fragmentArrayList;
        private JSONArray jsonArray;

        public MyPagerAdapter(FragmentManager supportFragmentManager, ArrayList<Fragment> fragments, JSONArray categories) {
            super(supportFragmentManager);
            fragmentArrayList = fragments;
            jsonArray = categories;
        }

        @Override
        public Fragment getItem(int pos) {
            System.out.println("getItem" + pos);
            // Returns the fragment built for that position instead of creating a new one, so each
            // page object is the one made in callApiForProductDetails.
            return fragmentArrayList.get(pos);
        }

        @Override
        public int getCount() {
            return fragmentArrayList.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            String pageTitle = "";
            try {
                // Any position without a product_name gives an empty title after printing the
                // exception.
                pageTitle = jsonArray.getJSONObject(position).getString("product_name");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return pageTitle;
        }

        @Override
        public Parcelable saveState() {
            // Returning null means the adapter hands no saved fragment state to the ViewPager.
            return null;
        }
    }

}
