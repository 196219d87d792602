/*
 * Menu entry with a fixed title and image that opens BonusCardActivity for a result with request
 * code 1. Its parcel form is the base class's title, type and image ints, and it reports the
 * half-horizontal type whatever type is stored.
 */
package com.JalveTix.Olympus.model;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

import com.JalveTix.Olympus.R;
import com.JalveTix.Olympus.adapter.RecyclerAdapter;
import com.JalveTix.Olympus.ui.BonusCardActivity;

public class BonusCardRecyclerItem extends SpecialRecyclerItem {

    public BonusCardRecyclerItem() {
        super(R.string.bonus_card_title, R.drawable.phone);
    }

    @Override
    public void onClick(Context context) {
        // The context must be an Activity, because it is cast to start the screen for a result;
        // the result returns to that activity with request code 1.
        Intent intent = new Intent(context, BonusCardActivity.class);
        ((Activity) context).startActivityForResult(intent,1);
    }

    @Override
    public int getType() {
        // Overrides the stored type, so setType does not change what this item reports, and the
        // grid lookup gives it a full row.
        return RecyclerAdapter.TYPE_ITEM_HALF_HORIZONTAL;
    }

     //Parcelling part
        protected BonusCardRecyclerItem(Parcel in) {
        // Reads the three ints the base class wrote, in the base class's order.
        super(in);
    }

        public static final Parcelable.Creator<BonusCardRecyclerItem> CREATOR = new Parcelable.Creator<BonusCardRecyclerItem>() {
            public BonusCardRecyclerItem createFromParcel(Parcel source) {
                return new BonusCardRecyclerItem(source);
            }

            public BonusCardRecyclerItem[] newArray(int size) {
                return new BonusCardRecyclerItem[size];
            }
        };

}
