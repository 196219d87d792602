/*
 * Shows the edit-profile confirmation layout with one OK view, and a click on it only dismisses
 * the dialog.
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

public class CorrectDialog extends DialogFragment implements View.OnClickListener {

    public static final String TAG = "dialog:correct";

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        LayoutInflater layoutInflater = LayoutInflater.from(getContext());
        View view = layoutInflater.inflate(R.layout.dialog_edit_profile_correct, null);

        view.findViewById(R.id.dialog_ok).setOnClickListener(this);

        // The builder is marked not cancelable, and the OK view is the only control this code
        // wires.
        return new AlertDialog.Builder(getContext()).setCancelable(false).setView(view).create();
    }

    @Override
    public void onClick(View v) {
        dismiss();
    }
}
