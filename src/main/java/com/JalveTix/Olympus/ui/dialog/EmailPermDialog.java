/*
 * Asks the user to accept an email permission and shows terms text built from an HTML string whose
 * links can be tapped. OK reports "accept" to the listener given through setListener. No finishes
 * the host activity. Both paths dismiss the dialog first.
 */
package com.JalveTix.Olympus.ui.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.JalveTix.Olympus.R;

public class EmailPermDialog extends DialogFragment implements View.OnClickListener {

    public static final String TAG = "dialog:emailPerm";

    /**
     * Only set through setListener. It is not restored if the fragment is recreated, and accept
     * then reaches no listener.
     */
    private EmailPermDialogListener listener;

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        LayoutInflater layoutInflater = LayoutInflater.from(getContext());
        View view = layoutInflater.inflate(R.layout.dialog_email_perm, null);

        view.findViewById(R.id.dialog_ok).setOnClickListener(this);
        view.findViewById(R.id.dialog_no).setOnClickListener(this);
        TextView textView = (TextView) view.findViewById(R.id.terms_email_perm);
        // Html.fromHtml turns the string into spans, LinkMovementMethod makes the link spans
        // respond to taps, and setClickable lets the text view take the touch.
        textView.setText(Html.fromHtml(getString(R.string.dialog_email_perm1)));
        textView.setClickable(true);
        textView.setMovementMethod(LinkMovementMethod.getInstance());

        return new AlertDialog.Builder(getContext()).setCancelable(false).setView(view).create();
    }


    @Override
    public void onClick(View v) {
        // Dismissing before the switch means every click closes the dialog; the dismiss in the OK
        // branch repeats it.
        dismiss();
        switch (v.getId()) {
            case R.id.dialog_no:
                try {
                    // Any exception here is caught and printed, including a null getActivity()
                    // after detachment, so this click cannot crash the app.
                    getActivity().finish();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.dialog_ok:
                if (listener != null) listener.onFinishEmailPermDialog("accept");
                dismiss();
                break;
        }
    }

    public void setListener(EmailPermDialogListener listener) {
        this.listener = listener;
    }

    public interface EmailPermDialogListener {
        void onFinishEmailPermDialog(String permission);
    }
}
