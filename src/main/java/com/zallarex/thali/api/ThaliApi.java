/*
 * Holds app-wide static helpers and state: a debug flag that gates console logging and toasts, the
 * base URL of the product detail API, six typefaces loaded from assets, and logout. setFonts must
 * be called with a context before any screen reads the typeface fields, which stay null until
 * then; SplashActivity does this at startup. logout signs out of Facebook, resets the user fields
 * stored by SessionManager and restarts the app at InfoActivity.
 */
package com.zallarex.thali.api;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.widget.Toast;

import com.zallarex.thali.InfoActivity;
import com.zallarex.thali.MainActivity;
import com.zallarex.thali.helpers.SessionManager;
import com.facebook.FacebookSdk;
import com.facebook.login.LoginManager;

public class ThaliApi {

    // Save the status for debug system
    public static boolean isDebug = true;

    /**
     * The URL already ends in '?', ready for a query string to be appended.
     */
    public static final String BASE_URL = "http://shop.example/api/product_detailapi.php?";


    /**
     * This and the other typeface fields are written only by setFonts and are null until it runs.
     */
    public static Typeface typeFaceArial0;

    public static Typeface typefacePacifico;

    public static Typeface typefaceRobotoLight;

    public static Typeface typefaceScriptMTBold;

    public static Typeface typefaceSamarn;

    public static Typeface typefaceRobotoCondensed;


    /**
     * Prints to standard output only when isDebug is true; empty strings are skipped, and a null
     * argument throws NullPointerException at isEmpty.
     */
    public static void displaySystemLog(String systemLog) {

        // Check status for debug system
        if (isDebug) {

            // Check for the empty object
            if (!systemLog.isEmpty()) {

                // Show all logs here
                System.out.println(systemLog);
            }
        }
    }

    /**
     * A toast appears only when isDebug is true, the context is non-null and the message is
     * non-empty; a null context is ignored silently, while a null message throws at isEmpty.
     */
    public static void displayToast(
            Context mContext, String toastMessage) {

        // Check status for debug mode
        if (isDebug) {

            // Check for the context of current activity or activity context.
            if (mContext != null) {

                // Check for the empty toast message
                if (!toastMessage.isEmpty()) {

                    // Print toast on the screen
                    Toast.makeText(
                            mContext, toastMessage, Toast.LENGTH_SHORT)
                            .show();
                }
            }
        }
    }

    public static void setFonts(final Context ctx) {
        // A null context makes the call do nothing, leaving the fields as they were, which means
        // null on first use.
        if(ctx!=null){
            typeFaceArial0 = Typeface.createFromAsset(
                    ctx.getAssets(), "arial_0.ttf");

            typefacePacifico = Typeface.createFromAsset(
                    ctx.getAssets(), "pacifico_0.ttf");

            typefaceRobotoLight = Typeface.createFromAsset(
                    ctx.getAssets(), "roboto_light.ttf");

            typefaceScriptMTBold = Typeface.createFromAsset(
                    ctx.getAssets(), "script_mt_bold.ttf");

            typefaceSamarn = Typeface.createFromAsset(
                    ctx.getAssets(), "samarn.ttf");

            typefaceRobotoCondensed = Typeface.createFromAsset(
                    ctx.getAssets(), "robotocondensed_regular.ttf");

        }
    }

    /**
     * ctx is finished at the end when it is a MainActivity; InfoActivity hands in its application context.
     */
    public static void logout(Context ctx){
        if(ctx!=null){

            displaySystemLog("Logout apllication");

            /* FB logout */
            try {
                // Facebook failures are printed and swallowed, so the local session is still
                // cleared below.
                FacebookSdk.clearLoggingBehaviors();
                LoginManager.getInstance().logOut();
            }catch (Exception e){
                e.printStackTrace();
            }

            SessionManager sessionManager=new SessionManager(
                    ctx
            );

            sessionManager.setLoggedIn(
                    false
            );
            sessionManager.setUserName(
                    null
            );
            sessionManager.setPassword(
                    null
            );
            sessionManager.setAddress(
                    null
            );
            sessionManager.setEmail(
                    null
            );
            // The mobile number is reset to a fixed string of '#' characters instead of null,
            // unlike the other text fields.
            sessionManager.setMobileNumber(
                    "##########"
            );
            sessionManager.setFBUser(
                    false
            );
            sessionManager.setGoogleUser(
                    false
            );
            Intent intent = new Intent(ctx, InfoActivity.class);
            // NEW_TASK allows the start from a non-activity context such as the application
            // context; CLEAR_TOP removes any activities stacked above an existing InfoActivity.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            ctx.startActivity(intent);
            // Only a MainActivity context is finished; any other activity passed in stays open.
            if (ctx instanceof MainActivity)
                ((MainActivity) ctx).finish();

        }
    }

}
