/*
 * Shows either the location form or a no-internet panel, depending on connectivity when the check
 * runs, and asks the host activity to load cities when online. Continue opens MainActivity only
 * when the network is up and both spinners have moved off their first entry. Tapping the
 * no-internet image repeats the same check. The fragment must be hosted by Location_ImageSilder,
 * since getActivity() is cast to it.
 */
package com.zallarex.thali.Fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.zallarex.thali.Location_ImageSilder;
import com.zallarex.thali.MainActivity;
import com.zallarex.thali.R;
import com.zallarex.thali.app.NetworkAvailability;

/**
 * The location part of Location_ImageSilder: city and area spinners filled by the host's getCity(),
 * Continue to MainActivity, and the no-internet panel with its retry.
 */
public class FragmentLocation extends Fragment implements View.OnClickListener {

    /**
     * Public, so code outside the fragment can reach the spinners and toggle these panels.
     */
    public Spinner spinnerCity, spinnerArea;
    public LinearLayout llLocation, llNoInternet;
    LinearLayout llContinueButton;
    ImageView ivNoInternet;
    TextView tvYourLocationText;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_location, container, false);
        tvYourLocationText = (TextView) view.findViewById(R.id.tvYourLocationText);
        spinnerCity = (Spinner) view.findViewById(R.id.spinnerCity);
        spinnerArea = (Spinner) view.findViewById(R.id.spinnerArea);
        llContinueButton = (LinearLayout) view.findViewById(R.id.llContinueButton);
        ivNoInternet = (ImageView) view.findViewById(R.id.ivNoInternet);
        llLocation = (LinearLayout) view.findViewById(R.id.llLocation);
        llNoInternet = (LinearLayout) view.findViewById(R.id.llNoInternetConnection);
        // The typeface is a static field of the host, so it must be loaded before this view is
        // created.
        tvYourLocationText.setTypeface(Location_ImageSilder.typefaceRobotoLight);

        llContinueButton.setOnClickListener(this);
        ivNoInternet.setOnClickListener(this);
        // Runs last, after every view is found, because it toggles llLocation and llNoInternet.
        showLocations();
        return view;
    }

    private void showLocations() {
        if (NetworkAvailability.isNetworkAvailable(getActivity())) {
            // Online: show the form, hide the panel, then ask the host for cities. Every retry
            // asks again.
            llLocation.setVisibility(View.VISIBLE);
            llNoInternet.setVisibility(View.GONE);
            ((Location_ImageSilder) getActivity()).getCity();
        } else {
            llLocation.setVisibility(View.GONE);
            llNoInternet.setVisibility(View.VISIBLE);
            Toast.makeText(getActivity(), "Please connect to internet", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.llContinueButton:
                // Connectivity is checked again on Continue because it may have dropped since the
                // form appeared.
                if (!NetworkAvailability.isNetworkAvailable(getActivity())) {
                    Toast.makeText(getActivity(), "Please connect to internet", Toast.LENGTH_LONG).show();
                } else if (spinnerCity.getSelectedItemPosition() == 0) {
                    Toast.makeText(getActivity(), "Select City", Toast.LENGTH_LONG).show();
                } else if (spinnerArea.getSelectedItemPosition() == 0) {
                    Toast.makeText(getActivity(), "Select Area", Toast.LENGTH_LONG).show();
                } else {
                    // MainActivity starts with no extras; the chosen city and area are not passed
                    // on from here.
                    startActivity(new Intent(getActivity(), MainActivity.class));
                }
                break;
            case R.id.ivNoInternet:
                // Retry reruns the whole check, so coming back online shows the form and triggers
                // another getCity call.
                showLocations();
                break;
        }
    }
}
