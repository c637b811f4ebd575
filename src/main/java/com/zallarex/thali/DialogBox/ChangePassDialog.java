/*
 * Checks that both typed passwords are present and equal, then posts the new password with the
 * session's e-mail as a form request and parses a JSON reply. A success of 1 closes the dialog,
 * while any other value shows the server's error_msg. A network failure shows a generic retry
 * message. The session manager is created in onCreateView and read later by getParams, so the view
 * must exist before a request is sent.
 */
package com.zallarex.thali.DialogBox;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.zallarex.thali.R;
import com.zallarex.thali.api.ThaliApi;
import com.zallarex.thali.app.AppConfig;
import com.zallarex.thali.app.AppController;
import com.zallarex.thali.helpers.SessionManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Drawer dialog that sets a new password for the session's e-mail through changepwd.php.
 */
public class ChangePassDialog extends DialogFragment {
    EditText etNewPassword, etConfirmPassword;
    Button btnChangePassword;
    TextView tvChangePasswordText;
    SessionManager sessionManager;
    /**
     * Tag under which the request goes into the app-wide Volley queue.
     */
    String tag_string_req_update_password = "upadate_password";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_change_password, container, false);
        sessionManager = new SessionManager(getActivity());

        tvChangePasswordText = (TextView) view.findViewById(R.id.tvChangePasswordText);
        etNewPassword = (EditText) view.findViewById(R.id.etNewPassword);
        etConfirmPassword = (EditText) view.findViewById(R.id.etConfirmPassword);
        btnChangePassword = (Button) view.findViewById(R.id.btnChangePassword);
        tvChangePasswordText.setTypeface(ThaliApi.typefaceRobotoCondensed);

        btnChangePassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both fields are trimmed, so surrounding spaces are never part of the password
                // sent and a field holding only spaces counts as empty.
                String password = etNewPassword.getText().toString().trim();
                String confirmPassword = etConfirmPassword.getText().toString().trim();
                // The empty check comes before the match check, so two blank fields give the
                // "enter twice" message rather than a mismatch.
                if (password.isEmpty() || confirmPassword.isEmpty()) {
                    Toast.makeText(getActivity(), "Please enter the new password twice", Toast.LENGTH_LONG).show();
                } else if (!password.equals(confirmPassword)) {
                    Toast.makeText(getActivity(), "Passwords do not match", Toast.LENGTH_LONG).show();
                } else {
                    updatePassword(password);
                }
            }
        });
        return view;
    }

    private void updatePassword(final String password) {
        StringRequest strReq = new StringRequest(Request.Method.POST, AppConfig.CHANGE_PASSWORD, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jObj = new JSONObject(response);
                    // getInt throws JSONException when "success" is missing, which ends in the
                    // catch below.
                    if (jObj.getInt("success") == 1) {
                        Toast.makeText(getActivity(), "Password Changed Successfully", Toast.LENGTH_LONG).show();
                        dismiss();
                    } else {
                        Toast.makeText(getActivity(), jObj.getString("error_msg"), Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    // A reply that is not valid JSON is only logged; the dialog stays open with no
                    // message shown.
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(getActivity(), "Error Occured, Please try Again", Toast.LENGTH_LONG).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("tag", "changepwd");
                params.put("email", sessionManager.getEmail());
                params.put("password", password);
                return params;
            }
        };
        // A 50-second timeout, zero retries and a backoff multiplier of 1 mean Volley never sends
        // the change a second time.
        strReq.setRetryPolicy(new com.android.volley.DefaultRetryPolicy(50000, 0, 1f));
        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(strReq, tag_string_req_update_password);
    }
}
