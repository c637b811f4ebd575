/*
 * Fetches the weekly menu for the user's area from the server and shows it as a grid, and
 * swipe-to-refresh reloads it. The area id is read from SessionManager once in onCreate and
 * appended to AppConfig.URL_WEEKLY for every request. A successful response rebuilds arrayList,
 * sets a new AdapterWeeklyMenu and wires item clicks to open TodayMenuDetails with that day's
 * data. Every outcome turns the refresh spinner off, and each offline, empty, malformed or failed
 * case also shows a toast.
 */
package com.zallarex.thali;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.zallarex.thali.Adapters.AdapterWeeklyMenu;
import com.zallarex.thali.Model.ModelWeeklyMenu;
import com.zallarex.thali.api.ThaliApi;
import com.zallarex.thali.app.AppConfig;
import com.zallarex.thali.app.AppController;
import com.zallarex.thali.app.NetworkAvailability;
import com.zallarex.thali.helpers.SessionManager;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WeeklyMenuActivity extends Activity implements SwipeRefreshLayout.OnRefreshListener{
	GridView gridViewWeeklyMenu;
	LinearLayout llBackFromWeeklyMenu;
	String itemDesc;
	int id;
	SessionManager sessionManager;
	ProgressDialog pDialog;
	TextView tvYourOrderText;
	SwipeRefreshLayout RefreshWeeklyMenu;
	String tag_req_weekly = "req_week";
	/**
	 * Shared between the response handler, which clears and refills it, and the click listener,
	 * which reads the clicked day from it at click time.
	 */
	ArrayList<ModelWeeklyMenu> arrayList = new ArrayList<ModelWeeklyMenu>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_weekly_menu);
		sessionManager=new SessionManager(WeeklyMenuActivity.this);
		pDialog=new ProgressDialog(WeeklyMenuActivity.this);
		id=sessionManager.getAreaId();
		ThaliApi.displaySystemLog("hello weeklu menu id"+id);
		gridViewWeeklyMenu=(GridView)findViewById(R.id.gridViewWeeklyMenu);
		llBackFromWeeklyMenu=(LinearLayout)findViewById(R.id.llBackFromWeeklyMenu);
		tvYourOrderText=(TextView)findViewById(R.id.tvYourOrderText);
		RefreshWeeklyMenu=(SwipeRefreshLayout)findViewById(R.id.RefreshWeeklyMenu);

		tvYourOrderText.setTypeface(ThaliApi.typefaceRobotoCondensed);

		llBackFromWeeklyMenu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});


		 // Show the refresh indicator and load the menu once the layout is ready
		RefreshWeeklyMenu.post(new Runnable() {
			@Override
			public void run() {
				RefreshWeeklyMenu.setRefreshing(true);
				setWeeklyMenu();
			}
        });

        // A pull gesture calls onRefresh, which repeats the same request with the same area id.
        RefreshWeeklyMenu.setOnRefreshListener(this);


	}


	 /**
     * Loads the weekly menu for the session's area and shows it in the grid.
     */

	public void setWeeklyMenu()
	{
		// When no network is reported, the request is never built; the else branch only stops the
		// spinner and asks the user to connect.
		if (NetworkAvailability.isNetworkAvailable(WeeklyMenuActivity.this)) {

		System.out.println("\nseesion"+id);
		StringRequest strReq = new StringRequest(Request.Method.GET, AppConfig.URL_WEEKLY+id,
				new Response.Listener<String>() {
					String day;
					String date;

					@Override
					public void onResponse(String response) {
						Log.e("response", "oter" + response);
						// In effect, a body whose trimmed text is the word null means there is no
						// menu for the area and goes to the else branch; any other body is parsed
						// as a JSON array.
						if (response.trim() != null && !response.trim().equals("null") && !response.trim().equalsIgnoreCase("null") && !response.trim().equalsIgnoreCase(null) && !response.trim().equals(null)) {
							Log.e("response", "else" + response);
							try {
								JSONArray ItemDetails = new JSONArray(response);
								System.out.print("Respose ItemDetails:-" + ItemDetails);

								// Clearing first stops a refresh from appending a second copy of
								// the week to the earlier results.
								arrayList.clear();
								for (int i = 0; i < ItemDetails.length(); i++) {

									JSONObject jsonItemDetails = ItemDetails.getJSONObject(i);

									itemDesc = jsonItemDetails.getString("description");
									Log.e("menu", "string" + itemDesc);

									day = jsonItemDetails.getString("days_name");
									date = jsonItemDetails.getString("date_day");
									String dateNew = null;
									String dayNew = null;
									// Short forms for the grid keep the first two characters of
									// the date and the first three of the day name, so Wednesday
									// becomes Wed. A null or empty value leaves the short form
									// null, and a non-empty value must be at least that long.
									if (date != null && date.length() > 0) {

										dateNew = date.substring(0, 2);
									}
									if (day != null && day.length() > 0) {
										dayNew = day.substring(0, 3);
									}

									ModelWeeklyMenu model_mainMenu = new ModelWeeklyMenu(day, date, dayNew, dateNew, itemDesc);
									arrayList.add(model_mainMenu);


								}

								// A fresh adapter is built on each successful load, using the
								// application context rather than the activity.
								AdapterWeeklyMenu adapter_mainMenu = new AdapterWeeklyMenu(WeeklyMenuActivity.this.getApplicationContext(), arrayList);
								gridViewWeeklyMenu.setAdapter(adapter_mainMenu);
								RefreshWeeklyMenu.setRefreshing(false);
								gridViewWeeklyMenu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
											@Override
											public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
												Intent in = new Intent(WeeklyMenuActivity.this, TodayMenuDetails.class);
												in.putExtra("day", arrayList.get(position).getDay());
												in.putExtra("date", arrayList.get(position).getDate());
												// TodayMenuDetails splits this extra on newlines to
												// build its list rows.
												in.putExtra("myenulist", arrayList.get(position).getWeeklyId());
												startActivity(in);
											}
										});



							} catch (JSONException e) {
								// A body that is not a JSON array, or an element missing any of
								// the three keys read above, ends up here with the parser's
								// message.
								e.printStackTrace();
								RefreshWeeklyMenu.setRefreshing(false);
								Toast.makeText(WeeklyMenuActivity.this, "Json error: " + e.getMessage(), Toast.LENGTH_LONG).show();
							}
						} else {
							Log.e("response", "if" + response);
							RefreshWeeklyMenu.setRefreshing(false);
							Toast.makeText(WeeklyMenuActivity.this, "No Weekly Menu.", Toast.LENGTH_SHORT).show();
						}
					}


				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						// Network failures and server errors arrive here; the toast falls back to
						// a fixed text when Volley supplies no message.
						Log.e("", "Error: " + error.getMessage());
						RefreshWeeklyMenu.setRefreshing(false);
						Toast.makeText(WeeklyMenuActivity.this, error.getMessage() != null ? error.getMessage() : "Error, Please try again",
								Toast.LENGTH_LONG).show();
					}
				}) {
		};
		// Each attempt may wait 50000 ms. Because retry rethrows the error at once, a timed-out or
		// failed request is never sent again and goes straight to the error listener.
		RetryPolicy policy = new RetryPolicy() {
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
		};
		strReq.setRetryPolicy(policy);
		// Adding request to request queue
		AppController.getInstance().addToRequestQueue(strReq, tag_req_weekly);
	}else {

		RefreshWeeklyMenu.setRefreshing(false);

		Toast.makeText(WeeklyMenuActivity.this,"Please connect to internet", Toast.LENGTH_LONG).show();

	}

	}

	@Override
	public void onResume()
	{
		super.onResume();

	}
	@Override
	public void onRefresh() {
		setWeeklyMenu();
	}


}
