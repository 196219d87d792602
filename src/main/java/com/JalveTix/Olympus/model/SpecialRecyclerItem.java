/*
 * Base for clickable entries whose title and image are resource ids, with a view type that starts
 * as the plain item type and can be changed by setType. Each subclass supplies onClick to start
 * its own screen. The class parcels its three ints, and because it is abstract, each concrete
 * subclass supplies the CREATOR.
 */
package com.JalveTix.Olympus.model;

import android.content.Context;
import android.os.Parcel;

import com.JalveTix.Olympus.adapter.RecyclerAdapter;

/**
 * Base for items with a string resource title and a drawable resource image that react to clicks.
 */
public abstract class SpecialRecyclerItem implements RecyclerItem {
    private int mTitle;
    private int mImage;
    private int mType = RecyclerAdapter.TYPE_ITEM;

    public SpecialRecyclerItem(int title, int image) {
        mTitle = title;
        mImage = image;
    }

    public int getTitleResourceId() {
        return mTitle;
    }

    public int getImageResourceId() {
        return mImage;
    }

    @Override
    public int getType() {
        return mType;
    }

    public void setType(int type) {
        mType = type;
    }

    //Parcelling part
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order is title, type, image; the protected constructor reads back in the same order,
        // so reordering one side mixes up the ids.
        dest.writeInt(this.mTitle);
        dest.writeInt(this.mType);
        dest.writeInt(this.mImage);
    }

    protected SpecialRecyclerItem(Parcel in) {
        this.mTitle = in.readInt();
        this.mType = in.readInt();
        this.mImage = in.readInt();
    }

    /**
     * Each subclass decides what the context must be: some cast it to Activity, while others only
     * call startActivity on it.
     */
    public abstract void onClick(Context context);

}
