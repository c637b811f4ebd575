/*
 * Routes the taps on the login screen. The login and create-account controls open LoginActivity
 * and SignupActivity, while the two social sign-in controls call methods of the host activity. The
 * host must be Location_ImageSilder, since every click casts getActivity() to it.
 */
package com.zallarex.thali.Fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.common.SignInButton;
import com.zallarex.thali.Location_ImageSilder;
import com.zallarex.thali.LoginActivity;
import com.zallarex.thali.R;
import com.zallarex.thali.SignupActivity;

/**
 * The login part of Location_ImageSilder: login and create-account screens, and the host's
 * Facebook and Google sign-in.
 */
public class FragmentLogin extends Fragment implements View.OnClickListener {

    ImageView ivLoginButton, ivFBLogin, ivGoogleLoginBtn;
    SignInButton googleSignInButton;
    TextView tvCreateAccount;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_login, container, false);
        ivLoginButton = (ImageView) view.findViewById(R.id.ivLoginButton);
        ivFBLogin = (ImageView) view.findViewById(R.id.ivFBLogin);
        ivGoogleLoginBtn = (ImageView) view.findViewById(R.id.ivGoogleLoginBtn);
        googleSignInButton = (SignInButton) view.findViewById(R.id.sign_in_button_google);
        // Alpha 0 only makes the SignInButton transparent; it is still laid out and still takes
        // clicks, so a tap on it reaches onClick like the visible image does.
        googleSignInButton.setAlpha(0);
        tvCreateAccount = (TextView) view.findViewById(R.id.tvCreateAcc);
        // This typeface is a static field of the host and must be loaded before the view is
        // created.
        tvCreateAccount.setTypeface(Location_ImageSilder.typefaceRobotoLight);

        ivLoginButton.setOnClickListener(this);
        ivFBLogin.setOnClickListener(this);
        ivGoogleLoginBtn.setOnClickListener(this);
        googleSignInButton.setOnClickListener(this);
        tvCreateAccount.setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        Location_ImageSilder host = (Location_ImageSilder) getActivity();
        switch (v.getId()) {
            case R.id.ivLoginButton:
                startActivity(new Intent(host, LoginActivity.class));
                break;
            case R.id.ivFBLogin:
                host.loginFacebookNow();
                break;
            // The image and the transparent button fall through to the same call, which is handed
            // the SignInButton.
            case R.id.ivGoogleLoginBtn:
            case R.id.sign_in_button_google:
                host.signInGoogle(googleSignInButton);
                break;
            case R.id.tvCreateAcc:
                startActivity(new Intent(host, SignupActivity.class));
                break;
        }
    }
}
