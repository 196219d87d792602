/*
 * Tells the user an emulator was detected. On OK the dialog dismisses itself and finishes the host
 * activity. The builder is marked not cancelable.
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

public class EmulatorDetectedDialog extends DialogFragment implements View.OnClickListener {

    public static final String TAG = "dialog:emulatorDetected";

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        LayoutInflater layoutInflater = LayoutInflater.from(getContext());
        View view = layoutInflater.inflate(R.layout.dialog_emulator_detected, null);

        view.findViewById(R.id.dialog_ok).setOnClickListener(this);

        return new AlertDialog.Builder(getContext()).setCancelable(false).setView(view).create();
    }

    @Override
    public void onClick(View v) {
        dismiss();

        try {
            // The catch-all prints a null activity or any failure during finish instead of letting
            // it crash the app.
            getActivity().finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
