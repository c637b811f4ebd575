/*
 * Runs a two-step password reset: the OTP area checks that the email has at least 5 characters and
 * the mobile at least 10, saves both in SessionManager, opens popup_otp and posts them to
 * FORGOT_PASSWORD. On success the returned regid goes into the static forgorId, getMessageData
 * fetches message settings and starts one SendSMSAsyncTask per entry, and the first submit area is
 * swapped for the final one. The final area checks that the two password fields match and posts
 * the new password with the email to CHANGE_PASSWORD, opening InfoActivity on success. The click
 * handlers and the request bodies share the email and mobile fields, which hold whatever was typed
 * at the most recent click.
 */
package com.zallarex.thali;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.zallarex.thali.DialogBox.popup_otp;
import com.zallarex.thali.api.ThaliApi;
import com.zallarex.thali.app.AppConfig;
import com.zallarex.thali.app.AppController;
import com.zallarex.thali.app.SendSMS;
import com.zallarex.thali.helpers.SessionManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ForgotPassword extends AppCompatActivity {
	/**
	 * One progress dialog is shared by forgotPassword and updatePassword and opened and closed
	 * only through showDialog and hideDialog.
	 */
	ProgressDialog pDialog;
	TextView tvForgotTextView1, tvForgotTextView2, tvForgotTextView3, tvForgotTextView4, tvForgotTextView5, tvForgotTextView6,
			tvForgotTextView7, tvForgotLastTextView7;
	EditText etemailforgot, etmobileforgot, etcomfirmforgot, etpasswordforgot;
	String email, mobile;
	
	/**
	 * These are static, so they are shared by every instance, and each onCreate rebinds them to
	 * the newest views; forgorId is set only by a successful forgot-password response.
	 */
	public static LinearLayout llotpGenerate, ivforgotPassword, llChangePassword, ivforgotLastPassword;
	public static String forgorId;
	
	/**
	 * Each request is queued under its own tag, so it can be picked out in the shared Volley
	 * queue.
	 */
	String tag_string_req_forgot_password = "req_forgot_password";
	String tag_string_get_msg_details = "req_msg_details";
	String tag_string_req_change_password = "req_change_password";
 SessionManager sessionManager;
  /**
   * Filled in by getMessageData's response and read later by SendSMSAsyncTask on a background
   * thread.
   */
  String msgUserName, msgPassword, msgSenderId, msgMesssage, msgFlash, msgMsisdn;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_forgot_password);
		
		getSupportActionBar().hide();
		pDialog = new ProgressDialog(this);
		
		etemailforgot = (EditText) findViewById(R.id.etemailforgot);
		etmobileforgot = (EditText) findViewById(R.id.etmobileforgot);
		
		
		llotpGenerate = (LinearLayout) findViewById(R.id.llotpGenerate);
		ivforgotPassword = (LinearLayout) findViewById(R.id.ivforgotPassword);
		llChangePassword = (LinearLayout) findViewById(R.id.llChangePassword);
		ivforgotLastPassword = (LinearLayout) findViewById(R.id.ivforgotLastPassword);
		
		tvForgotTextView1 = (TextView) findViewById(R.id.tvForgotTextView1);
		tvForgotTextView2 = (TextView) findViewById(R.id.tvForgotTextView2);
		tvForgotTextView3 = (TextView) findViewById(R.id.tvForgotTextView3);
		tvForgotTextView4 = (TextView) findViewById(R.id.tvForgotTextView4);
		tvForgotTextView5 = (TextView) findViewById(R.id.tvForgotTextView5);
		tvForgotTextView6 = (TextView) findViewById(R.id.tvForgotTextView6);
		tvForgotTextView7 = (TextView) findViewById(R.id.tvForgotTextView7);
		tvForgotLastTextView7 = (TextView) findViewById(R.id.tvForgotLastTextView7);
		etpasswordforgot = (EditText) findViewById(R.id.etpasswordforgot);
		etcomfirmforgot = (EditText) findViewById(R.id.etcomfirmforgot);
		
		tvForgotTextView1.setTypeface(ThaliApi.typefaceRobotoCondensed);
		tvForgotTextView2.setTypeface(ThaliApi.typefaceRobotoCondensed);
		tvForgotTextView3.setTypeface(ThaliApi.typefaceRobotoCondensed);
		tvForgotTextView4.setTypeface(ThaliApi.typefaceRobotoCondensed);
		tvForgotTextView5.setTypeface(ThaliApi.typefaceRobotoCondensed);
		tvForgotTextView6.setTypeface(ThaliApi.typefaceRobotoCondensed);
		tvForgotTextView7.setTypeface(ThaliApi.typefaceRobotoCondensed);
		tvForgotLastTextView7.setTypeface(ThaliApi.typefaceRobotoCondensed);
		etpasswordforgot.setTypeface(ThaliApi.typefaceRobotoCondensed);
		etcomfirmforgot.setTypeface(ThaliApi.typefaceRobotoCondensed);
		etemailforgot.setTypeface(ThaliApi.typefaceRobotoCondensed);
		etmobileforgot.setTypeface(ThaliApi.typefaceRobotoCondensed);
		
		
		
		// The change-password area starts hidden.
		llChangePassword.setVisibility(View.GONE);
		// This button only validates and shows toasts, with the same length limits as the OTP
		// button: an email such as "a@b" (3 characters) stops at the first check, and valid input
		// only prompts the user to generate an OTP.
		ivforgotPassword.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				
				
				email = etemailforgot.getText().toString();
				mobile = etmobileforgot.getText().toString();
				
				final String password = etpasswordforgot.getText().toString();
				final String cmfPassword = etcomfirmforgot.getText().toString();
				
				if (email.length() < 5)
					Toast.makeText(getApplicationContext(), "Please Enter Your Valid Email", Toast.LENGTH_SHORT).show();
				else if (mobile.length() < 10)
					Toast.makeText(getApplicationContext(), "Please Enter Your Valid Mobile Number", Toast.LENGTH_SHORT).show();
				else
					Toast.makeText(getApplicationContext(), "Please Click on Generate OTP, ", Toast.LENGTH_LONG).show();
					
			}
		});


			// Final submit: the checks run in order (email, mobile, non-empty password, matching
			// confirmation), and only when all pass is updatePassword called; "abc" against "abd"
			// gives the mismatch toast.
			ivforgotLastPassword.setOnClickListener(new View.OnClickListener() {
			                                                                                           public void onClick(View v) {

				                                                                                           email = etemailforgot.getText().toString();
				                                                                                           mobile = etmobileforgot.getText().toString();

				                                                                                           final String password = etpasswordforgot.getText().toString();
				                                                                                           final String cmfPassword = etcomfirmforgot.getText().toString();

				                                                                                           if (email.length() < 5)
					                                                                                           Toast.makeText(getApplicationContext(), "Please Enter Your Valid Email", Toast.LENGTH_SHORT).show();
				                                                                                           else if (mobile.length() < 10)
					                                                                                           Toast.makeText(getApplicationContext(), "Please Enter Your Valid Mobile Number", Toast.LENGTH_SHORT).show();
				                                                                                           else if (password.length() <= 0) {
					                                                                                           Toast.makeText(getApplicationContext(), "Please enter Password", Toast.LENGTH_LONG).show();
				                                                                                           }
				                                                                                           else if (password.equals(cmfPassword))
					                                                                                           updatePassword(password);
				                                                                                           else
					                                                                                           Toast.makeText(getApplicationContext(), "Passwords do not match", Toast.LENGTH_LONG).show();
			                                                                                           }
		                                                                                           }
		);

		 // Created after the listeners are attached, but before any of them can run, because
		 // clicks are only dispatched after onCreate returns.
		 sessionManager= new SessionManager(this);
		
		llotpGenerate.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				email = etemailforgot.getText().toString();
				mobile = etmobileforgot.getText().toString();
				
				
				// Both values are saved before validation, so invalid input is stored as well.
				sessionManager.setForgotEmail(email);
				sessionManager.setForgotMobile(mobile);

				// A mobile such as "98765" (5 characters) fails the 10-character check, and no
				// request is sent.
				if (email.equals("") || email.length() < 5) {
					Toast.makeText(getApplicationContext(), "Please Enter Your Valid Email", Toast.LENGTH_SHORT).show();
				}
				else if (mobile.equals("") || mobile.length() < 10) {
					Toast.makeText(getApplicationContext(), "Please Enter Your Valid Mobile Number", Toast.LENGTH_SHORT).
							show();
				}
				else {
					
					
					// The OTP dialog is shown at the same moment the request is queued; it does
					// not wait for the server's reply.
					popup_otp flyUpLogin = new popup_otp();
					flyUpLogin.show(getSupportFragmentManager(), "dialog_otp");
					forgotPassword();
				}
			}
		});
	}
	
	/**
	 * Posts email and mobile with tag "forgetpwd"; a reply with success == 1 leads to the SMS step
	 * and the layout swap, and any other reply shows the same fixed toast.
	 */
	private void forgotPassword() {
		pDialog.setMessage("Verify...");
		showDialog();
		
		StringRequest strReq = new StringRequest(Request.Method.POST, AppConfig.FORGOT_PASSWORD, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				// The dialog is hidden before parsing, so it closes even when the JSON is
				// malformed and the catch below only prints a trace.
				hideDialog();
				
				try {
					JSONObject jObj = new JSONObject(response);
					if (jObj.has("success")) {
						int success = jObj.getInt("success");
						
						if (success == 1) {
							JSONObject details = jObj.getJSONObject("user");
							// The registration id is kept for the SMS text; getMessageData runs
							// its own request, so the toast and layout swap below happen without
							// waiting for it.
							forgorId = details.getString("regid");

							getMessageData(forgorId);

							
							
							
							Toast.makeText(getApplicationContext(), "Verify Code on Your Mobile", Toast.LENGTH_LONG).
									show();
							// Hides the first submit area and shows the one that leads to
							// updatePassword.
							ivforgotPassword.setVisibility(View.GONE);
							ivforgotLastPassword.setVisibility(View.VISIBLE);

						}
						else {
							// getString throws if error_msg is missing, and the catch below
							// handles that; the toast text is fixed either way.
							String errorMsg = jObj.getString("error_msg");
							Toast.makeText(getApplicationContext(), "Incorect Mobile number or Email", Toast.LENGTH_LONG)
									.show();
						}
					}
					else {
						Toast.makeText(getApplicationContext(), "Incorect Mobile number or Email", Toast.LENGTH_LONG).
								show();
					}
				}
				catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				Toast.makeText(getApplicationContext(), "Error, Please try again", Toast.LENGTH_LONG).show();
				hideDialog();
			}
		}) {
			// Volley calls this while building the request body, so it sends the email and mobile
			// fields as they are at that moment.
			@Override
			protected Map<String, String> getParams() {
				Map<String, String> params = new HashMap<String, String>();
				params.put("tag", "forgetpwd");
				params.put("email", email);
				params.put("phone", mobile);
				return params;
			}
		};
		
		// Adding request to request queue
		AppController.getInstance().addToRequestQueue(strReq, tag_string_req_forgot_password);
	}
	
	
	/**
	 * Showing the dialog only when it is hidden keeps repeated calls from stacking.
	 */
	private void showDialog() {
		if (!pDialog.isShowing())
			pDialog.show();
	}
	
	/**
	 * The null check and the catch mean a failed dismissal, for example after the window has gone,
	 * only prints a trace.
	 */
	private void hideDialog() {
		try {
			if (pDialog != null && pDialog.isShowing())
				pDialog.dismiss();
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}


	/**
	 * Fetches a JSON array of message settings with GET and, for each element, builds the SMS
	 * fields and starts a send; orderId is the regid from forgotPassword.
	 */
	private void getMessageData(final String orderId) {
		


		

		StringRequest strReq = new StringRequest(Request.Method.GET, AppConfig.URL_MESSAGE, new Response.Listener<String>() {

			@Override
			public void onResponse(String response) {
				try {


					JSONArray cityArr = new JSONArray(response);
					// The response carries SMS gateway credentials, so only its size is printed
					System.out.print("Respose:- " + cityArr.length());
					// Each element overwrites the shared msg fields and starts its own task, and a
					// task reads those fields when it runs, not when it is created.
					for (int i = 0; i < cityArr.length(); i++) {
						JSONObject jObj = cityArr.getJSONObject(i);
						msgUserName = jObj.getString("username");
						msgPassword = jObj.getString("password");
						msgSenderId = jObj.getString("sender_id");
						msgMesssage = jObj.getString("msgforget");

						msgFlash = "0";
						// mobile is at least 10 characters here because of the OTP button's check;
						// for example, "00123456789" keeps "0123456789" and becomes
						// "910123456789".
						msgMsisdn = mobile;
						// Keep the last ten digits and prefix the country code
						msgMsisdn = "91" + msgMsisdn.substring(msgMsisdn.length()-10);

						String textWithOrderId = getResources().getString(R.string.order_pre_text);
						// order_pre_text must contain at least three space-separated words, or
						// text[2] throws; its third word is put before the regid in place of
						// "order_number".
						String text[] = textWithOrderId.split(" ");
						msgMesssage = msgMesssage.replace("order_number", text[2] + orderId);

						new SendSMSAsyncTask(ForgotPassword.this).execute();

					}

				}
				catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				// Shows Volley's message if there is one, or a fixed message otherwise;
				// forgotPassword's listener has already hidden the dialog, so hideDialog does
				// nothing here.
				Log.e("", "Login Error: " + error.getMessage());
				Toast.makeText(getApplicationContext(), error.getMessage() != null ? error.getMessage() : "Error, Please try again", Toast.LENGTH_LONG).show();
				hideDialog();
			}
		}) {

		};

		// Adding request to request queue
		AppController.getInstance().addToRequestQueue(strReq, tag_string_get_msg_details);
	}

	/**
	 * An inner class, so msgUserName and msgPassword are read straight from the enclosing
	 * activity, while the other fields are read through mAct, which is that same activity.
	 */
	class SendSMSAsyncTask extends AsyncTask<Void, Void, Void> {
		ForgotPassword mAct;
		String returnValue;

		SendSMSAsyncTask(ForgotPassword activity) {
			mAct = activity;
		}

		@Override
		protected Void doInBackground(Void... params) {
			// The send runs off the main thread; its result is kept for onPostExecute.
			returnValue = SendSMS.SMSSender(msgUserName, msgPassword, mAct.msgMsisdn, mAct.msgMesssage, mAct.msgSenderId, mAct.msgFlash);
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// Runs on the main thread once the send has finished, and only logs what the sender
			// returned.
			ThaliApi.displaySystemLog("msg check" + returnValue);
		}
	}
	

		/**
		 * Posts tag "changepwd" with the current email and the new password; it sends neither the
		 * OTP nor forgorId.
		 */
		private void updatePassword(final String password) {
			pDialog.setMessage("Change Password ...");
			showDialog();

			StringRequest strReq = new StringRequest(Request.Method.POST, AppConfig.CHANGE_PASSWORD, new Response.Listener<String>() {
				@Override
				public void onResponse(String response) {
					// The dialog is closed before parsing, so a parse failure still leaves the
					// screen usable and shows the toast in the catch.
					hideDialog();

					try {
						JSONObject jObj = new JSONObject(response);
						// A reply without a success key shows nothing.
						if (jObj.has("success")) {
							int success = jObj.getInt("success");

							if (success == 1) {

								Toast.makeText(getApplicationContext(), "Password Changed Successfully", Toast.LENGTH_LONG).show();
								// InfoActivity is started without finishing this screen, so Back
								// returns here.
								Intent in = new Intent(ForgotPassword.this, InfoActivity.class);
								startActivity(in);
							}
							else {
								String errorMsg = jObj.getString("error_msg");
								Toast.makeText(getApplicationContext(), "Could Not Update Password, Please try again later", Toast.
										LENGTH_LONG).show();
							}
						}
					}
					catch (JSONException e) {
						e.printStackTrace();
						Toast.makeText(getApplicationContext(), "Could Not Update Password, Please try again later", Toast.LENGTH_LONG).show();
					}
				}
			}, new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError error) {
					Toast.makeText(getApplicationContext(), "Could Not Update Password, Please try again later", Toast.LENGTH_LONG).show();
					hideDialog();
				}
			}) {
				@Override
				protected Map<String, String> getParams() {
					Map<String, String> params = new HashMap<String, String>();
					params.put("tag", "changepwd");
					params.put("email", email);
					params.put("password", password);
					return params;
				}
			};

			// Adding request to request queue
			AppController.getInstance().addToRequestQueue(strReq, tag_string_req_change_password);
		}


}
