/*
 * Inflates content_profile, then creates a ProgressDialog that back presses and outside touches
 * cannot dismiss, and a SessionManager for this activity.
 */
package com.zallarex.thali;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zallarex.thali.helpers.SessionManager;

public class ProfileActivity extends AppCompatActivity {
	TextView tvUserName, tvMobileNumber, tvEmailId, tvLocation;
	LinearLayout llFeedback, llYourOrder, llOffers, llHelp, llWallet, llEditPassword, llBackFromProfile;
	ImageView ivBackFromProfile;

	/**
	 * A public constant with the value 1.
	 */
	public static final int PICK_IMAGE = 1;

	private ProgressDialog pDialog;

	SessionManager sessionManager;

	RelativeLayout rlProfileImage;

	Button btnLogout;

	String tag_string_req_update_password = "upadate_password";
	String tag_string_req_feedback = "submit_feedback";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.content_profile);

		pDialog = new ProgressDialog(this);
		// With cancel turned off, only code can close this dialog.
		pDialog.setCancelable(false);

		sessionManager = new SessionManager(this);
	}
}
