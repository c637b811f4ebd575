/*
 * Shows a titleless dialog where the user types the code; a click compares the trimmed text with
 * the static ForgotPassword.forgorId. On a match it makes the static
 * ForgotPassword.llChangePassword visible and closes. Otherwise it stays open for another try.
 * ForgotPassword must have set both statics before this dialog is shown.
 */
package com.zallarex.thali.DialogBox;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.zallarex.thali.ForgotPassword;
import com.zallarex.thali.R;
import com.zallarex.thali.api.ThaliApi;

/**
 * The OTP dialog of ForgotPassword: the code typed here is checked against ForgotPassword.forgorId,
 * and the right one opens the new-password part.
 */
public class popup_otp extends DialogFragment {

    EditText etOtp;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style has to be set before the dialog is created, which happens after onCreate but
        // before the view is built.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.customDialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.popup_otp, container, false);
        etOtp = (EditText) view.findViewById(R.id.etOtp);
        Button btnVerifyOtp = (Button) view.findViewById(R.id.btnVerifyOtp);
        etOtp.setTypeface(ThaliApi.typefaceRobotoCondensed);
        btnVerifyOtp.setTypeface(ThaliApi.typefaceRobotoCondensed);

        btnVerifyOtp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String otp = etOtp.getText().toString().trim();
                // An exact, case-sensitive String match; if forgorId is null, every attempt is
                // reported wrong.
                if (otp.equals(ForgotPassword.forgorId)) {
                    ForgotPassword.llChangePassword.setVisibility(View.VISIBLE);
                    Toast.makeText(getActivity(), "OTP Verified", Toast.LENGTH_SHORT).show();
                    dismiss();
                } else {
                    Toast.makeText(getActivity(), "Wrong OTP, Please try again", Toast.LENGTH_SHORT).show();
                }
            }
        });
        return view;
    }
}
