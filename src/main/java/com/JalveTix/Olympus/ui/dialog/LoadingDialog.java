/*
 * Shows the loading layout as a plain dialog with no controls or listeners, so closing it is left
 * to the code that shows it or to cancelling.
 */
package com.JalveTix.Olympus.ui.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;

import com.JalveTix.Olympus.R;

public class LoadingDialog extends DialogFragment {

    public static final String TAG = "dialog:loading";

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getContext()).setView(R.layout.dialog_loading).create();
    }
}
