/*
 * Shows a fixed privacy policy as sixteen text views in the shared condensed typeface, with a back
 * row that closes the screen. onCreate inflates the layout, then findViewIds both looks up the
 * views and styles them, then setClickListeners wires the back row. The text views are kept as
 * fields only so they can be styled; nothing else in the class reads them after that.
 */
package com.zallarex.thali.NavigationActivity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zallarex.thali.R;
import com.zallarex.thali.api.ThaliApi;

public class PrivacyPolicy extends AppCompatActivity {

    /**
     * One field per paragraph view, named after layout ids tvPolicyTextview1 to
     * tvPolicyTextview16; adding a paragraph needs a field here, a lookup and a setTypeface call
     * in findViewIds.
     */
    TextView tvPolicyTextview1,tvPolicyTextview2,tvPolicyTextview3,tvPolicyTextview4,tvPolicyTextview5,tvPolicyTextview6,tvPolicyTextview7,tvPolicyTextview8,
            tvPolicyTextview9,tvPolicyTextview10,tvPolicyTextview11,tvPolicyTextview12,tvPolicyTextview13,tvPolicyTextview14,tvPolicyTextview15,tvPolicyTextview16;
    LinearLayout llBackFromPrivacyPolicy;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_policy);



        // findViewIds must come first because it sets llBackFromPrivacyPolicy, which
        // setClickListeners dereferences.
        findViewIds();
        setClickListeners();

    }

    private void findViewIds() {

        llBackFromPrivacyPolicy=(LinearLayout) findViewById(R.id.llBackFromPrivacyPolicy);

        tvPolicyTextview1=(TextView)findViewById(R.id.tvPolicyTextview1) ;
        tvPolicyTextview2=(TextView)findViewById(R.id.tvPolicyTextview2) ;
        tvPolicyTextview3=(TextView)findViewById(R.id.tvPolicyTextview3) ;
        tvPolicyTextview4=(TextView)findViewById(R.id.tvPolicyTextview4) ;
        tvPolicyTextview5=(TextView)findViewById(R.id.tvPolicyTextview5) ;
        tvPolicyTextview6=(TextView)findViewById(R.id.tvPolicyTextview6) ;
        tvPolicyTextview7=(TextView)findViewById(R.id.tvPolicyTextview7) ;
        tvPolicyTextview8=(TextView)findViewById(R.id.tvPolicyTextview8) ;
        tvPolicyTextview9=(TextView)findViewById(R.id.tvPolicyTextview9) ;
        tvPolicyTextview10=(TextView)findViewById(R.id.tvPolicyTextview10) ;
        tvPolicyTextview11=(TextView)findViewById(R.id.tvPolicyTextview11) ;
        tvPolicyTextview12=(TextView)findViewById(R.id.tvPolicyTextview12) ;
        tvPolicyTextview13=(TextView)findViewById(R.id.tvPolicyTextview13) ;
        tvPolicyTextview14=(TextView)findViewById(R.id.tvPolicyTextview14) ;
        tvPolicyTextview15=(TextView)findViewById(R.id.tvPolicyTextview15) ;
        tvPolicyTextview16=(TextView)findViewById(R.id.tvPolicyTextview16) ;

        // Styling is done inside findViewIds rather than in a separate setFonts method as in
        // HelpActivity; the typeface is the static one loaded into ThaliApi at splash time, so it
        // is null if that loading has not happened.
        tvPolicyTextview1.setTypeface(ThaliApi.typefaceRobotoCondensed);
        tvPolicyTextview2.setTypeface(ThaliApi.typefaceRobotoCondensed);
        tvPolicyTextview3.setTypeface(ThaliApi.typefaceRobotoCondensed);
        tvPolicyTextview4.setTypeface(ThaliApi.typefaceRobotoCondensed);
        tvPolicyTextview5.setTypeface(ThaliApi.typefaceRobotoCondensed);
        tvPolicyTextview6.setTypeface(ThaliApi.typefaceRobotoCondensed);
        tvPolicyTextview7.setTypeface(ThaliApi.typefaceRobotoCondensed);
        tvPolicyTextview8.setTypeface(ThaliApi.typefaceRobotoCondensed);
        tvPolicyTextview9.setTypeface(ThaliApi.typefaceRobotoCondensed);
        tvPolicyTextview10.setTypeface(ThaliApi.typefaceRobotoCondensed);
        tvPolicyTextview11.setTypeface(ThaliApi.typefaceRobotoCondensed);
        tvPolicyTextview12.setTypeface(ThaliApi.typefaceRobotoCondensed);
        tvPolicyTextview13.setTypeface(ThaliApi.typefaceRobotoCondensed);
        tvPolicyTextview14.setTypeface(ThaliApi.typefaceRobotoCondensed);
        tvPolicyTextview15.setTypeface(ThaliApi.typefaceRobotoCondensed);
        tvPolicyTextview16.setTypeface(ThaliApi.typefaceRobotoCondensed);

    }

    private void setClickListeners() {

        llBackFromPrivacyPolicy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing returns to the screen that opened the policy, normally the help menu.
                finish();
            }
        });



    }

}
