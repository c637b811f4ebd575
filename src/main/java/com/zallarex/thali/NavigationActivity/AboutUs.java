/*
 * Shows a static About Us screen. onCreate inflates the layout, then finds the header and nine
 * text views and gives them the shared condensed typeface. It then attaches a back control. Both
 * the back control and the system back key simply finish the activity.
 */
package com.zallarex.thali.NavigationActivity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zallarex.thali.R;
import com.zallarex.thali.api.ThaliApi;

public class AboutUs extends AppCompatActivity {

    /**
     * TextView declarations
     */
    TextView tvAboutUs, tvAboutText1, tvAboutText2, tvAboutText3, tvAboutText4, tvAboutText5, tvAboutText6,
             tvAboutText7, tvAboutText8, tvAboutText9;

    /**
     *LinearLayout declaration
     */
    LinearLayout llBackFromAboutUs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);

        // Must run before setClickListeners, because that method uses llBackFromAboutUs, which is
        // only assigned here.
        findViewIds();

        setClickListeners();
    }

    /**
     * To set the typeface for texviews and findviewids
     *
     */
    public void findViewIds(){
        llBackFromAboutUs = (LinearLayout)findViewById(R.id.llBackFromAboutUs);

        tvAboutUs = (TextView)findViewById(R.id.tvAboutUs);
        tvAboutText1 = (TextView)findViewById(R.id.tvAboutText1);
        tvAboutText2 = (TextView)findViewById(R.id.tvAboutText2);
        tvAboutText3 = (TextView)findViewById(R.id.tvAboutText3);
        tvAboutText4 = (TextView)findViewById(R.id.tvAboutText4);
        tvAboutText5 = (TextView)findViewById(R.id.tvAboutText5);
        tvAboutText6 = (TextView)findViewById(R.id.tvAboutText6);
        tvAboutText7 = (TextView)findViewById(R.id.tvAboutText7);
        tvAboutText8 = (TextView)findViewById(R.id.tvAboutText8);
        tvAboutText9 = (TextView)findViewById(R.id.tvAboutText9);

        // The typeface comes from a static field on ThaliApi, so it must already be loaded by the
        // time this screen opens.
        tvAboutUs.setTypeface(ThaliApi.typefaceRobotoCondensed);
        tvAboutText1.setTypeface(ThaliApi.typefaceRobotoCondensed);
        tvAboutText2.setTypeface(ThaliApi.typefaceRobotoCondensed);
        tvAboutText3.setTypeface(ThaliApi.typefaceRobotoCondensed);
        tvAboutText4.setTypeface(ThaliApi.typefaceRobotoCondensed);
        tvAboutText5.setTypeface(ThaliApi.typefaceRobotoCondensed);
        tvAboutText6.setTypeface(ThaliApi.typefaceRobotoCondensed);
        tvAboutText7.setTypeface(ThaliApi.typefaceRobotoCondensed);
        tvAboutText8.setTypeface(ThaliApi.typefaceRobotoCondensed);
        tvAboutText9.setTypeface(ThaliApi.typefaceRobotoCondensed);
    }

    private void setClickListeners(){

        // Tapping the custom back area closes the screen the same way as the hardware back key.
        llBackFromAboutUs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Overridden to call finish() directly instead of the superclass handler.
     */
    @Override
    public void onBackPressed() {
        finish();
    }
}
