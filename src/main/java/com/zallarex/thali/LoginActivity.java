/*
 * Signs a user in against one of two login endpoints. onCreate wires the fields, the fonts and a
 * single progress dialog. A tap on the login button checks that both trimmed fields are non-empty
 * and passes them to checkLogin, which posts a Volley request and, on success 1, hands the
 * returned user object to saveUser before finishing. The dialog is shown for each request and
 * hidden in both the response and the error callback; onDestroy dismisses it and drops the
 * reference, which is why both callbacks test it for null first.
 */
package com.zallarex.thali;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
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
 * Log in with an e-mail address or a mobile number (digits only) and the password. On success the
 * session is filled and the activity finishes, so the caller shows its location part.
 */
public class LoginActivity extends AppCompatActivity implements View.OnClickListener {

    EditText etLoginId, etLoginPassword;
    Button btnLogin;
    TextView tvForgotPassword;
    SessionManager sessionManager;
    private ProgressDialog pDialog;

    /**
     * Volley tag for this screen's requests; AppController.addToRequestQueue sets it on each
     * request, so they can be found together by tag, for example with cancelAll.
     */
    String tag_string_req_login = "req_login";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        sessionManager = new SessionManager(this);
        pDialog = new ProgressDialog(this);
        // Not cancellable, so the user cannot back out of the dialog while a login is pending;
        // only the two callbacks hide it.
        pDialog.setCancelable(false);

        etLoginId = (EditText) findViewById(R.id.etLoginId);
        etLoginPassword = (EditText) findViewById(R.id.etLoginPassword);
        btnLogin = (Button) findViewById(R.id.btnLogin);
        tvForgotPassword = (TextView) findViewById(R.id.tvForgotPassword);

        // The font is a static field on ThaliApi that is loaded elsewhere; this screen only reads
        // it.
        etLoginId.setTypeface(ThaliApi.typefaceRobotoCondensed);
        etLoginPassword.setTypeface(ThaliApi.typefaceRobotoCondensed);
        btnLogin.setTypeface(ThaliApi.typefaceRobotoCondensed);
        tvForgotPassword.setTypeface(ThaliApi.typefaceRobotoCondensed);

        btnLogin.setOnClickListener(this);
        tvForgotPassword.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnLogin:
                // Both values are trimmed, so a field holding only spaces counts as empty, and a
                // password with leading or trailing spaces is sent without them.
                String loginId = etLoginId.getText().toString().trim();
                String password = etLoginPassword.getText().toString().trim();
                if (loginId.isEmpty() || password.isEmpty()) {
                    Toast.makeText(this, "Please enter your email or mobile number and password", Toast.LENGTH_SHORT).show();
                } else {
                    checkLogin(loginId, password);
                }
                break;
            case R.id.tvForgotPassword:
                startActivity(new Intent(this, ForgotPassword.class));
                break;
        }
    }

    private void checkLogin(final String loginId, final String password) {
        final boolean isMobile = TextUtils.isDigitsOnly(loginId);

        pDialog.setMessage("Logging in ...");
        pDialog.show();

        StringRequest strReq = new StringRequest(Request.Method.POST,
                isMobile ? AppConfig.URL_LOGIN_MOBILE : AppConfig.URL_LOGIN_EMAIL, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                // The answer can arrive after onDestroy has set pDialog to null, so it is checked
                // before it is touched.
                if (pDialog != null && pDialog.isShowing())
                    pDialog.hide();
                try {
                    JSONObject jObj = new JSONObject(response);
                    // getInt throws JSONException when success is missing or not a number, and so
                    // does a body that is not JSON at all; both cases end in the catch below.
                    if (jObj.getInt("success") == 1) {
                        // The session is filled before finish(), so the screen that resumes next
                        // already sees the user as logged in.
                        saveUser(sessionManager, jObj.getJSONObject("user"));

                        Toast.makeText(LoginActivity.this, "Logged In Successfully", Toast.LENGTH_SHORT).show();
                        finish();
                    } else {
                        // On refusal the server's own error_msg is shown; if that key is missing,
                        // getString throws and the generic toast appears instead.
                        Toast.makeText(LoginActivity.this, jObj.getString("error_msg"), Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(LoginActivity.this, "Error, Please try again", Toast.LENGTH_SHORT).show();
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("", "Login Error: " + error.getMessage());
                Toast.makeText(LoginActivity.this, "Error, Please try again", Toast.LENGTH_SHORT).show();
                if (pDialog != null && pDialog.isShowing())
                    pDialog.hide();
            }
        }) {

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("tag", "login");
                params.put(isMobile ? "phone" : "email", loginId);
                params.put("password", password);
                return params;
            }
        };

        // 50 s timeout, no retries and a backoff multiplier of 1: a slow server gets one long
        // attempt, and a login is never posted twice.
        strReq.setRetryPolicy(new DefaultRetryPolicy(50 * 1000, 0, 1f));
        AppController.getInstance().addToRequestQueue(strReq, tag_string_req_login);
    }

    /**
     * Fills the session from the "user" object that login and signup answer with.
     */
    static void saveUser(SessionManager sessionManager, JSONObject user) throws JSONException {
        // Shared with SignupActivity. getString throws JSONException for any missing key among
        // username, email, phone, ran_no and first_thali; both callers catch it and show their
        // generic error toast.
        sessionManager.setLoggedIn(true);
        sessionManager.setUserName(user.getString("username"));
        sessionManager.setEmail(user.getString("email"));
        sessionManager.setMobileNumber(user.getString("phone"));
        sessionManager.setRegIdMain(user.getString("ran_no"));
        sessionManager.setThaliFirst(user.getString("first_thali"));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // dismiss releases the dialog's window together with the activity, and the null that
        // follows is what the callbacks' checks rely on.
        if (pDialog != null) {
            pDialog.dismiss();
            pDialog = null;
        }
    }
}
