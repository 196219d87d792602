/*
 * Shows a booking confirmation message with one OK view. Pressing OK dismisses the dialog and asks
 * the host, cast to Callback in onAttach, to open the add-to-calendar dialog. The host reference
 * is cleared in onDetach.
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

public class BookSuccessDialog extends DialogFragment implements View.OnClickListener {

    public static final String TAG = "dialog:book:success";
    private Callback dlgCallback;

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        LayoutInflater layoutInflater = LayoutInflater.from(getContext());
        View view = layoutInflater.inflate(R.layout.dialog_book_success, null);
        TextView text = (TextView) view.findViewById(R.id.text_mess);
        text.setTextColor(getResources().getColor(R.color.cardview_dark_background));
        view.findViewById(R.id.dialog_ok).setOnClickListener(this);

        return new AlertDialog.Builder(getContext()).setView(view).create();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException unless the hosting context implements Callback.
        dlgCallback = (Callback) context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        dlgCallback = null;
    }


    @Override
    public void onClick(View v) {
        dismiss();
        // Unlike the other callbacks in these dialogs, this call has no null check, so it relies
        // on the fragment still being attached when the click arrives.
        dlgCallback.openAdd2CalDialog();
    }

    public interface Callback {
        void openAdd2CalDialog();
    }
}
