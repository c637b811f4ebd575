/*
 * Shows a static Contact Us screen. onCreate inflates the layout, finds five text views and gives
 * them the shared condensed typeface. It then wires a back control and a tappable mobile row.
 * Tapping the row opens the phone dialer, pre-filled with the text of the fourth text view.
 */
package com.zallarex.thali.NavigationActivity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zallarex.thali.R;
import com.zallarex.thali.api.ThaliApi;

public class ContactUs extends AppCompatActivity {

    /**
     * TextView declarations
     */

    TextView tvConatctTextview1, tvConatctTextview2, tvConatctTextview3, tvConatctTextview4, tvConatctTextview5;

    /**
     * LinearLayout declaration
     */


    LinearLayout llBackFromContactUs,llMobile;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_us);

        // Must run before setClickListeners, because both listeners are attached to layouts
        // assigned here.
        findViewIds();

        setClickListeners();
    }

    /**
     * To set the typeface for texviews
     *
     */

    private void findViewIds(){
        tvConatctTextview1 = (TextView)findViewById(R.id.tvConatctTextview1);
        tvConatctTextview2 = (TextView)findViewById(R.id.tvConatctTextview2);
        tvConatctTextview3 = (TextView)findViewById(R.id.tvConatctTextview3);
        tvConatctTextview4 = (TextView)findViewById(R.id.tvConatctTextview4);
        tvConatctTextview5 = (TextView)findViewById(R.id.tvConatctTextview5);

        // The typeface is a static field on ThaliApi and must already be loaded before this screen
        // opens.
        tvConatctTextview1.setTypeface(ThaliApi.typefaceRobotoCondensed);
        tvConatctTextview2.setTypeface(ThaliApi.typefaceRobotoCondensed);
        tvConatctTextview3.setTypeface(ThaliApi.typefaceRobotoCondensed);
        tvConatctTextview4.setTypeface(ThaliApi.typefaceRobotoCondensed);
        tvConatctTextview5.setTypeface(ThaliApi.typefaceRobotoCondensed);

        // llMobile is the tap target for dialing; the number itself is read from
        // tvConatctTextview4.
        llMobile = (LinearLayout)findViewById(R.id.llMobile);
        llBackFromContactUs = (LinearLayout)findViewById(R.id.llBackFromContactUs);
    }

    private void setClickListeners(){
        llBackFromContactUs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes this screen and returns to the previous activity.
                finish();
            }
        });

        // Delegates to onClickMakeCalls so the dial logic stays in one public method.
        llMobile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickMakeCalls();
            }
        });
    }

    /**
     * To make call in contactus screen
     *
     */


    public void onClickMakeCalls(){

        // ACTION_DIAL opens the dialer with the number filled in but does not place the call. The
        // URI is "tel:" plus the view's current text, e.g. "tel:5551234". The displayed text must
        // therefore be a dialable number.
        Intent i =new Intent(Intent.ACTION_DIAL,Uri.parse("tel:"+tvConatctTextview4.getText().toString()));
        startActivity(i);

    }
}
