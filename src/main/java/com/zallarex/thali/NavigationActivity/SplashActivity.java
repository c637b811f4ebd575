/*
 * Shows a full-screen animated splash through the AwesomeSplash base class, loads the app-wide
 * typefaces, and then moves on to InfoActivity. initSplash hides the title bar, status bar and
 * action bar, creates the database helper, loads the fonts into ThaliApi and sets a black
 * background with a two-second circular reveal and a two-second logo animation. When the base
 * class reports that the animations are done, a background thread waits 100 ms, starts
 * InfoActivity with slide animations, clears a database table and closes the splash.
 */
package com.zallarex.thali.NavigationActivity;

import android.app.ActivityOptions;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import com.zallarex.thali.Database.DatabaseHelper1;
import com.zallarex.thali.InfoActivity;
import com.zallarex.thali.R;
import com.zallarex.thali.api.ThaliApi;
import com.viksaa.sssplash.lib.activity.AwesomeSplash;
import com.viksaa.sssplash.lib.model.ConfigSplash;

public class SplashActivity extends AwesomeSplash {

    DatabaseHelper1 mDbHelper;

    @Override
    public void initSplash(ConfigSplash configSplash) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getSupportActionBar().hide();

        mDbHelper = new DatabaseHelper1(this);

        // Fonts must be loaded here, before any later screen reads the typeface fields of
        // ThaliApi.
        ThaliApi.setFonts(this);

        configSplash.setBackgroundColor(R.color.black); //any color you want form colors.xml
        configSplash.setAnimCircularRevealDuration(2000); //int ms
        configSplash.setRevealFlagY(1);

        configSplash.setLogoSplash(R.drawable.ss); //or any other drawable
        configSplash.setAnimLogoSplashDuration(2000); //int ms
        configSplash.setTitleSplash("");


    }

    @Override
    public void animationsFinished() {
        // The 100 ms sleep happens on this worker thread, so the main thread is not blocked while
        // waiting.
        Thread background = new Thread() {
            @Override
            public void run() {

                try {
                    // Short pause before leaving the splash screen
                    sleep(100L);

                    // Redirect to the info screen
                    Intent i = new Intent(getBaseContext(), InfoActivity.class);
                    Bundle bndlanimation =
                            ActivityOptions.makeCustomAnimation(getApplicationContext(), R.anim.slide_in_left,R.anim.slide_in_right).toBundle();
                    startActivity(i,bndlanimation);

                    // The table is cleared after InfoActivity has been started, using the helper
                    // created in initSplash.
                    mDbHelper.clearTable();
                    //Remove activity
                    finish();

                } catch (Exception e) {

                }
            }
        };

        // start thread
            background.start();

    }

}
