/*
 * Shows the dialog_splash layout in an AlertDialog; its only wired view, the close button,
 * dismisses it.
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

/**
 * Welcome splash over the main screen. Close, back or an outside tap close it.
 */
public class SplashDialog extends DialogFragment implements View.OnClickListener {

    public static final String TAG = "dialog:splash";

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_splash, null);
        // Only the close button is wired; back and outside taps close the dialog through its
        // default cancelable setting.
        view.findViewById(R.id.dialog_close).setOnClickListener(this);

        return new AlertDialog.Builder(getContext()).setView(view).create();
    }

    @Override
    public void onClick(View v) {
        // Any view routed here closes the dialog, whatever its id.
        dismiss();
    }
}
