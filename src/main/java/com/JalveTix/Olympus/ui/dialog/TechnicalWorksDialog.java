/*
 * Shows a message with a single OK button. Pressing it closes the dialog and finishes the hosting
 * activity.
 */
package com.JalveTix.Olympus.ui.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;

import com.JalveTix.Olympus.R;

public class TechnicalWorksDialog extends DialogFragment implements View.OnClickListener {

    public static final String TAG = "dialog:emulatorDetected";

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_technical_works, null);
        view.findViewById(R.id.dialog_ok).setOnClickListener(this);

        return new AlertDialog.Builder(getContext()).setCancelable(false).setView(view).create();
    }

    @Override
    public void onClick(View view) {
        dismiss();

        // The catch logs any exception from this call, for example the one thrown when
        // getActivity() returns null because the fragment is no longer attached.
        try {
            getActivity().finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
