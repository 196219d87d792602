/*
 * Shows a pushed promotion or product. newInstance packs the type, the item's image URL and id,
 * and a text into the arguments, and onCreateDialog fills the view from them. Close dismisses the
 * dialog. Details starts PromoActivity from the host activity and passes it the id and a content
 * kind chosen from the type. The arguments bundle holds all state, so the data survives recreation
 * of the fragment.
 */
package com.JalveTix.Olympus.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.JalveTix.Olympus.R;
import com.JalveTix.Olympus.api.model.ItemResponse;
import com.JalveTix.Olympus.ui.PromoActivity;
import com.squareup.picasso.Picasso;

public class PromoPushDialog extends DialogFragment implements View.OnClickListener {

    /**
     * Type values stored under TYPE_CONTENT. onClick treats TYPE_PROMOTION as promo content and
     * any other value, TYPE_PRODUCT included, as bonus content.
     */
    public static final int TYPE_PRODUCT = 1;
    public static final int TYPE_PROMOTION = 0;
    public static final String TAG = "dialog:promo:push";
    /**
     * Argument keys; ID is also used as the intent extra name for the item id.
     */
    private static final String TYPE_CONTENT = "type";
    private static final String IMAGE = "Image";
    private static final String TEXT = "text";
    private static final String ID = "id";

    /**
     * Empty public constructor, which the framework uses to recreate the fragment; the data is
     * supplied through newInstance.
     */
    public PromoPushDialog() {
    }

    public static PromoPushDialog newInstance(int type, ItemResponse.Item item, String text) {
        Bundle args = new Bundle();
        args.putInt(TYPE_CONTENT, type);
        // item must be non-null, because its image URL and id are read directly.
        args.putString(IMAGE, item.getImageUrl());
        args.putString(TEXT, text);
        args.putInt(ID, item.getId());
        PromoPushDialog fragment = new PromoPushDialog();
        fragment.setArguments(args);
        return fragment;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        LayoutInflater layoutInflater = LayoutInflater.from(getContext());
        View view = layoutInflater.inflate(R.layout.dialog_main_promo, null);
        view.findViewById(R.id.dialog_main_promo_close).setOnClickListener(this);
        view.findViewById(R.id.dialog_main_promo_details).setOnClickListener(this);
        TextView promoText = (TextView) view.findViewById(R.id.dialog_main_promo_text);
        promoText.setText(getArguments().getString(TEXT));
        ImageView promoImage = (ImageView) view.findViewById(R.id.dialog_main_promo_image);
        // Picasso loads the image into the view asynchronously, so the dialog may appear before
        // the image does.
        Picasso.with(getContext()).load(getArguments().getString(IMAGE))
                .into(promoImage);

        builder.setView(view);
        return builder.create();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dialog_main_promo_close:
                dismiss();
                break;
            case R.id.dialog_main_promo_details:
                Activity activity = getActivity();
                Intent intent = new Intent(activity, PromoActivity.class);
                intent.putExtra(ID, getArguments().getInt(ID));
                if (getArguments().getInt(TYPE_CONTENT) == PromoPushDialog.TYPE_PROMOTION) {
                    intent.putExtra(PromoActivity.ARG_CONTENT, PromoActivity.CONTENT_PROMO);
                } else {
                    intent.putExtra(PromoActivity.ARG_CONTENT, PromoActivity.CONTENT_BONUS);
                }
                // Started from the activity and not from the fragment, so the result for request
                // code 0 goes to the activity's onActivityResult.
                activity.startActivityForResult(intent, 0);
                dismiss();
                break;
        }
    }

}
