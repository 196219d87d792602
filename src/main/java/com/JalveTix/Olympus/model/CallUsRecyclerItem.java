/*
 * Entry that hands the number in the call_us_phone string resource to the dialer, so the user
 * confirms before any call is placed. It keeps a FragmentManager given at construction, while only
 * the base title, type and image go into a parcel.
 */
package com.JalveTix.Olympus.model;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcel;
import android.support.v4.app.FragmentManager;

import com.JalveTix.Olympus.R;

/**
 * Opens the dialer with the contact phone number.
 */
public class CallUsRecyclerItem extends SpecialRecyclerItem {
    private Bundle bundle = new Bundle();
    FragmentManager fragmentManager ;


    public CallUsRecyclerItem(FragmentManager fragmentManager) {
        super(R.string.call_us, R.drawable.call);
        this.fragmentManager = fragmentManager;
    }

    @Override
    public void onClick(Context context) {
        // ACTION_DIAL needs no call permission; the number is prefixed to build the URI, so a
        // resource of 555 becomes tel:555.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" +  context.getResources().getString(R.string.call_us_phone)));
        context.startActivity(intent);
    }

    //Parcelling part
    public CallUsRecyclerItem(Parcel in) {
        // Reads only the three base ints.
        super(in);
    }

    public static final Creator<CallUsRecyclerItem> CREATOR = new Creator<CallUsRecyclerItem>() {
        public CallUsRecyclerItem createFromParcel(Parcel source) {
            return new CallUsRecyclerItem(source);
        }

        public CallUsRecyclerItem[] newArray(int size) {
            return new CallUsRecyclerItem[size];
        }
    };



}
