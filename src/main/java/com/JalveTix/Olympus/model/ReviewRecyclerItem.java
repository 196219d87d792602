/*
 * Marker item that carries no data; its only information is its class. getType always returns the
 * review type, nothing is written to the parcel, and createFromParcel builds a fresh instance
 * without reading.
 */
package com.JalveTix.Olympus.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.JalveTix.Olympus.adapter.RecyclerAdapter;

/**
 * Item without data of its own that marks the reviews row.
 */
public class ReviewRecyclerItem implements RecyclerItem {

    @Override
    public int getType() {
        return RecyclerAdapter.TYPE_REVIEW;
    }

    //Parcelling part
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Empty because the item has no state to save.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    public ReviewRecyclerItem() {
    }

    public static final Parcelable.Creator<ReviewRecyclerItem> CREATOR = new Parcelable.Creator<ReviewRecyclerItem>() {
        public ReviewRecyclerItem createFromParcel(Parcel source) {
            // Reads nothing, which matches the empty writeToParcel.
            return new ReviewRecyclerItem();
        }

        public ReviewRecyclerItem[] newArray(int size) {
            return new ReviewRecyclerItem[size];
        }
    };

}
