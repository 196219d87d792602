/*
 * Behaviour hinges on the static, writable TAG. With TAG_PHO_SUP, creating the dialog dismisses it
 * and shows a CallDialog that carries a fixed support number. With TAG_LOC, clicks on the address
 * text or on OK start MapActivity. Any other value leaves both paths inert.
 */
package com.JalveTix.Olympus.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.JalveTix.Olympus.R;
import com.JalveTix.Olympus.ui.MapActivity;

public class ChooseLocationDialog extends DialogFragment implements View.OnClickListener {

    /**
     * Static, so one value is shared by every instance. The default matches none of the mode tags,
     * so nothing happens until other code assigns one.
     */
    public static String TAG = "dialog:none";

    private CallDialog dialog = new CallDialog();
    private Bundle bundle = new Bundle();
    private Intent intent = new Intent();


    public static final String TAG_LOC = "dialog:choose:location";
    public static final String TAG_PHO = "dialog:choose:phone";
    public static final String TAG_PHO_SUP = "dialog:choose:phoneSup";

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        // Runs before the view is built, so in support mode the CallDialog is shown while this
        // method still builds and returns its own dialog.
        tryCallSup();

        LayoutInflater layoutInflater = LayoutInflater.from(getContext());
        View view = layoutInflater.inflate(R.layout.dialog_choose_location, null);

        TextView locTextView = (TextView) view.findViewById(R.id.text_woodlands_boulevard);
        locTextView.setTextColor(getResources().getColor(R.color.cardview_dark_background));
        locTextView.setOnClickListener(this);

        view.findViewById(R.id.dialog_ok).setOnClickListener(this);

        return new AlertDialog.Builder(getContext()).setView(view).create();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }


    @Override
    public void onClick(View v) {
        // Clicks do nothing unless TAG equals TAG_LOC. Then they open the map of the venue.
        if (TAG.equals(TAG_LOC)) {
            startActivity(intent.setClass(getContext(), MapActivity.class));
        }
    }


    private void tryCallSup() {
        if (TAG.equals(TAG_PHO_SUP)) {
            dismiss();
            // CallDialog reads this under the key "location" to build its tel: URI.
            bundle.putString("location", "0870000000");
            dialog.setArguments(bundle);
            dialog.setCancelable(false);
            dialog.show(getFragmentManager(), CallDialog.TAG);
        }
    }
}
