// Stand-in for Google Play services' SignInButton: sign-in service not rebuilt here; a plain button
// the app can place in a layout and click.
package com.google.android.gms.common;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

public class SignInButton extends Button {

    public static final int SIZE_STANDARD = 0;

    public SignInButton(Context context) {
        this(context, null);
    }

    public SignInButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setText("Sign in with Google");
    }

    /** The stand-in has one size. */
    public void setSize(int buttonSize) {
    }

    /** The stand-in looks the same for any scopes. */
    public void setScopes(String[] scopes) {
    }
}
