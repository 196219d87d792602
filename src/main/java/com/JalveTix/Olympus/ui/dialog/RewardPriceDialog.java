/*
 * Asks the user to confirm spending points on a reward, or says the balance is too low. The choice
 * depends on the price passed through newInstance and the points stored in UserInfo. The layout
 * and its buttons are picked once in onCreateDialog, and only the continue button reaches the
 * host's Callback.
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
import android.widget.TextView;

import com.JalveTix.Olympus.R;
import com.JalveTix.Olympus.utils.UserInfo;

public class RewardPriceDialog extends DialogFragment implements View.OnClickListener {

    public static final String TAG = "dialog:reward:price";
    private static final String PRICE = "price";

    private Callback mCallback = null;

    public static RewardPriceDialog newInstance(int price) {
        Bundle bundle = new Bundle();
        bundle.putInt(PRICE, price);
        RewardPriceDialog fragment = new RewardPriceDialog();
        fragment.setArguments(bundle);
        return fragment;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // getArguments() is null unless the dialog came from newInstance, so a dialog created with
        // the plain constructor throws here.
        int price = getArguments().getInt(PRICE);
        View view;
        // A balance equal to the price passes: points 150 and price 150 give 0, so the confirm
        // layout appears. Points 120 and price 150 give -30, which shows the no-bonuses layout
        // with only an OK button.
        if(UserInfo.getPoints(getContext()) - price < 0) {
            view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_promo_no_bonuses, null);
            ((TextView) view.findViewById(R.id.dialog_promo_no_bonuses)).setText(getString(R.string.dialog_promo_no_bonuses, price));
            view.findViewById(R.id.dialog_ok).setOnClickListener(this);
        } else {
            view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_promo_reward_price, null);
            ((TextView) view.findViewById(R.id.dialog_promo_reward_price)).setText(getString(R.string.dialog_promo_reward_price, price));
            view.findViewById(R.id.dialog_cancel).setOnClickListener(this);
            view.findViewById(R.id.dialog_continue).setOnClickListener(this);
        }

        return new AlertDialog.Builder(getContext()).setView(view).create();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mCallback = ((Callback) context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mCallback = null;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.dialog_ok:
            case R.id.dialog_cancel:
                dismiss();
                break;
            case R.id.dialog_continue:
                // The host is notified before dismissal. OK and cancel close the dialog without
                // any callback.
                if (mCallback != null) {
                    mCallback.continueReward();
                }

                dismiss();
                break;
        }
    }

    public interface Callback {

        void continueReward();

    }

}
