/*
 * Asks whether to add an event to a calendar, using yes and no views from its layout. Yes
 * dismisses the dialog and calls addEvent on the host, which onAttach cast to Callback. No
 * dismisses the dialog and finishes the host activity. The host reference is held only between
 * onAttach and onDetach.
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

public class Add2CalDialog extends DialogFragment implements View.OnClickListener {

    public static final String TAG = "dialog:add2calendar";
    private Callback dlgCallback;

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        LayoutInflater layoutInflater = LayoutInflater.from(getContext());
        View view = layoutInflater.inflate(R.layout.dialog_add2calendar, null);

        view.findViewById(R.id.dialog_yes).setOnClickListener(this);
        view.findViewById(R.id.dialog_no).setOnClickListener(this);

        return new AlertDialog.Builder(getContext()).setView(view).create();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException if the host context does not implement Callback, so
        // any activity that shows this dialog must implement it.
        dlgCallback = (Callback) context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        dlgCallback = null;
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dialog_yes:
                dismiss();
                // Dismiss runs first, and the null check covers a click that arrives after
                // onDetach has cleared the reference.
                if (dlgCallback != null) dlgCallback.addEvent();
                break;
            case R.id.dialog_no:
                dismiss();
                getActivity().finish();
                break;

        }
    }

    public interface Callback {
        void addEvent();
    }
}
