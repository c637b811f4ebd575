/*
 * Registers a new account and logs it in at once. The button's listener trims all four fields and
 * calls registerUser, which shows the progress dialog and posts the form to URL_REGISTER through
 * the shared Volley queue. An answer with success 1 fills the session through
 * LoginActivity.saveUser, the same mapping login uses, and then finishes; any other answer shows
 * the server's error_msg. The dialog lives as long as the activity, and onDestroy sets it to null,
 * so both callbacks check it before hiding it.
 */
package com.zallarex.thali;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.zallarex.thali.api.ThaliApi;
import com.zallarex.thali.app.AppConfig;
import com.zallarex.thali.app.AppController;
import com.zallarex.thali.helpers.SessionManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Create an account with name, e-mail, mobile number and password through signup.php; the server's
 * message is shown when it refuses. On success the session is filled and the activity finishes, so
 * the caller shows its location part.
 */
public class SignupActivity extends AppCompatActivity {

    EditText etSignupName, etSignupEmail, etSignupMobile, etSignupPassword;
    Button btnSignup;
    SessionManager sessionManager;
    private ProgressDialog pDialog;

    /**
     * Volley tag set on this screen's requests by AppController.addToRequestQueue.
     */
    String tag_string_req_signup = "req_signup";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signup);

        sessionManager = new SessionManager(this);
        pDialog = new ProgressDialog(this);
        // Not cancellable, so the user cannot leave the dialog while registration is pending; only
        // the callbacks hide it.
        pDialog.setCancelable(false);

        etSignupName = (EditText) findViewById(R.id.etSignupName);
        etSignupEmail = (EditText) findViewById(R.id.etSignupEmail);
        etSignupMobile = (EditText) findViewById(R.id.etSignupMobile);
        etSignupPassword = (EditText) findViewById(R.id.etSignupPassword);
        btnSignup = (Button) findViewById(R.id.btnSignup);

        etSignupName.setTypeface(ThaliApi.typefaceRobotoCondensed);
        etSignupEmail.setTypeface(ThaliApi.typefaceRobotoCondensed);
        etSignupMobile.setTypeface(ThaliApi.typefaceRobotoCondensed);
        etSignupPassword.setTypeface(ThaliApi.typefaceRobotoCondensed);
        btnSignup.setTypeface(ThaliApi.typefaceRobotoCondensed);

        btnSignup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The fields are trimmed but not checked here. Empty values are posted as empty
                // strings, and the server's answer decides the outcome.
                registerUser(etSignupName.getText().toString().trim(), etSignupEmail.getText().toString().trim(),
                        etSignupMobile.getText().toString().trim(), etSignupPassword.getText().toString().trim());
            }
        });
    }

    private void registerUser(final String name, final String email, final String mobile, final String password) {
        pDialog.setMessage("Registering...");
        pDialog.show();

        StringRequest strReq = new StringRequest(Request.Method.POST, AppConfig.URL_REGISTER, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                // onDestroy may already have set pDialog to null by the time the answer arrives.
                if (pDialog != null && pDialog.isShowing())
                    pDialog.hide();
                try {
                    JSONObject jObj = new JSONObject(response);
                    // A body that is not JSON, or one that lacks success, throws and lands in the
                    // catch with the generic toast.
                    if (jObj.getInt("success") == 1) {
                        // Uses the same user mapping as login, so a signup leaves the session
                        // exactly as a login with the same account would.
                        LoginActivity.saveUser(sessionManager, jObj.getJSONObject("user"));

                        Toast.makeText(SignupActivity.this, "Registered Successfully", Toast.LENGTH_SHORT).show();
                        finish();
                    } else {
                        // If error_msg is missing, getString throws and the catch shows the
                        // generic toast instead.
                        Toast.makeText(SignupActivity.this, jObj.getString("error_msg"), Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(SignupActivity.this, "Error, Please try again", Toast.LENGTH_SHORT).show();
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // Network failures, timeouts and non-2xx statuses come here rather than to
                // onResponse, and the dialog is hidden here as well.
                Log.e("", "Registration Error: " + error.getMessage());
                Toast.makeText(SignupActivity.this, "Problem Registering User, Please try Again", Toast.LENGTH_LONG).show();
                if (pDialog != null && pDialog.isShowing())
                    pDialog.hide();
            }
        }) {

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("tag", "signup");
                params.put("username", name);
                params.put("email", email);
                params.put("phone", mobile);
                params.put("password", password);
                params.put("user_addr", "");
                params.put("verificationCode", "123");
                return params;
            }
        };

        // 50 s timeout and no retries, so one slow attempt never creates the account twice.
        strReq.setRetryPolicy(new DefaultRetryPolicy(50 * 1000, 0, 1f));
        AppController.getInstance().addToRequestQueue(strReq, tag_string_req_signup);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // dismiss releases the dialog's window with the activity; the callbacks rely on the null
        // that follows.
        if (pDialog != null) {
            pDialog.dismiss();
            pDialog = null;
        }
    }
}
