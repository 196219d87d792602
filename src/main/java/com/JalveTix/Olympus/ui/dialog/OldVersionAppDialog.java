/*
 * Tells the user the app version is outdated. On OK the dialog dismisses itself and opens the
 * store address from the play_market_url string with ACTION_VIEW.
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

import com.JalveTix.Olympus.R;

public class OldVersionAppDialog extends DialogFragment implements View.OnClickListener {

    public static final String TAG = "dialog:oldVersion";

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        LayoutInflater layoutInflater = LayoutInflater.from(getContext());
        View view = layoutInflater.inflate(R.layout.dialog_bad_version, null);

        view.findViewById(R.id.dialog_ok).setOnClickListener(this);

        return new AlertDialog.Builder(getContext()).setCancelable(false).setView(view).create();
    }

    @Override
    public void onClick(View v) {
        dismiss();
        // ACTION_VIEW on the parsed URI lets the installed app that handles that address open it,
        // and the host activity is left running.
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getResources().getString(R.string.play_market_url))));
    }

}
