/*
 * Takes non-empty trimmed feedback and posts it as a form request, together with the name, e-mail
 * and mobile number held by SessionManager, then reads a JSON reply. A success of 1 thanks the
 * user and closes the dialog. Any other value, or a network failure, shows the same retry message
 * and leaves the typed text in place. onCreateView must run first, because it creates the session
 * manager that getParams reads.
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
 * Drawer dialog that sends the user's feedback, with the session's name, e-mail and mobile, to
 * feedback.php.
 */
public class FeedbackDialog extends DialogFragment {
    EditText etFeedback;
    Button btnSubmitFeedback;
    TextView tvFeedbackText;
    SessionManager sessionManager;
    /**
     * Tag under which the request goes into the app-wide Volley queue.
     */
    String tag_string_req_feedback = "submit_feedback";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_feedback, container, false);
        sessionManager = new SessionManager(getActivity());

        tvFeedbackText = (TextView) view.findViewById(R.id.tvFeedbackText);
        etFeedback = (EditText) view.findViewById(R.id.etFeedback);
        btnSubmitFeedback = (Button) view.findViewById(R.id.btnSubmitFeedback);
        tvFeedbackText.setTypeface(ThaliApi.typefaceRobotoCondensed);

        btnSubmitFeedback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimming means feedback made only of spaces is refused as empty.
                String feedback = etFeedback.getText().toString().trim();
                if (feedback.isEmpty()) {
                    Toast.makeText(getActivity(), "Please write your feedback", Toast.LENGTH_LONG).show();
                } else {
                    submitFeedback(feedback);
                }
            }
        });
        return view;
    }

    private void submitFeedback(final String feedback) {
        StringRequest strReq = new StringRequest(Request.Method.POST, AppConfig.URL_SAVE_FEEDBACK, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jObj = new JSONObject(response);
                    // A non-success reply shows a fixed message; no error text from the server is
                    // read.
                    if (jObj.getInt("success") == 1) {
                        Toast.makeText(getActivity(), "Thank you for your feedback", Toast.LENGTH_LONG).show();
                        dismiss();
                    } else {
                        Toast.makeText(getActivity(), "Error Occured, Please try Again", Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    // A reply that is not valid JSON is only logged; no message appears and the
                    // dialog stays open.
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
                // The "tag" field names the action for the server; the three session values are
                // read when Volley builds the body.
                Map<String, String> params = new HashMap<String, String>();
                params.put("tag", "feedback");
                params.put("name", sessionManager.getUserName());
                params.put("email", sessionManager.getEmail());
                params.put("mobile", sessionManager.getMobileNumber());
                params.put("feedback", feedback);
                return params;
            }
        };
        // A 50-second timeout and no retries, so Volley never submits the same feedback twice.
        strReq.setRetryPolicy(new com.android.volley.DefaultRetryPolicy(50000, 0, 1f));
        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(strReq, tag_string_req_feedback);
    }
}
