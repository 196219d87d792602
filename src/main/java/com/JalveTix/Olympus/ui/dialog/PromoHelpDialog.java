/*
 * Shows the promo help layout, whose continue view is the only wired control; a click on it just
 * dismisses the dialog.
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

public class PromoHelpDialog extends DialogFragment implements View.OnClickListener {

    public static final String TAG = "dialog:promo:help";

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        LayoutInflater layoutInflater = LayoutInflater.from(getContext());
        View view = layoutInflater.inflate(R.layout.dialog_promo_help, null);

        view.findViewById(R.id.promo_continue).setOnClickListener(this);

        // The builder sets no cancel flag, so the dialog can also be closed by the usual cancel
        // gestures.
        return new AlertDialog.Builder(getContext()).setView(view).create();
    }

    @Override
    public void onClick(View v) {
        dismiss();
    }
}
