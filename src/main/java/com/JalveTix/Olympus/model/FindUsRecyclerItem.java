/*
 * Entry that opens MapActivity with a plain startActivity, so any Context can be passed. It stores
 * a FragmentManager from its constructor and parcels only the title, type and image ints of the
 * base class.
 */
package com.JalveTix.Olympus.model;

import android.content.Context;
import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.app.FragmentManager;

import com.JalveTix.Olympus.R;
import com.JalveTix.Olympus.ui.MapActivity;

public class FindUsRecyclerItem extends SpecialRecyclerItem {

    FragmentManager fragmentManager;

    public FindUsRecyclerItem(FragmentManager fragmentManager) {
        super(R.string.find_us, R.drawable.find_us);
        this.fragmentManager = fragmentManager;
    }

    @Override
    public void onClick(Context context) {
        // No extras are added; MapActivity starts with an empty intent.
        context.startActivity(new Intent(context, MapActivity.class));
    }

    //Parcelling part
    protected FindUsRecyclerItem(Parcel in) {
        // Rebuilds the base fields only, in the order the base class wrote them.
        super(in);
    }

    public static final Parcelable.Creator<FindUsRecyclerItem> CREATOR = new Parcelable.Creator<FindUsRecyclerItem>() {
        public FindUsRecyclerItem createFromParcel(Parcel source) {
            return new FindUsRecyclerItem(source);
        }

        public FindUsRecyclerItem[] newArray(int size) {
            return new FindUsRecyclerItem[size];
        }
    };


}
