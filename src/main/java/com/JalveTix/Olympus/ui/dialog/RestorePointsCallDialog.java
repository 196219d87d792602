/*
 * Shows a message built from the user's id, with call and cancel buttons. Choosing call replaces
 * this dialog with a ChooseLocationDialog. There are no arguments or callback; the text is read
 * from UserInfo each time the dialog is created.
 */
package com.JalveTix.Olympus.ui.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.JalveTix.Olympus.R;
import com.JalveTix.Olympus.utils.UserInfo;

public class RestorePointsCallDialog extends DialogFragment implements View.OnClickListener {

    public static final String TAG = "dialog:restore:points:call";

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_restore_points_call, null);

        view.findViewById(R.id.dialog_call).setOnClickListener(this);
        view.findViewById(R.id.dialog_cancel).setOnClickListener(this);

        ((TextView) view.findViewById(R.id.dialog_restore_points_call)).setText(getString(R.string.dialog_restore_points_call, UserInfo.getId(getContext())));

        // The message text was formatted with UserInfo.getId, so it shows whatever id UserInfo
        // holds at the moment the dialog is built, including after recreation.
        builder.setView(view);

        return builder.create();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.dialog_call:
                dismiss();

                ChooseLocationDialog dialog = new ChooseLocationDialog();
                dialog.setCancelable(true);
                // The static TAG is assigned before show, so the new dialog is added under
                // TAG_PHO_SUP. Any later read of ChooseLocationDialog.TAG also sees that value
                // until something assigns the field again.
                ChooseLocationDialog.TAG = ChooseLocationDialog.TAG_PHO_SUP;
                dialog.show(getFragmentManager(), ChooseLocationDialog.TAG);
                break;
            case R.id.dialog_cancel:
                dismiss();
                break;
        }
    }

}
