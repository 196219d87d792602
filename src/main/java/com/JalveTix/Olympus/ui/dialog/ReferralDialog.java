/*
 * Shows a two-button referral prompt and reports the user's choice to the hosting context. The
 * host must implement Callback: onAttach stores it and onDetach clears it. Each click first
 * dismisses the dialog and then calls the matching callback method, but only if a host is still
 * attached.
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

public class ReferralDialog extends DialogFragment implements View.OnClickListener {

    public static final String TAG = "dialog:referral";

    private Callback mCallback = null;

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_referral, null);
        view.findViewById(R.id.dialog_referral_enter_code).setOnClickListener(this);
        view.findViewById(R.id.dialog_referral_no_code).setOnClickListener(this);

        return new AlertDialog.Builder(getContext()).setView(view).create();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException when the host does not implement Callback, so only
        // hosts that implement it can show this dialog.
        mCallback = ((Callback) context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so that a click handled after detach calls nothing, instead of calling a host
        // that has gone.
        mCallback = null;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.dialog_referral_enter_code:
                dismiss();

                if (mCallback != null) {
                    mCallback.enterCodeClick();
                }
                break;
            case R.id.dialog_referral_no_code:
                dismiss();

                if (mCallback != null) {
                    mCallback.cancelReferralClick();
                }
                break;
        }
    }

    public interface Callback {

        void enterCodeClick();

        void cancelReferralClick();

    }

}
