/*
 * Shows a push message with an optional image. The two newInstance overloads store the text, and
 * optionally an image URI, in the fragment arguments. onCreateDialog sets the text, and only when
 * an image URI is present does it make the image view visible and load the image with Picasso. The
 * OK view dismisses the dialog.
 */
package com.JalveTix.Olympus.ui.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.JalveTix.Olympus.R;
import com.squareup.picasso.Picasso;

public class PushDialog extends DialogFragment implements View.OnClickListener {

    public static final String TAG = "dialog:push";

    private static final String MESSAGE = "message";
    private static final String IMAGE = "image";

    /**
     * Leaves IMAGE unset, so getString returns null for it and the image view keeps the visibility
     * set in the layout.
     */
    public static PushDialog newInstance(String text) {
        Bundle args = new Bundle();
        args.putString(MESSAGE, text);
        PushDialog fragment = new PushDialog();
        fragment.setArguments(args);
        return fragment;
    }

    public static PushDialog newInstance(String text, String imageUri) {
        Bundle args = new Bundle();
        args.putString(MESSAGE, text);
        args.putString(IMAGE, imageUri);
        PushDialog fragment = new PushDialog();
        fragment.setArguments(args);
        return fragment;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        LayoutInflater layoutInflater = LayoutInflater.from(getContext());
        View view = layoutInflater.inflate(R.layout.dialog_push, null);
        TextView messageView = (TextView) view.findViewById(R.id.dialog_push_text);
        messageView.setText(getArguments().getString(MESSAGE));
        view.findViewById(R.id.dialog_ok).setOnClickListener(this);

        builder.setView(view);

        // Null when the one-argument factory was used, which skips the image branch.
        String imageUri = getArguments().getString(IMAGE);
        if (imageUri != null) {
            ImageView imageView = (ImageView) view.findViewById(R.id.dialog_push_image);
            imageView.setVisibility(View.VISIBLE);
            // The placeholder drawable shows until the download finishes.
            Picasso.with(this.getContext())
                    .load(imageUri)
                    .placeholder(R.drawable.placeholder)
                    .into(imageView);
        }

        return builder.create();
    }

    @Override
    public void onClick(View v) {
        // Only dialog_ok is registered, so no other id reaches this switch.
        switch (v.getId()) {
            case R.id.dialog_ok:
                dismiss();
                break;
        }
    }

}
