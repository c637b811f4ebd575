/*
 * Shows a bare progress spinner as a dialog: onCreateDialog builds a plain Dialog whose only
 * content is a ProgressBar made for the hosting activity, and the fragment's own show and dismiss
 * calls control it.
 */
package com.zallarex.thali.Loading;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.widget.ProgressBar;

/**
 * Loading indicator shown while a screen waits for the server.
 */
public class CatLoadingView extends DialogFragment {

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity());
        dialog.setContentView(new ProgressBar(getActivity()));
        return dialog;
    }
}
