/*
 * Builds a two-button dialog from dialog_redeem_close. It calls the host activity's finishActivity
 * only when the user confirms. The host is captured as Callback on attach and released on detach,
 * so the dialog never holds an activity that is gone.
 */
package com.JalveTix.Olympus.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;

import com.JalveTix.Olympus.R;

/**
 * Asks whether to leave the redeem screen. Yes calls back to the host, no only closes the dialog.
 */
public class RedeemCloseDialog extends DialogFragment implements View.OnClickListener {

    public static final String TAG = "dialog:redeem:close";

    private Callback mCallback = null;

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The root is null because AlertDialog supplies the parent when setView attaches the view.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_redeem_close, null);
        view.findViewById(R.id.dialog_yes).setOnClickListener(this);
        view.findViewById(R.id.dialog_no).setOnClickListener(this);

        // No builder buttons are set; the layout's own yes and no views do the work through
        // onClick.
        return new AlertDialog.Builder(getContext()).setView(view).create();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement Callback, or this cast throws.
        mCallback = (Callback) context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Once detached, a late click finds a null callback and does nothing.
        mCallback = null;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dialog_yes:
                // The dialog is dismissed before the host finishes, so it is not left on a closing
                // activity.
                dismiss();
                // Null only after onDetach.
                if (mCallback != null) mCallback.finishActivity();
                break;
            case R.id.dialog_no:
                dismiss();
                break;
        }
    }

    public interface Callback {
        void finishActivity();
    }
}
