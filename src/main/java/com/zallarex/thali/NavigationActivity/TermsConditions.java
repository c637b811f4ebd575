/*
 * Shows fixed text and closes itself from a back row. onCreate must set the layout before
 * findViewIds runs, because the lookups search that layout, and findViewIds must run before
 * setClickListeners, which uses the back row it found.
 */
package com.zallarex.thali.NavigationActivity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zallarex.thali.R;
import com.zallarex.thali.api.ThaliApi;

/**
 * Static terms and conditions screen, plus a back row.
 */
public class TermsConditions extends AppCompatActivity {

    TextView tvTermsConditions, tvTermsText1, tvTermsText2, tvTermsText3;
    LinearLayout llBackFromTermsConditions;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_terms_conditions);

        findViewIds();
        setClickListeners();
    }

    private void findViewIds() {
        llBackFromTermsConditions = (LinearLayout) findViewById(R.id.llBackFromTermsConditions);

        tvTermsConditions = (TextView) findViewById(R.id.tvTermsConditions);
        tvTermsText1 = (TextView) findViewById(R.id.tvTermsText1);
        tvTermsText2 = (TextView) findViewById(R.id.tvTermsText2);
        tvTermsText3 = (TextView) findViewById(R.id.tvTermsText3);

        // The font is a static field on ThaliApi; this screen reads it but does not load it.
        tvTermsConditions.setTypeface(ThaliApi.typefaceRobotoCondensed);
        tvTermsText1.setTypeface(ThaliApi.typefaceRobotoCondensed);
        tvTermsText2.setTypeface(ThaliApi.typefaceRobotoCondensed);
        tvTermsText3.setTypeface(ThaliApi.typefaceRobotoCondensed);
    }

    private void setClickListeners() {
        llBackFromTermsConditions.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // finish() returns to the screen that started this one, and no result is passed
                // back.
                finish();
            }
        });
    }
}
