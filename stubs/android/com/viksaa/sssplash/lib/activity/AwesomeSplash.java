// Replacement for AwesomeSplash's activity (library not served): lets the subclass fill a
// ConfigSplash before any content, shows the configured background colour, logo and title, fades
// the background in, then the logo, each for its configured time, and calls animationsFinished().
package com.viksaa.sssplash.lib.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.viksaa.sssplash.lib.model.ConfigSplash;

/**
 * animationsFinished() runs once the reveal and logo durations have passed, added together and
 * counted from onCreate: with the ConfigSplash defaults that is 1000 + 1000 = 2000 ms.
 */
public abstract class AwesomeSplash extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final ConfigSplash config = new ConfigSplash();
        initSplash(config);

        View background = new View(this);
        // The configured value must be a colour resource id, because ContextCompat.getColor throws
        // for an id it cannot find.
        background.setBackgroundColor(ContextCompat.getColor(this, config.getBackgroundColor()));
        ImageView logo = new ImageView(this);
        logo.setImageResource(config.getLogoSplash());
        TextView title = new TextView(this);
        title.setText(config.getTitleSplash());
        title.setTextColor(Color.WHITE);
        title.setTextSize(24);

        final LinearLayout centre = new LinearLayout(this);
        centre.setOrientation(LinearLayout.VERTICAL);
        centre.setGravity(Gravity.CENTER);
        centre.addView(logo);
        centre.addView(title);
        FrameLayout root = new FrameLayout(this);
        root.addView(background, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        root.addView(centre, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        setContentView(root);

        // The looper times both steps; the view animations only show them.
        background.setAlpha(0f);
        centre.setAlpha(0f);
        centre.setScaleX(0.5f);
        centre.setScaleY(0.5f);
        background.animate().alpha(1f).setDuration(config.getAnimCircularRevealDuration());
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                centre.animate().alpha(1f).scaleX(1f).scaleY(1f).setDuration(config.getAnimLogoSplashDuration());
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        animationsFinished();
                    }
                }, config.getAnimLogoSplashDuration());
            }
        }, config.getAnimCircularRevealDuration());
    }

    public abstract void initSplash(ConfigSplash configSplash);

    public abstract void animationsFinished();
}
