/*
 * Fetches offers once, from onCreate, with a GET to URL_FIND_OFFERS behind a non-cancelable
 * dialog, builds one OffersModel from each entry's imageLink and shows them through OffersAdapter.
 * If the array is empty, it shows a toast and closes. isGettingOffers marks a request in flight,
 * and onPause uses it, after cancelling by tag_offers, to close the screen when the user leaves
 * mid-load. Each entry's discount is also written to SessionManager.
 */
package com.zallarex.thali;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.zallarex.thali.Adapters.OffersAdapter;
import com.zallarex.thali.Model.OffersModel;
import com.zallarex.thali.api.ThaliApi;
import com.zallarex.thali.app.AppConfig;
import com.zallarex.thali.app.AppController;
import com.zallarex.thali.helpers.SessionManager;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OffersActivity extends AppCompatActivity {
	ListView lvOffers;
	LinearLayout llBackFromOffers;
	TextView tvOffers;
	private ProgressDialog pDialog;
	private boolean isGettingOffers;
	SessionManager sessionManager;
	String tag_offers = "req_offers";


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.offers);

		pDialog = new ProgressDialog(this);
		pDialog.setCancelable(false);
		sessionManager = new SessionManager(this);

		findViewIds();
		findOffers();
	}

	private void findViewIds() {
		llBackFromOffers = (LinearLayout) findViewById(R.id.llBackFromOffers);
		lvOffers = (ListView) findViewById(R.id.lvOffers);
		tvOffers = (TextView) findViewById(R.id.tvOffers);
		tvOffers.setTypeface(ThaliApi.typefaceRobotoCondensed);

		setClickListeners();
	}

	private void setClickListeners() {
		llBackFromOffers.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	private void findOffers() {
		pDialog.setMessage("Searching...");
		showDialog();

		// Set before queueing and cleared in both the success and the error listener, so it is
		// true only while the request is pending.
		isGettingOffers = true;

		StringRequest strReq = new StringRequest(Request.Method.GET, AppConfig.URL_FIND_OFFERS, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {

				isGettingOffers = false;
				hideDialog();

				ArrayList<OffersModel> offerModelsList = new ArrayList<>();

				System.out.print("Respose:- " + response);

				try {
					// Any required key missing from an entry throws JSONException, which drops the
					// whole list and shows the error toast.
					JSONArray cityArr = new JSONArray(response);

					for (int i = 0; i < cityArr.length(); i++) {
						JSONObject jsonObject = cityArr.getJSONObject(i);

						String promo_name = jsonObject.getString("promo_name");
						String promoID = jsonObject.getString("description");
						// optString gives "" for a missing imageLink instead of throwing, so only
						// this key is optional.
						String promoImageLink = jsonObject.optString("imageLink");
						String expiryDate = jsonObject.getString("endDate");
						String expiryMonth = jsonObject.getString("endMonth");
						String expiryYear = jsonObject.getString("endYear");

						String discount = jsonObject.getString("discount");

						// Written once per entry, so the last entry wins: discounts of 10 then 20
						// leave 20 stored.
						sessionManager.setDiscount(discount);

						ThaliApi.displaySystemLog("offer"+sessionManager.getDiscount());

						String expiry = null;

						if (!promo_name.equalsIgnoreCase("FIRST-THALI")) {
							expiry = "Expiry Date\n" + expiryDate + "/" + expiryMonth + "/" + expiryYear;
						}

						OffersModel offerModel = new OffersModel(promoImageLink);

						offerModelsList.add(offerModel);
					}

					// An empty array counts as no offers, and the activity finishes after the
					// toast.
					if (offerModelsList.size() > 0) {
						OffersAdapter ordersAdapter = new OffersAdapter(OffersActivity.this, offerModelsList);
						lvOffers.setAdapter(ordersAdapter);
					}
					else {
						lvOffers.setVisibility(View.GONE);
						Toast.makeText(OffersActivity.this, "No Offer Found", Toast.LENGTH_LONG).show();
						finish();
					}
				}
				catch (JSONException e) {
					e.printStackTrace();
					Toast.makeText(getApplicationContext(), "Error Occured, Please try Again", Toast.LENGTH_LONG).show();
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				Toast.makeText(getApplicationContext(), "Error Occured, Please try Again", Toast.LENGTH_LONG).show();
				hideDialog();
				isGettingOffers = false;
			}
		}) {


		};

		// Adding request to request queue
		AppController.getInstance().addToRequestQueue(strReq, tag_offers);
	}

	/**
	 * Showing the dialog only when it is hidden avoids a second show on the same dialog.
	 */
	private void showDialog() {
		if (!pDialog.isShowing())
			pDialog.show();
	}

	private void hideDialog() {
		if (pDialog.isShowing())
			pDialog.dismiss();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}

	/**
	 * The dialog is dismissed and the tagged request cancelled, so Volley does not deliver a
	 * response to a paused screen; if loading was still in progress, the screen finishes, because
	 * a cancelled request would never fill the list.
	 */
	@Override
	protected void onPause() {

		hideDialog();
		AppController.getInstance().getRequestQueue().cancelAll(tag_offers);

		if (isGettingOffers) {
			super.onPause();
			finish();
		}
		else {
			super.onPause();
		}
	}
}
