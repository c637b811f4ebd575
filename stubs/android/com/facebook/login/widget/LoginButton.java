// Stand-in for the Facebook SDK's LoginButton: sign-in service not rebuilt here; a plain button that
// logs in through the LoginManager stand-in with the permissions and callback given to it.
package com.facebook.login.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

import java.util.ArrayList;
import java.util.List;

public class LoginButton extends Button {

    private List<String> permissions = new ArrayList<>();

    public LoginButton(Context context) {
        this(context, null);
    }

    public LoginButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setText("Log in with Facebook");
    }

    public void setReadPermissions(List<String> permissions) {
        this.permissions = permissions;
    }

    public void registerCallback(final CallbackManager callbackManager, final FacebookCallback<LoginResult> callback) {
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoginManager.getInstance().registerCallback(callbackManager, callback);
                LoginManager.getInstance().logInWithReadPermissions((Activity) getContext(), permissions);
            }
        });
    }
}
