/*
 * Shows the help menu screen and routes each of its rows to a separate screen. onCreate inflates
 * the layout, then looks up the views, attaches the tap handlers and applies the shared condensed
 * typeface, in that order. The about, terms, privacy and contact rows open their screens on top of
 * this one, and the back row closes it. The typeface comes from a static field in ThaliApi, so it
 * is set only if ThaliApi.setFonts has already run in this process, as SplashActivity does at
 * startup.
 */
package com.zallarex.thali.NavigationActivity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zallarex.thali.R;
import com.zallarex.thali.api.ThaliApi;

public class HelpActivity extends AppCompatActivity {



    /**
     * Label views styled in setFonts; only the row layouts below receive taps.
     */
    TextView tvAboutUs,tvTermsConditions,tvPrivacyPolicy,tvContactUs,tvHelpTeaxtView1;
    LinearLayout llBackFromHelp,llAboutUs,llTermsConditions,llPrivacyPolicy,llContactUs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help);



        // findViewIds must run first, because setClickListeners and setFonts dereference the
        // fields it fills and would throw NullPointerException on null fields.
        findViewIds();
        setClickListeners();
        setFonts();




    }

    private void findViewIds() {

        tvAboutUs=(TextView)findViewById(R.id.tvAboutUs) ;
        tvTermsConditions=(TextView)findViewById(R.id.tvTermsConditions) ;
        tvPrivacyPolicy=(TextView)findViewById(R.id.tvPrivacyPolicy) ;
        tvContactUs=(TextView)findViewById(R.id.tvContactUs) ;
        tvHelpTeaxtView1=(TextView)findViewById(R.id.tvHelpTeaxtView1) ;
        llBackFromHelp=(LinearLayout) findViewById(R.id.llBackFromHelp);
        llAboutUs=(LinearLayout) findViewById(R.id.llAboutUs);
        // The layout id is spelled llTermsAndConditions while the field is llTermsConditions; keep
        // both in step if either is renamed.
        llTermsConditions=(LinearLayout) findViewById(R.id.llTermsAndConditions);
        llPrivacyPolicy=(LinearLayout) findViewById(R.id.llPrivacyPolicy);
        llContactUs=(LinearLayout) findViewById(R.id.llContactUs);


    }

    /**
     * Reads ThaliApi.typefaceRobotoCondensed, which holds a font only after ThaliApi.setFonts has
     * been given a non-null context; before that the field is null.
     */
    public void setFonts(){
        tvPrivacyPolicy.setTypeface(ThaliApi.typefaceRobotoCondensed);
        tvAboutUs.setTypeface(ThaliApi.typefaceRobotoCondensed);
        tvTermsConditions.setTypeface(ThaliApi.typefaceRobotoCondensed);
        tvContactUs.setTypeface(ThaliApi.typefaceRobotoCondensed);
        tvHelpTeaxtView1.setTypeface(ThaliApi.typefaceRobotoCondensed);
    }





    private void setClickListeners() {
        llBackFromHelp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishing with no result returns to whichever screen launched the help menu.
                finish();
            }
        });
        llAboutUs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This screen is not finished, so pressing back on the opened screen lands here
                // again; the same holds for the other three rows.
                startActivity(new Intent(HelpActivity.this ,AboutUs.class));
            }
        });
        llTermsConditions.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(HelpActivity.this ,TermsConditions.class));
            }
        });
        llPrivacyPolicy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(HelpActivity.this ,PrivacyPolicy.class));
            }
        });
        llContactUs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(HelpActivity.this ,ContactUs.class));
            }
        });

    }
}
