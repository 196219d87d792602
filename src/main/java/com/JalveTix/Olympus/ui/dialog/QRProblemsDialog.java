/*
 * Shows a QR problem message with one OK view; newInstance stores the text in the arguments under
 * TITLE. On OK the dialog asks the host, cast to Callback in onAttach, to finish its activity and
 * then dismisses itself. Unlike the other dialogs here it extends the platform
 * android.app.DialogFragment, so it must be shown through the platform fragment manager.
 */
package com.JalveTix.Olympus.ui.dialog;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.JalveTix.Olympus.R;

public class QRProblemsDialog extends DialogFragment implements View.OnClickListener {

    public static final String TAG = "dialog:qr:prob";

    private Callback mCallback;
    private static final String TITLE = "title";

    public static QRProblemsDialog newInstance(String text) {
        Bundle args = new Bundle();
        args.putString(TITLE, text);
        QRProblemsDialog fragment = new QRProblemsDialog();
        fragment.setArguments(args);
        return fragment;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_qr_problemsw, null);
        TextView textView = (TextView) view.findViewById(R.id.dialog_take_product);
        // The text comes only from the arguments, so the dialog must be created through
        // newInstance; the plain constructor leaves getArguments() null.
        textView.setText(getArguments().getString(TITLE));

        view.findViewById(R.id.dialog_ok).setOnClickListener(this);
        return new AlertDialog.Builder(getActivity()).setView(view).create();
    }

    @Override
    public void onClick(View v) {
        // The host is notified before dismissal. mCallback may be null, and then finishActivity()
        // is skipped.
        if (mCallback != null) mCallback.finishActivity();
        dismiss();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException when the host does not implement Callback.
        mCallback = (Callback) context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mCallback = null;
    }

    public interface Callback {
        void finishActivity();
    }
}
