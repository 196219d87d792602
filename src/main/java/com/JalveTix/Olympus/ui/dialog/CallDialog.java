/*
 * Shows a support text filled with the user id and device name, and offers to dial a number. The
 * number is the "location" string in the fragment arguments, which is read in onCreateDialog and
 * used in onClick. Cancel only dismisses.
 */
package com.JalveTix.Olympus.ui.dialog;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.JalveTix.Olympus.R;
import com.JalveTix.Olympus.utils.Info;
import com.JalveTix.Olympus.utils.UserInfo;

public class CallDialog extends DialogFragment implements View.OnClickListener {

    public static final String TAG = "dialog:call";
    /**
     * Set from getArguments() in onCreateDialog; onClick reads the number from it, so the dialog
     * must be created before any click.
     */
    Bundle bundle;

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        LayoutInflater layoutInflater = LayoutInflater.from(getContext());
        View view = layoutInflater.inflate(R.layout.dialog_support_call, null);

        view.findViewById(R.id.support_call).setOnClickListener(this);
        view.findViewById(R.id.support_call_cancel).setOnClickListener(this);
        TextView textView = (TextView) view.findViewById(R.id.dialog_support);
        // The string resource takes two format arguments: the user id as text and the device name.
        textView.setText(getString(R.string.dialog_support,
                String.valueOf(UserInfo.getId(getContext())), Info.getDeviceName()));
        final AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setView(view);

        bundle = this.getArguments();

        return builder.create();
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.support_call:
                // ACTION_DIAL opens the dialer with the number filled in but does not place the
                // call, so no call permission is needed.
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + bundle.getString("location")));
                startActivity(intent);
                dismiss();
                break;
            case R.id.support_call_cancel:
                dismiss();
                break;
        }
    }
}
