/*
 * Lists the signed-in user's orders and lets a caller cancel one. On creation it posts a refresh
 * that sends the stored email and mobile number to the orders endpoint through the shared Volley
 * queue. It parses the returned array into OrderModel rows and shows them through OrdersAdapter.
 * cancelOrder posts a cancel request, and its response is parsed the same way to rebuild the list.
 * A static INSTANCE exposes the activity to outside callers. Both requests carry tags so that
 * onPause can drop them. The isGettingAllOrders flag decides whether pausing also closes the
 * screen.
 */
package com.zallarex.thali.NavigationActivity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.zallarex.thali.Adapters.OrdersAdapter;
import com.zallarex.thali.Model.OrderModel;
import com.zallarex.thali.R;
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

public class AllOrderActivity extends AppCompatActivity implements SwipeRefreshLayout.OnRefreshListener {
    /**
     * Set in onCreate and returned by getInstance; it points at the most recently created
     * instance.
     */
    private static AllOrderActivity INSTANCE;
    ListView listViewOrders;
    LinearLayout llBackFromAllOrders;
    private ProgressDialog pDialog;
    TextView tvYourOrderText;
    SessionManager sessionManager;
    /**
     * Tags on queued requests, so onPause can cancel each kind with cancelAll.
     */
    String tag_string_req_cancel_order = "cancel_order";
    String tag_string_req_all_orders = "req_get_orders";
    SwipeRefreshLayout RefreshOrder;

    /**
     * True from the moment the orders request is queued until its response or error arrives;
     * onPause reads it.
     */
    boolean isGettingAllOrders;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_order);
        INSTANCE = this;
        // One non-cancelable dialog is reused for every cancel request.
        pDialog = new ProgressDialog(this);
        pDialog.setCancelable(false);
        sessionManager = new SessionManager(this);

        findViewIds();
        setClickListeners();
        setTypeFaces();

        ThaliApi.displaySystemLog("OrderEmail" + sessionManager.getEmail());
        ThaliApi.displaySystemLog("OrderMobile" + sessionManager.getMobileNumber());

        // Posting defers the call until the view is attached, so the refresh indicator shows while
        // the first load runs.
        RefreshOrder.post(new Runnable() {
                              @Override
                              public void run() {
                                  RefreshOrder.setRefreshing(true);

                                  findAllOrders(sessionManager.getEmail(), sessionManager.getMobileNumber());
                              }
                          }
        );
        // Later swipe-downs go to onRefresh, which repeats the same request.
        RefreshOrder.setOnRefreshListener(this);
    }

    private void findViewIds() {
        llBackFromAllOrders = (LinearLayout) findViewById(R.id.llBackFromAllOrders);
        listViewOrders = (ListView) findViewById(R.id.listViewOrders);
        tvYourOrderText = (TextView) findViewById(R.id.tvYourOrderText);
        RefreshOrder = (SwipeRefreshLayout)findViewById(R.id.RefreshOrder);
    }



    /**
     * Fetches orders for the given email and mobile. With no network, it stops the spinner and
     * shows a toast. Otherwise it queues a POST whose parameters come from getParams below.
     */
    private void findAllOrders(final String email, final String mobile) {
        if (NetworkAvailability.isNetworkAvailable(AllOrderActivity.this)) {
            isGettingAllOrders=true;
            StringRequest strReq = new StringRequest(Request.Method.POST,
                    AppConfig.URL_FIND_ORDERS, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    // Cleared first so onPause no longer treats the screen as loading, even if
                    // parsing fails.
                    isGettingAllOrders = false;

                    ArrayList<OrderModel> orderModelsList = new ArrayList<>();

                    try {
                        JSONObject jObj = new JSONObject(response);
                        // Only a response containing "success" with value 1 builds a list; one
                        // without "success" goes to the error branch.
                        if (jObj.has("success")) {
                            int success = jObj.getInt("success");
                            if (success == 1) {
                                // Each element of the "user" array becomes one order row.
                                JSONArray areaArr = jObj.getJSONArray("user");
                                for (int i = 0; i < areaArr.length(); i++) {
                                    JSONObject jsonArea = areaArr.getJSONObject(i);
                                    // The value is discarded, but getString throws JSONException
                                    // if the key is missing, which sends control to the catch
                                    // below.
                                    jsonArea.getString("order_id");
                                    String orderInvoice = jsonArea.getString("invoice_number");
                                    String amount = jsonArea.getString("order_product_subtotal");
                                    String quantity = jsonArea.getString("order_product_quantity");
                                    String address11 = jsonArea.getString("customer_address");
                                    jsonArea.getString("address2");
                                    String location = jsonArea.getString("customer_location");
                                    String tower = jsonArea.getString("tower_pha_block");
                                    String status = jsonArea.getString("order_state");
                                    String order_date = jsonArea.getString("order_date");
                                    // Joins three fields with commas, e.g. "12 Main St", "Tower
                                    // B", "Sector 5" gives "12 Main St, Tower B, Sector 5".
                                    String shippingAddress = address11 + ", " + tower + ", " + location;

                                    // The subtotal must be a whole-number string such as "250".
                                    // For "250.00", parseInt throws NumberFormatException, which
                                    // the JSONException catch does not cover.
                                    OrderModel orderModel = new OrderModel(orderInvoice, Integer.parseInt(amount), shippingAddress, order_date, quantity, status);
                                    orderModelsList.add(orderModel);
                                }

                                // A fresh adapter replaces the previous one on each successful
                                // load.
                                if (orderModelsList.size() > 0) {
                                    listViewOrders.setVisibility(View.VISIBLE);
                                    OrdersAdapter ordersAdapter = new OrdersAdapter(AllOrderActivity.this, orderModelsList);
                                    listViewOrders.setAdapter(ordersAdapter);
                                    RefreshOrder.setRefreshing(false);
                                } else {
                                    // An empty array hides the list, shows a toast and closes the
                                    // activity.
                                    listViewOrders.setVisibility(View.GONE);

                                    Toast.makeText(AllOrderActivity.this, "No Order Found", Toast.LENGTH_LONG).show();
                                    finish();

                                    RefreshOrder.setRefreshing(false);
                                }

                            }
                        } else {
                            // Reads error_msg without showing it; if the key is absent, getString
                            // throws and the catch stops the spinner instead.
                            jObj.getString("error_msg");
                            RefreshOrder.setRefreshing(false);
                            Toast.makeText(getApplicationContext(),"Place your Order First.", Toast.LENGTH_LONG).show();
                        }
                    } catch (JSONException e) {
                        // JSON error
                        RefreshOrder.setRefreshing(false);
                        // Parse failures only stop the spinner and log the stack trace; the
                        // previous list, if any, stays on screen.
                        e.printStackTrace();
                    }

                }
            }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    // Network or server failures clear the loading flag and stop the spinner with
                    // no message.
                    isGettingAllOrders=false;
                    RefreshOrder.setRefreshing(false);
                }
            }) {

                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("tag", "getorder");
                    params.put("customer_email", email);
                    params.put("customer_mobile", mobile);
                    return params;
                }

            };
            // Each attempt may take 50000 ms. retry() rethrows the error, so Volley never makes a
            // second attempt and the first timeout goes straight to onErrorResponse.
            strReq.setRetryPolicy(new com.android.volley.RetryPolicy() {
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
            AppController.getInstance().addToRequestQueue(strReq, tag_string_req_all_orders);
        } else {
            RefreshOrder.setRefreshing(false);
            Toast.makeText(AllOrderActivity.this, "Please connect to internet", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Asks the server to cancel the order with the given invoice number. It expects the same order
     * array back as findAllOrders and rebuilds the list from it. The progress dialog blocks input
     * until a response or error arrives.
     */
    public void cancelOrder(final String orderNo) {
        if (NetworkAvailability.isNetworkAvailable(AllOrderActivity.this)) {

            pDialog.setMessage("Cancelling ...");
            pDialog.setCancelable(false);
            pDialog.show();
            final StringRequest cancelReq = new StringRequest(Request.Method.POST,
                    AppConfig.CANCEL_ORDERS, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    System.out.println("orderid"+orderNo);
                    // hide() keeps the dialog object for reuse; onPause hides it too.
                    pDialog.hide();
                    ArrayList<OrderModel> orderModelsList = new ArrayList<>();

                    try {
                        JSONObject jObj = new JSONObject(response);
                        if (jObj.has("success")) {
                            int success = jObj.getInt("success");
                            if (success == 1) {

                                JSONArray areaArr = jObj.getJSONArray("user");
                                for (int i = 0; i < areaArr.length(); i++) {
                                    JSONObject jsonArea = areaArr.getJSONObject(i);
                                    jsonArea.getString("order_id");
                                    String orderInvoice = jsonArea.getString("invoice_number");
                                    String amount = jsonArea.getString("order_product_subtotal");
                                    String quantity= jsonArea.getString("order_product_quantity");
                                    String address11 = jsonArea.getString("customer_address");
                                    jsonArea.getString("address2");
                                    String location = jsonArea.getString("customer_location");
                                    String tower = jsonArea.getString("tower_pha_block");
                                    String status = jsonArea.getString("order_state");
                                    String order_date = jsonArea.getString("order_date");
                                    String shippingAddress=address11+", "+tower+", "+location;

                                    OrderModel orderModel = new OrderModel(orderInvoice, Integer.parseInt(amount), shippingAddress, order_date, quantity, status);
                                    orderModelsList.add(orderModel);
                                }

                                // Unlike the load path, this branch does not set the list visible
                                // again.
                                if (orderModelsList.size() > 0) {
                                    OrdersAdapter ordersAdapter = new OrdersAdapter(AllOrderActivity.this, orderModelsList);
                                    listViewOrders.setAdapter(ordersAdapter);
                                } else {
                                    // If no orders remain, the list is hidden but the screen stays
                                    // open.
                                    listViewOrders.setVisibility(View.GONE);
                                    Toast.makeText(AllOrderActivity.this, "No Order Found", Toast.LENGTH_LONG).show();
                                }

                            }
                        } else {
                            // A response without "success" must carry error_msg, which is shown to
                            // the user.
                            String errorMsg = jObj.getString("error_msg");
                            Toast.makeText(getApplicationContext(),
                                    errorMsg, Toast.LENGTH_LONG).show();
                        }
                    } catch (JSONException e) {
                        // JSON error
                        e.printStackTrace();
                        Toast.makeText(getApplicationContext(), "Json error: " + e.getMessage(), Toast.LENGTH_LONG).show();
                    }

                }
            }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    // Failures only log and hide the dialog; the list is left unchanged.
                    Log.e("", "Login Error: " + error.getMessage());
                    pDialog.hide();
                }
            }) {

                @Override
                protected Map<String, String> getParams() {

                    Map<String, String> params = new HashMap<String, String>();
                    params.put("tag", "cancelorder");
                    // The email is read from the session when Volley builds the body, not when
                    // cancelOrder is called.
                    params.put("customer_email", sessionManager.getEmail());
                    params.put("invoice_number", orderNo);
                    // The state is always sent as the literal "3", together with the invoice
                    // number.
                    params.put("order_state", "3");

                    return params;
                }
            };
            // Same single-attempt, 50000 ms policy as the orders request.
            cancelReq.setRetryPolicy(new com.android.volley.RetryPolicy() {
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
            AppController.getInstance().addToRequestQueue(cancelReq, tag_string_req_cancel_order);
        } else {
            Toast.makeText(AllOrderActivity.this, "Please connect to internet", Toast.LENGTH_LONG).show();
        }




    }

    /**
     * Returns null until an instance has run onCreate.
     */
    public static AllOrderActivity getInstance() {
        return INSTANCE;
    }

    public void setTypeFaces() {
        tvYourOrderText.setTypeface(ThaliApi.typefaceRobotoLight);
    }

    public void setClickListeners() {
        llBackFromAllOrders.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    protected void onPause() {
        // The dialog is hidden so it does not stay over the screen after the activity pauses.
        pDialog.hide();

        // Cancelling by tag stops Volley from delivering responses from either request after the
        // pause.
        AppController.getInstance().getRequestQueue().cancelAll(tag_string_req_all_orders);
        AppController.getInstance().getRequestQueue().cancelAll(tag_string_req_cancel_order);
        // If the order list was still loading, the cancelled request would never finish. In that
        // case the screen is closed and the flag reset.
        if(isGettingAllOrders){
            super.onPause();
            finish();
            isGettingAllOrders = false;
        }
        else {
            super.onPause();
        }

    }
    /**
     * Swipe-to-refresh repeats the full load using the current session email and mobile number.
     */
    @Override
    public void onRefresh() {

        findAllOrders(sessionManager.getEmail(), sessionManager.getMobileNumber());
    }
}
