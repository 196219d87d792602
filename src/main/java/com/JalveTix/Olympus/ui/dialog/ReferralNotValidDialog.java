/*
 * Offers two choices, entering a code or cancelling, in a dialog inflated from the not-valid
 * referral layout, and forwards the choice to a host that implements Callback. Attach stores the
 * host, detach clears it, and each click dismisses the dialog before notifying the host. A host
 * that implements both this Callback and ReferralDialog.Callback satisfies both with one
 * enterCodeClick and one cancelReferralClick, because the signatures are identical.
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

public class ReferralNotValidDialog extends DialogFragment implements View.OnClickListener {

    public static final String TAG = "dialog:referral:not:valid";

    private Callback mCallback = null;

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_referral_not_valid, null);
        view.findViewById(R.id.dialog_referral_enter_code).setOnClickListener(this);
        view.findViewById(R.id.dialog_cancel).setOnClickListener(this);

        return new AlertDialog.Builder(getContext()).setView(view).create();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException unless the host implements this class's Callback.
        mCallback = ((Callback) context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mCallback = null;
    }

    @Override
    public void onClick(View view) {
        // The two switches run one after the other, but each id matches at most one case, so a
        // click triggers a single action. The cancel case needs no break because nothing follows
        // it.
        switch (view.getId()) {
            case R.id.dialog_referral_enter_code:
                dismiss();

                if (mCallback != null) {
                    mCallback.enterCodeClick();
                }
                break;
        }
        switch (view.getId()) {
            case R.id.dialog_cancel:
                dismiss();

                if (mCallback != null) {
                    mCallback.cancelReferralClick();
                }
        }
    }

    public interface Callback {

        void enterCodeClick();

        void cancelReferralClick();

    }

}
