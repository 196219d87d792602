/*
 * Collects a referral code in a dialog and passes the trimmed text to the host activity's
 * checkReferral when OK is pressed. The host is captured on attach and released on detach. Closing
 * the dialog any other way sends nothing.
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
import android.widget.EditText;

import com.JalveTix.Olympus.R;

/**
 * Takes a referral code and hands it to the host activity through Callback.
 */
public class ReferralEnterDialog extends DialogFragment implements View.OnClickListener {

    public static final String TAG = "dialog:referral:enter";

    private Callback mCallback = null;
    /**
     * Set in onCreateDialog; onClick relies on it having run first.
     */
    private EditText mCode;

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_referral_enter, null);
        mCode = (EditText) view.findViewById(R.id.dialog_referral_code);
        view.findViewById(R.id.dialog_ok).setOnClickListener(this);

        // Only OK has a listener; back or a tap outside dismisses without calling back.
        return new AlertDialog.Builder(getContext()).setView(view).create();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host context must implement Callback, or this cast throws ClassCastException on
        // attach.
        mCallback = ((Callback) context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so that a click after detach does not reach a gone activity.
        mCallback = null;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.dialog_ok:
                // Surrounding spaces are dropped, so " AB12 " becomes "AB12". An empty field still
                // sends "" to checkReferral.
                String code = mCode.getText().toString().trim();
                // The text is read before dismissing, while the dialog's views still exist.
                dismiss();

                if (mCallback != null) {
                    mCallback.checkReferral(code);
                }
                break;
        }
    }

    public interface Callback {

        void checkReferral(String code);

    }

}
