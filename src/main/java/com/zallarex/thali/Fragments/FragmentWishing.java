/*
 * Shows a titleless greeting dialog using the typefacePacifico font and closes it when its button
 * is tapped. Both fonts are static fields of ThaliApi and must be loaded before the dialog is
 * created.
 */
package com.zallarex.thali.Fragments;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.zallarex.thali.R;
import com.zallarex.thali.api.ThaliApi;

/**
 * The greeting dialog InfoActivity shows at start; its close button dismisses it.
 */
public class FragmentWishing extends DialogFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style has to be set before the dialog is created, which is why this sits in
        // onCreate.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.customDialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_wishing, container, false);
        TextView tvWishing = (TextView) view.findViewById(R.id.tvWishing);
        Button btnWishingClose = (Button) view.findViewById(R.id.btnWishingClose);
        tvWishing.setTypeface(ThaliApi.typefacePacifico);
        btnWishingClose.setTypeface(ThaliApi.typefaceRobotoCondensed);

        btnWishingClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing is the only action; nothing is saved or returned to the caller.
                dismiss();
            }
        });
        return view;
    }
}
